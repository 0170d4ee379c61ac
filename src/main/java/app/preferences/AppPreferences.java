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

    /**
     * Projects and their trash live in app storage outside the data folder, which scripts may not
     * read (FileObj).
     */
    private File external() {
        return context.getExternalFilesDir(null);
    }

    public int getMode() {
        return Context.MODE_PRIVATE;
    }

    public String getLogDir() {
        return new File(context.getFilesDir(), "log").getPath();
    }

    /**
     * New projects are made here. Every project folder lies under a "project" folder, which the
     * editor's trash relies on.
     */
    public String getWorkDir() {
        return new File(external(), "project/work").getPath();
    }

    /**
     * Installed add-ons.
     */
    public String getLocalDir() {
        return new File(external(), "project/local").getPath();
    }

    /**
     * Add-ons copied in to serve as other projects' dependencies.
     */
    public String getSystemDir() {
        return new File(external(), "project/system").getPath();
    }

    /**
     * Deleted projects and files.
     */
    public String getRootPath() {
        return new File(external(), "trash").getPath();
    }

    /**
     * Clones of add-on repositories.
     */
    public String getRepoCacheDir() {
        return new File(external(), "repos").getPath();
    }

    /**
     * Exported .jska packages.
     */
    public String getJskaDir() {
        return new File(context.getFilesDir(), "jska").getPath();
    }

    public String getCacheDir() {
        return context.getCacheDir().getPath();
    }

    public String getTempDir() {
        return new File(context.getCacheDir(), "temp").getPath();
    }

    /**
     * Copies of the .jska files being imported.
     */
    public String getImportDir() {
        return new File(context.getCacheDir(), "import").getPath();
    }
}
