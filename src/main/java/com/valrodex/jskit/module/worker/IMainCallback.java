/*
 * Contract through which messages sent by a worker script reach the host side.
 */
package com.valrodex.jskit.module.worker;

import androidx.annotation.Keep;

@Keep
public interface IMainCallback {

    void onWorkerMsg(String msg);

}
