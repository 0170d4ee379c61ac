/*
 * Callback interface through which each HTTP outcome arrives as a single JSMap.
 */
package com.valrodex.jskit.module.http;

import androidx.annotation.Keep;

import io.github.lorrito.jscore.JSMap;

@Keep
public interface HttpCallback {
    void onResponse(JSMap result);
}
