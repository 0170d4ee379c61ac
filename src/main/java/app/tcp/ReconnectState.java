/*
 * Keeps the server URI used for reconnecting and an attempt counter that starts at 1 and that
 * reset sets back to 1.
 */
package app.tcp;

import java.util.concurrent.atomic.AtomicInteger;

public class ReconnectState {
    private String serverUri;

    private AtomicInteger attempts = new AtomicInteger(1);

    public String getServerUri() {
        return this.serverUri;
    }

    public void setServerUri(String uri) {
        this.serverUri = uri;
    }

    public void reset() {
        this.attempts.set(1);
    }
}
