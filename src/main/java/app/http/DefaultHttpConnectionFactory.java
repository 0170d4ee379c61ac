/*
 * Default factory that opens each HttpConnection as a new HttpUrlConnection over the given URL and
 * proxy.
 */
package app.http;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;

public class DefaultHttpConnectionFactory implements HttpConnectionFactory {
    @Override
    public HttpConnection open(URL url, Proxy proxy) throws IOException {
        return new HttpUrlConnection(url, proxy);
    }
}
