package app.preferences;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files, and the mode its preference stores open with.
 */
public class AppPreferences {
    private final Context context;

    public AppPreferences(Context context) {
        this.context = context;
    }

    public int getMode() {
        return Context.MODE_PRIVATE;
    }

    public String getLogDir() {
        return new File(context.getFilesDir(), "log").getPath();
    }
}
