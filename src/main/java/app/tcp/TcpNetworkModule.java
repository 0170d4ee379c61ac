/*
 * Opens a plain TCP socket to a host and port through the supplied SocketFactory and exposes the
 * socket's streams. start must run before getInputStream or getOutputStream, because start creates
 * the socket. stop shuts input down and closes the socket, if one exists.
 */
package app.tcp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;

import org.eclipse.paho.mqttv5.client.logging.Logger;
import org.eclipse.paho.mqttv5.client.logging.LoggerFactory;
import org.eclipse.paho.mqttv5.common.MqttException;

public class TcpNetworkModule implements NetworkModule {
    private static final String logTag = "\u0f88\u0304\u081c\u0faf.\u0f88";

    private Logger logger = LoggerFactory.getLogger("org.eclipse.paho.mqttv5.client.internal.nls.logcat", logTag);

    private SocketFactory factory;

    private String host;

    private int port;

    // connect timeout in seconds
    private int timeout;

    protected Socket socket;

    public TcpNetworkModule(SocketFactory factory, String host, int port, String resourceContext) {
        this.logger.setResourceName(resourceContext);
        this.factory = factory;
        this.host = host;
        this.port = port;
    }

    @Override
    public void start() throws IOException, MqttException {
        try {
            this.logger.fine(logTag, "start", "252", new Object[]{this.host, Integer.valueOf(this.port), Long.valueOf((long) (this.timeout * 1000))});
            InetSocketAddress address = new InetSocketAddress(this.host, this.port);
            this.socket = this.factory.createSocket();
            this.socket.connect(address, this.timeout * 1000);
            // Each blocking read gives up after one second with SocketTimeoutException.
            this.socket.setSoTimeout(1000);
        } catch (ConnectException e) {
            // Only ConnectException is wrapped, as MqttException 32103. Other IOExceptions
            // propagate unchanged.
            this.logger.severe(logTag, "start", "250", null, e);
            throw new MqttException(32103, e);
        }
    }

    @Override
    public void stop() throws IOException {
        if (this.socket != null) {
            try {
                // The finally block makes close run even if shutdownInput throws.
                this.socket.shutdownInput();
            } finally {
                this.socket.close();
            }
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return this.socket.getInputStream();
    }

    @Override
    public String getServerURI() {
        return "tcp://" + this.host + ":" + this.port;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return this.socket.getOutputStream();
    }

    /**
     * Set this before start, which multiplies the value by 1000: 5 gives a 5000 ms connect
     * timeout, and 0 waits without limit.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
