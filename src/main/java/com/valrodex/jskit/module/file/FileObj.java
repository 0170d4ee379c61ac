package com.valrodex.jskit.module.file;

import android.util.Log;

import androidx.annotation.Keep;

import io.github.lorrito.jscore.FileUtils;
import io.github.lorrito.jscore.JsExport;
import io.github.lorrito.jscore.JscEngines;
import io.github.lorrito.jscore.MessageLogger;
import io.github.lorrito.jscore.ScriptBridge;

import java.io.File;
import java.io.IOException;

import app.util.ThrowableUtils;

import app.runtime.ActivityTracker;

public final class FileObj {

    @Keep
    public static String resolvePath(int sid, String basePath, String relPath) {
        ScriptBridge bridge = JscEngines.getEngine(sid);
        if (bridge != null) {
            return bridge.getNameMapper().resolveModule(basePath, relPath);
        }
        return null;
    }

    private final File file;

    private final int engineId;

    @Keep
    public FileObj(int sid, String basePath, String relPath) throws IOException {
        this.engineId = sid;
        if (relPath.startsWith("/")) {
            this.file = new File(relPath);
        } else {
            String url = resolvePath(sid, basePath, relPath);
            if (url != null) {
                this.file = new File(url);
            } else {
                this.file = new File(new File(basePath).getParent(), relPath);
            }
        }
        // Paths under the restricted prefix are refused
        if (file.getCanonicalPath().startsWith(ActivityTracker.getDataDirectory())) {
            throw new IllegalStateException("You can not read this path");
        }
    }

    @Keep
    public boolean canRead() {
        return file.canRead();
    }

    @Keep
    public boolean canWrite() {
        return file.canWrite();
    }

    @Keep
    public void copyTo(FileObj file) {
        try {
            FileUtils.copyDirectory(this.file, file.file);
        } catch (IOException e) {
            log(Log.ERROR, "copyTo " + ThrowableUtils.getRootCause(e).toString());
        }
    }

    @Keep
    public boolean createNewFile() throws IOException {
        return file.createNewFile();
    }

    @Keep
    public boolean delete() {
        return file.delete();
    }

    @Keep
    public boolean exists() {
        return file.exists();
    }

    @Keep
    public String getCanonicalPath() throws IOException {
        return file.getCanonicalPath();
    }

    @Keep
    public String getName() {
        return file.getName();
    }

    @Keep
    public String getParent() {
        return file.getParent();
    }

    @Keep
    public String getPath() {
        return file.getPath();
    }

    @Keep
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Keep
    public boolean isFile() {
        return file.isFile();
    }

    @Keep
    public boolean isHidden() {
        return file.isHidden();
    }

    @Keep
    public String[] list() {
        return file.list();
    }

    @JsExport
    public void log(int priority, String msg) {
        ScriptBridge bridge = JscEngines.getEngine(this.engineId);
        if (bridge != null) {
            MessageLogger logger = bridge.getLogger();
            if (logger != null) {
                logger.log(priority, msg);
            }
        }
    }

    @JsExport
    public File getFile() {
        return this.file;
    }

}
