package com.valrodex.jskit.home;

import java.io.File;

public class JskaManifest {
    // name of project
    public String name;
    // root dir name
    public String rootDir;
    public String description;
    // name of config file
    public String configFile;
    // project's id, identify unique project
    public String projectId;
    // name of icon file
    public String iconFile;
    // version name of project
    public String versionName;
    // version code of project
    public int versionCode;
    public int miniKitCode;
    // author name
    public String author;
    // zip file, not serialized
    public transient File zipFile;

    @Override
    public String toString() {
        // Labels differ from the field names: description prints as descContent and author as
        // authorName.
        return "JskaManifest{"
            + "name='" + this.name + '\''
            + ", rootDir='" + this.rootDir + '\''
            + ", descContent='" + this.description + '\''
            + ", configFile='" + this.configFile + '\''
            + ", projectId='" + this.projectId + '\''
            + ", iconFile='" + this.iconFile + '\''
            + ", versionName='" + this.versionName + '\''
            + ", versionCode=" + this.versionCode
            + ", miniKitCode=" + this.miniKitCode
            + ", authorName='" + this.author + '\''
            + '}';
    }
}
