package appinfo;

import java.util.UUID;

/**
 * Facts about this app that its clients hand to servers.
 */
public final class RepoInfo {
    private RepoInfo() {
    }

    /**
     * A fresh MQTT client id: the app name and a random part, so two clients never share one.
     */
    public static String getDefaultClientId() {
        return "jskit-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
