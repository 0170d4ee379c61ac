package config;

public interface AppConstants {
    static boolean initFlag() {
        return false;
    }

    /**
     * The method call keeps DEBUG from being an inlined compile-time constant.
     */
    boolean DEBUG = initFlag();

    char[] KEY_CHARS = new char[]{'c', 'h', 'a', 'n', 'g', 'e', '_', 'm', 'e'};

    String FILES_NAME = String.format("%s.files", "com.valrodex.jskit");
}
