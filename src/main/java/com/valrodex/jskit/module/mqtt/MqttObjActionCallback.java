/*
 * Per-request callback read from an options "callback" entry and wrapped in MqttActionAdapter.
 */
package com.valrodex.jskit.module.mqtt;

import androidx.annotation.Keep;

@Keep
public interface MqttObjActionCallback {
    void onSuccess();

    void onFailure(String msg);
}
