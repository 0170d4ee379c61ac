/*
 * A single callback that takes an id and a JSON string and returns a boolean.
 */
package com.valrodex.jskit.module.ui;

import androidx.annotation.Keep;

@Keep
public interface EventHandler {
    boolean onEvent(String id, String strJSON);
}
