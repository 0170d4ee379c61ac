/*
 * Four lifecycle hooks for a page: load, unload, show and hide.
 */
package com.valrodex.jskit.module.ui;

import androidx.annotation.Keep;

@Keep
public interface JSKPageLifecycle {
    void onLoad();

    void onUnload();

    void onShow();

    void onHide();

}
