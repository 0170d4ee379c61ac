package mqttsupport;

import com.valrodex.jskit.module.mqtt.MqttObjActionCallback;

import org.eclipse.paho.mqttv5.client.IMqttToken;
import org.eclipse.paho.mqttv5.client.MqttActionListener;

/**
 * Passes the result of one MQTT call on to the script's callback; without a callback the result
 * is dropped.
 */
public class MqttActionAdapter implements MqttActionListener {
    private final MqttObjActionCallback callback;

    public MqttActionAdapter(MqttObjActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        if (callback != null) {
            callback.onFailure(exception == null ? null : exception.getMessage());
        }
    }
}
