/*
 * Holds the metadata read from a .jska archive, which HomeActivity shows for confirmation and
 * passes to JskaManager to patch and save.
 */
package com.valrodex.jskit.ui.home;

import androidx.annotation.Keep;

import java.io.File;

@Keep
@Deprecated
public class JskaManifest {
    @Override
    public String toString() {
        // Labels differ from some field names: description prints as descContent and author as
        // authorName.
        return "JskaManifest{" +
                "name='" + name + '\'' +
                ", rootDir='" + rootDir + '\'' +
                ", descContent='" + description + '\'' +
                ", configFile='" + configFile + '\'' +
                ", projectId='" + projectId + '\'' +
                ", iconFile='" + iconFile + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", miniKitCode=" + miniKitCode +
                ", authorName='" + author + '\'' +
                '}';
    }

    /**
     * Marked transient, so Java serialization and Gson skip it while the other fields are kept.
     */
    public transient File zipFile;
    public String tmpDir;
    public String rootDir;
    public String configFile;
    public boolean isOldJska;

    public String author;
    public int versionCode;
    public String versionName;
    public String description;
    public String iconFile;

    public String name;
    public String projectId;
    public int miniKitCode;
}
