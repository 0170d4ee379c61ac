/*
 * Abstracts an HTTP connection so callers set method, headers, timeouts, streaming mode and TLS
 * material, then write the body and read the status, headers and content through one type.
 * HttpConnectionFactory produces instances, and HttpUrlConnection implements it over the JDK
 * connection.
 */
package app.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.TrustManager;

public interface HttpConnection {
    String getResponseMessage2() throws IOException;

    InputStream getInputStream() throws IOException;

    void setUseCaches(boolean paramBoolean);

    Map<String, List<String>> getHeaderFields();

    URL getUrl();

    void setHostnameVerifier(HostnameVerifier paramHostnameVerifier);

    void setDoOutput(boolean paramBoolean);

    int getContentLength();

    /**
     * Fixes the request body length, so exactly that many bytes must then be written to the output
     * stream.
     */
    void setFixedLengthStreamingMode2(int paramInt);

    String getContentType();

    void setRequestProperty(String paramString1, String paramString2);

    void setRequestMethod(String paramString) throws ProtocolException;

    String getHeaderField(String paramString);

    void setChunkedStreamingMode(int paramInt);

    OutputStream getOutputStream() throws IOException;

    /**
     * Installs TLS key and trust material for this one connection.
     */
    void initSsl(KeyManager[] paramArrayOfKeyManager, TrustManager[] paramArrayOfTrustManager, SecureRandom paramSecureRandom) throws KeyManagementException, NoSuchAlgorithmException;

    void setConnectTimeout(int paramInt);

    int getResponseCode() throws IOException;

    void setReadTimeout(int paramInt);

    void setInstanceFollowRedirects(boolean paramBoolean);

    String getRequestMethod();
}
