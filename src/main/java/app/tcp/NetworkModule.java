/*
 * Transport contract: start opens the connection, its streams then carry traffic, and stop closes
 * it.
 */
package app.tcp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.paho.mqttv5.common.MqttException;

public interface NetworkModule {
    void start() throws IOException, MqttException;

    void stop() throws IOException;

    InputStream getInputStream() throws IOException;

    String getServerURI();

    OutputStream getOutputStream() throws IOException;
}
