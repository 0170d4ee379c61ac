/*
 * Callback handed to the worker script for sending messages, exiting and registering its handler.
 */
package com.valrodex.jskit.module.worker;

import androidx.annotation.Keep;

@Keep
public interface IWorkerCallback {

    void onWorkerMsg(String msg);

    void onWorkerExit();

    void setRealWorker(IRealWorker realWorker);

}
