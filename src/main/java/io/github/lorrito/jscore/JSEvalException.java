/*
 * A checked exception for engine-side failures; the proxy handler throws it when it refuses a
 * JsExport method.
 */
package io.github.lorrito.jscore;

import androidx.annotation.Keep;

@Keep
public final class JSEvalException extends Exception {
    public JSEvalException() {
        super();
    }

    public JSEvalException(String message) {
        super(message);
    }

    public JSEvalException(String message, Throwable cause) {
        super(message, cause);
    }
}
