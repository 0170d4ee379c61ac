/*
 * Adapts the JDK HttpURLConnection to the HttpConnection interface, with instances coming from
 * DefaultHttpConnectionFactory through the protected constructor. Every method except
 * setHostnameVerifier and initSsl forwards straight to the wrapped connection. Those two cast it
 * to HTTPS first, and initSsl also builds a fresh TLS context. The usual JDK order applies: set
 * method, headers, timeouts and streaming mode, then write any output, then read the response.
 */
package app.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpUrlConnection implements HttpConnection {
    /**
     * Wrapped JDK connection, assigned once in the constructor and shared by every method.
     */
    HttpURLConnection connection;

    /**
     * The cast requires the URL to open an HTTP or HTTPS connection, and any other scheme throws
     * ClassCastException here. Opening does not contact the server yet.
     */
    protected HttpUrlConnection(URL url, Proxy proxy) throws IOException {
        this.connection = (HttpURLConnection) url.openConnection(proxy);
    }

    @Override
    public String getResponseMessage2() throws IOException {
        return this.connection.getResponseMessage();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return this.connection.getInputStream();
    }

    @Override
    public void setUseCaches(boolean value) {
        this.connection.setUseCaches(value);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return this.connection.getHeaderFields();
    }

    @Override
    public URL getUrl() {
        return this.connection.getURL();
    }

    /**
     * Works only on an HTTPS connection. On plain HTTP the cast throws ClassCastException.
     */
    @Override
    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        ((HttpsURLConnection) this.connection).setHostnameVerifier(hostnameVerifier);
    }

    @Override
    public void setDoOutput(boolean value) {
        this.connection.setDoOutput(value);
    }

    @Override
    public int getContentLength() {
        return this.connection.getContentLength();
    }

    /**
     * Takes an int, so a body set through this method can be at most Integer.MAX_VALUE bytes long.
     */
    @Override
    public void setFixedLengthStreamingMode2(int contentLength) {
        this.connection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public String getContentType() {
        return this.connection.getContentType();
    }

    @Override
    public void setRequestProperty(String key, String value) {
        this.connection.setRequestProperty(key, value);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        this.connection.setRequestMethod(method);
    }

    @Override
    public String getHeaderField(String field) {
        return this.connection.getHeaderField(field);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLen) {
        this.connection.setChunkedStreamingMode(chunkLen);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return this.connection.getOutputStream();
    }

    /**
     * Builds a new TLS SSLContext from the given managers and random source and sets its socket
     * factory on this connection only, leaving the JVM default untouched. Like
     * setHostnameVerifier, it needs an HTTPS connection.
     */
    @Override
    public void initSsl(KeyManager[] managers, TrustManager[] trusts, SecureRandom random) throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(managers, trusts, random);
        ((HttpsURLConnection) this.connection).setSSLSocketFactory(context.getSocketFactory());
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        this.connection.setConnectTimeout(timeoutMillis);
    }

    /**
     * Sends the request if it has not gone out yet. Returns -1 when the response is not valid
     * HTTP.
     */
    @Override
    public int getResponseCode() throws IOException {
        return this.connection.getResponseCode();
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        this.connection.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        this.connection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public String getRequestMethod() {
        return this.connection.getRequestMethod();
    }
}
