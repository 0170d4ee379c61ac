/*
 * Exposes an asynchronous MQTT v5 client to scripts, configured from JSMap options. The
 * constructor checks that the engine for the given port exists, creates the client with in-memory
 * persistence, and routes client events to whichever MqttObjCallback setCallback last stored.
 * connect, publish, subscribe and unsubscribe read their settings from option maps and report each
 * request's outcome through an MqttActionAdapter around an optional per-call callback. The
 * closeRequested flag, set by a task posted to the engine, makes a later disconnect event close
 * the client as well.
 */
package com.valrodex.jskit.module.mqtt;

import android.text.TextUtils;

import androidx.annotation.Keep;

import io.github.lorrito.jscore.JSMap;
import io.github.lorrito.jscore.ForwardingJSCore;
import io.github.lorrito.jscore.JscEngines;

import java.nio.charset.StandardCharsets;

import org.eclipse.paho.mqttv5.client.persist.MemoryPersistence;

import org.eclipse.paho.mqttv5.client.MqttDisconnectResponse;
import org.eclipse.paho.mqttv5.client.MqttConnectionOptions;
import org.eclipse.paho.mqttv5.client.MqttAsyncClient;
import org.eclipse.paho.mqttv5.client.MqttCallback;
import org.eclipse.paho.mqttv5.client.IMqttToken;

import mqttsupport.MqttActionAdapter;
import mqttsupport.MqttArgException;

import appinfo.RepoInfo;

import org.eclipse.paho.mqttv5.common.packet.MqttProperties;

import org.eclipse.paho.mqttv5.common.MqttException;
import org.eclipse.paho.mqttv5.common.MqttMessage;

public final class MqttObj {
    /**
     * Volatile because client event handlers may read it on another thread while scripts replace
     * it; each handler copies it to a local before its null check.
     */
    private volatile MqttObjCallback callback;
    private final MqttAsyncClient client;
    /**
     * Set only by closeOnRelease and read in the disconnected handler.
     */
    private volatile boolean closeRequested = false;

    @Keep
    public MqttObj(int port, JSMap options) throws MqttException {
        ForwardingJSCore bridge = JscEngines.getEngine(port);
        if (bridge == null) {
            throw new MqttArgException("jsc has been released");
        }
        // Defaults are no server URL and the RepoInfo client id; an option value that is not a
        // String keeps the default.
        String serverURl = null;
        String clientId = RepoInfo.getDefaultClientId();

        Object o = options.get("serverURL");
        if (o instanceof String) {
            serverURl = (String) o;
        }
        o = options.get("clientId");
        if (o instanceof String) {
            clientId = (String) o;
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty serverURL, or a
        // clientId option of "", fails here before any client exists.
        if (TextUtils.isEmpty(serverURl)) {
            throw new MqttArgException("need serverURL");
        }
        if (TextUtils.isEmpty(clientId)) {
            throw new MqttArgException("clientId can not be empty");
        }

        // MemoryPersistence keeps in-flight message state in memory only, so it does not outlive
        // the process.
        client = new MqttAsyncClient(
                serverURl,
                clientId,
                new MemoryPersistence()
        );

        client.setCallback(new MqttCallback() {
            @Override
            public void mqttErrorOccurred(MqttException e) {
                // Copied to a local so a concurrent setCallback cannot null it between the check
                // and the call.
                MqttObjCallback cb = callback;
                if (cb != null) {
                    cb.onError(e.getReasonCode(), e.getMessage());
                }
            }

            @Override
            public void deliveryComplete(IMqttToken token) {

            }

            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                MqttObjCallback cb = callback;
                if (cb != null) {
                    cb.onConnected(reconnect);
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                MqttObjCallback cb = callback;
                if (cb != null) {
                    // The payload goes to the script as the raw byte array, without any decoding.
                    JSMap map = new JSMap();
                    map.put("topic", topic);
                    map.put("payload", message.getPayload());
                    map.put("isRetained", message.isRetained());
                    map.put("qos", message.getQos());
                    cb.onMessage(map);
                }
            }

            @Override
            public void disconnected(MqttDisconnectResponse disconnect) {
                MqttObjCallback cb = callback;
                if (cb != null) {
                    cb.onDisconnected();
                }
                // the engine was released while still connected
                if (closeRequested) {
                    MqttObj.this.close();
                }
            }

            @Override
            public void authPacketArrived(int qos, MqttProperties properties) {
            }
        });

        // Hands closeOnRelease to the engine's post; once it runs, closeRequested is set and close
        // is called.
        bridge.post(new Runnable() {
            @Override
            public void run() {
                closeOnRelease();
            }
        });
    }

    /**
     * Returns the "topic" option only when it is a String; a null map or any other type gives
     * null.
     */
    private String getTopic(JSMap options) {
        if (options == null) {
            return null;
        }
        Object o = options.get("topic");
        if (o instanceof String) {
            return (String) o;
        }
        return null;
    }

    /**
     * Accepts only MqttObjActionCallback instances; anything else becomes null, which is then
     * passed on to MqttActionAdapter.
     */
    private MqttObjActionCallback getCallback(JSMap options) {
        if (options == null) {
            return null;
        }
        Object o = options.get("callback");
        if (o instanceof MqttObjActionCallback) {
            return (MqttObjActionCallback) o;
        }
        return null;
    }

    /**
     * Callers pass a non-null map: publish rejects a null map through its topic check, and connect
     * only passes a JSMap. The payload is kept as is when byte[], encoded as UTF-8 when a String
     * (e.g. "hi" gives 2 bytes), and an empty array otherwise.
     */
    private MqttMessage toMessage(JSMap options) {
        int qos = getQos(options);

        byte[] payload = null;
        Object o = options.get("payload");
        if (o instanceof byte[]) {
            payload = (byte[]) o;
        }
        if (o instanceof String) {
            payload = ((String) o).getBytes(StandardCharsets.UTF_8);
        }
        if (payload == null) {
            payload = new byte[0];
        }
        boolean retained = false;
        Object retainedObj = options.get("retained");
        if (retainedObj instanceof Boolean) {
            retained = (Boolean) retainedObj;
        }
        // Properties stay null unless willDelayInterval is a Number, which longValue truncates,
        // e.g. 30.7 becomes 30.
        long willDelayInterval;
        MqttProperties properties = null;
        o = options.get("willDelayInterval");
        if (o instanceof Number) {
            willDelayInterval = ((Number) o).longValue();
            properties = new MqttProperties();
            properties.setWillDelayInterval(willDelayInterval);
        }
        MqttMessage message = new MqttMessage(payload);
        message.setQos(qos);
        message.setRetained(retained);
        message.setProperties(properties);
        return message;
    }

    /**
     * Defaults to QoS 1; a Number is truncated by intValue, e.g. 2.9 gives 2, and nothing here
     * checks the range.
     */
    private int getQos(JSMap options) {
        if (options != null) {
            Object o = options.get("qos");
            if (o instanceof Number) {
                return ((Number) o).intValue();
            }
        }
        return 1;
    }

    /**
     * Marks closeRequested before closing, so a disconnected event arriving afterwards closes the
     * client again.
     */
    private void closeOnRelease() {
        closeRequested = true;
        close();
    }

    @Keep
    public void close() {
        // force the close when a clean disconnect failed
        boolean force = false;
        if (client.isConnected()) {
            try {
                client.disconnect();
            } catch (MqttException ignored) {
                force = true;
            }
        }
        // Errors from both disconnect and close are swallowed, so close never throws to the
        // script.
        try {
            client.close(force);
        } catch (MqttException ignored) {

        }
    }

    @Keep
    public void connect(JSMap options) throws MqttException {
        // Null options give default connection options with automatic reconnect on.
        MqttConnectionOptions opt = new MqttConnectionOptions();


        MqttObjActionCallback callback = null;


        boolean automaticReconnect = true;

        if (options != null) {

            callback = getCallback(options);

            // userName must be a String or absent; any other type makes this cast throw
            // ClassCastException.
            String userName = (String) options.get("userName");
            if (userName != null) {
                opt.setUserName(userName);
            }

            // Follows the payload rule: byte[] as is, a String as UTF-8 bytes, and other types
            // ignored.
            byte[] password = null;
            Object passwordObj = options.get("password");
            if (passwordObj instanceof byte[]) {
                password = (byte[]) passwordObj;
            }
            if (passwordObj instanceof String) {
                password = ((String) passwordObj).getBytes(StandardCharsets.UTF_8);
            }
            if (password != null) {
                opt.setPassword(password);
            }

            Object automaticReconnectObj = options.get("automaticReconnect");
            if (automaticReconnectObj instanceof Boolean) {
                automaticReconnect = (boolean) automaticReconnectObj;
            }

            // The will is set only for a JSMap with a non-empty String topic; its qos, payload,
            // retained flag and willDelayInterval come from toMessage.
            Object willMessageObj = options.get("willMessage");
            if (willMessageObj instanceof JSMap) {
                JSMap willMessageMap = (JSMap) willMessageObj;
                String topic = getTopic(willMessageMap);
                if (!TextUtils.isEmpty(topic)) {
                    opt.setWill(topic, toMessage(willMessageMap));
                }
            }
        }

        opt.setAutomaticReconnect(automaticReconnect);

        // The asynchronous client returns once the request starts; success or failure reaches the
        // per-call callback through MqttActionAdapter.
        client.connect(opt, null, new MqttActionAdapter(callback));
    }

    @Keep
    public void disconnect() throws MqttException {
        // A client that is not connected is left alone, so a second call does nothing.
        if (client.isConnected()) {
            client.disconnect();
        }
    }

    @Keep
    public void publish(JSMap options) throws MqttException {
        String topic = getTopic(options);
        MqttObjActionCallback callback = getCallback(options);
        // Only null is rejected here; an empty topic string is passed on to the client.
        if (topic == null) {
            throw new MqttArgException("publish: topic is null");
        }
        MqttMessage message = toMessage(options);
        client.publish(topic, message, null, new MqttActionAdapter(callback));
    }

    @Keep
    public void reconnect() throws MqttException {
        // Only a client that is not connected is reconnected; a connected one is left as it is.
        if (!client.isConnected()) {
            client.reconnect();
        }
    }


    @Keep
    public void setCallback(MqttObjCallback cb) {
        this.callback = cb;
    }

    @Keep
    public void subscribe(JSMap options) throws MqttException {
        String topic = getTopic(options);
        int qos = getQos(options);
        MqttObjActionCallback callback = getCallback(options);
        if (topic == null) {
            throw new MqttArgException("subscribe: topic is null");
        }
        // The qos follows getQos and defaults to 1 when the option is absent.
        client.subscribe(topic, qos, null, new MqttActionAdapter(callback));
    }

    @Keep
    public void unsubscribe(JSMap options) throws MqttException {
        String topic = getTopic(options);
        MqttObjActionCallback callback = getCallback(options);
        if (topic == null) {
            throw new MqttArgException("unsubscribe: topic is null");
        }
        // Takes no qos; as in subscribe, only a null topic is rejected here.
        client.unsubscribe(topic, null, new MqttActionAdapter(callback));
    }
}
