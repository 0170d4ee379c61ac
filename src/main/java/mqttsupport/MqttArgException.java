package mqttsupport;

import org.eclipse.paho.mqttv5.common.MqttException;

/**
 * The options a script passed to the MQTT client are missing or wrong.
 */
public class MqttArgException extends MqttException {
    private final String message;

    public MqttArgException(String message) {
        super(REASON_CODE_CLIENT_EXCEPTION);
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
