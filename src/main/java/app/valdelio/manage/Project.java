package app.valdelio.manage;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.Objects;

import io.github.lorrito.jscore.Module;

/**
 * A script project: its module config, its folder and config file, and the id of its task
 * record (-1 when it has none). The app id is the module's id, the key the module registry
 * resolves.
 */
public class Project implements Parcelable {
    public static final Creator<Project> CREATOR = new Creator<Project>() {
        @Override
        public Project createFromParcel(Parcel in) {
            return new Project(in);
        }

        @Override
        public Project[] newArray(int size) {
            return new Project[size];
        }
    };

    private final Module module;
    private long id = -1L;
    private String rootDir;
    private String configFile;
    private boolean checked;

    public Project(Module module) {
        this.module = module;
    }

    protected Project(Parcel in) {
        module = in.readParcelable(Module.class.getClassLoader());
        id = in.readLong();
        rootDir = in.readString();
        configFile = in.readString();
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(module, flags);
        dest.writeLong(id);
        dest.writeString(rootDir);
        dest.writeString(configFile);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Module getModule() {
        return module;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRootDir() {
        return rootDir;
    }

    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }

    public String getConfigFile() {
        return configFile;
    }

    public void setConfigFile(String configFile) {
        this.configFile = configFile;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getAppId() {
        return module.getJskId();
    }

    public String getName() {
        return module.getName();
    }

    public String getDescription() {
        return module.getDescription();
    }

    /**
     * The icon file in the project folder, or null when the module names none.
     */
    public String getThumbnail() {
        return module.getIcon() == null ? null : new File(rootDir, module.getIcon()).getPath();
    }

    /**
     * The same task record and folder make the same project.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Project)) return false;
        Project other = (Project) o;
        return id == other.id && Objects.equals(rootDir, other.rootDir);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, rootDir);
    }
}
