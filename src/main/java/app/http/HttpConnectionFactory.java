/*
 * Creates an HttpConnection for a URL routed through the given proxy.
 */
package app.http;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;

public interface HttpConnectionFactory {
    HttpConnection open(URL paramURL, Proxy paramProxy) throws IOException;
}
