/*
 * Message entry point that the worker engine's script implements, registered under the script type
 * name IRealWorker.
 */
package com.valrodex.jskit.module.worker;

import androidx.annotation.Keep;

import io.github.lorrito.jscore.JsTypeName;

@JsTypeName("IRealWorker")
public interface IRealWorker {

    @Keep
    void onMsg(String msg);

}
