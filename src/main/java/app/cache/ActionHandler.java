/*
 * Receives the argument map that PageActionBridge.invokeAction forwards.
 */
package app.cache;

import io.github.lorrito.jscore.JSMap;

public interface ActionHandler {
    public void handle(JSMap args);
}
