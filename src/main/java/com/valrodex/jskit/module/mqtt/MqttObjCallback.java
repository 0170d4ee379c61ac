/*
 * Receives MqttObj client events: errors with reason codes, disconnects, connects with a reconnect
 * flag, and messages as maps.
 */
package com.valrodex.jskit.module.mqtt;

import androidx.annotation.Keep;

import io.github.lorrito.jscore.JSMap;

@Keep
public interface MqttObjCallback {
    void onError(int reasonCode, String message);

    void onDisconnected();

    void onConnected(boolean isReconnect);

    void onMessage(JSMap map);
}
