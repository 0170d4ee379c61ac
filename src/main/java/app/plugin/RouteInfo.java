/*
 * Describes one route: a remote path and Module fixed at construction, plus a local copy, tag and
 * fallback that are set later through setters. getPath and getModule return the local pair when
 * both its path and module are set, and the remote pair otherwise. hasUpdate and isBroken compare
 * against or inspect that local copy. The object can cross process boundaries as a Parcelable.
 */
package app.plugin;

import android.os.Parcel;
import android.os.Parcelable;

import io.github.lorrito.jscore.Module;

import java.io.File;
import java.util.Objects;

public class RouteInfo implements Parcelable {
    public static final Creator<RouteInfo> CREATOR = new Creator<RouteInfo>() {
        @Override
        public RouteInfo createFromParcel(Parcel in) {
            return new RouteInfo(in);
        }

        @Override
        public RouteInfo[] newArray(int size) {
            return new RouteInfo[size];
        }
    };

    /**
     * The remote pair is final and alone decides equals and hashCode, so a route keeps its
     * identity while its local copy, tag or fallback change.
     */
    private final String remotePath;
    private final Module remoteModule;

    private String localPath;
    private Module localModule;
    private String tag;
    private Module fallbackModule;
    private String fallbackPath;

    /**
     * Reads in writeToParcel order; nested Modules are loaded with Module's own class loader.
     */
    protected RouteInfo(Parcel in) {
        remotePath = in.readString();
        remoteModule = in.readParcelable(Module.class.getClassLoader());
        localPath = in.readString();
        localModule = in.readParcelable(Module.class.getClassLoader());
        tag = in.readString();
        fallbackModule = in.readParcelable(Module.class.getClassLoader());
    }

    public RouteInfo(String path, Module module) {
        this.remotePath = path;
        this.remoteModule = module;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Requires an exact class match, so an instance of a subclass is never equal to a
        // RouteInfo.
        if (obj == null || RouteInfo.class != obj.getClass()) return false;
        RouteInfo other = (RouteInfo) obj;
        return Objects.equals(remotePath, other.remotePath) && Objects.equals(remoteModule, other.remoteModule);
    }

    @Override
    public int hashCode() {
        return Objects.hash(remotePath, remoteModule);
    }

    @Override
    public String toString() {
        return "ai{" +
                "rp='" + remotePath + '\'' +
                ", rm=" + remoteModule +
                ", lp='" + localPath + '\'' +
                ", lm=" + localModule +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remotePath);
        dest.writeParcelable(remoteModule, flags);
        dest.writeString(localPath);
        dest.writeParcelable(localModule, flags);
        dest.writeString(tag);
        dest.writeParcelable(fallbackModule, flags);
    }

    public boolean hasLocal() {
        // Both are needed: a path without a module, or a module without a path, counts as no local
        // copy.
        return localPath != null && localModule != null;
    }

    public Module getLocalModule() {
        return localModule;
    }

    public void setLocalModule(Module m) {
        localModule = m;
    }

    public void setFallbackModule(Module m) {
        fallbackModule = m;
    }

    public void setFallbackPath(String p) {
        fallbackPath = p;
    }

    /**
     * The folder the route is copied from.
     */
    public File getDir() {
        return new File(remotePath);
    }

    /**
     * A local copy is broken when its main script is not in its folder.
     */
    public boolean isBroken() {
        // A route with no local copy is never reported as broken.
        if (!hasLocal()) {
            return false;
        }
        String main = localModule.getMain();
        // The main name is looked up in the module's script map to get a file name under
        // localPath; for example, main index mapped to dist/index.js means localPath/dist/index.js
        // must exist as a regular file. A null main also counts as broken.
        String file = main == null ? null : localModule.getJsMap().get(main);
        return file == null || !new File(localPath, file).isFile();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Module getModule() {
        return hasLocal() ? getLocalModule() : getRemoteModule();
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String p) {
        localPath = p;
    }

    public boolean hasUpdate() {
        // Needs both modules but not a local path, and the test is strictly greater: remote
        // version 5 against local 4 is an update, while 5 against 5 is not.
        return localModule != null && remoteModule != null && remoteModule.getVersionCode() > localModule.getVersionCode();
    }

    public Module getRemoteModule() {
        return remoteModule;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public String getPath() {
        return hasLocal() ? getLocalPath() : getRemotePath();
    }
}
