/*
 * Holds a module's metadata and moves it across Android Parcels: identity, entry point, version,
 * icon, author, dependency names and two string-to-string maps. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so the two must change together or every
 * later field is misread. On/off options live as bits in flags, where bit 0x01 means enabled. When
 * the field is null, the map and list getters create an empty collection on first call, so callers
 * can add to the returned object directly.
 */
package io.github.lorrito.jscore;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import util.ParcelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Module implements Parcelable {

    @Keep
    private int versionCode;

    @Keep
    private int jskCode;

    @Keep
    private String main;

    @Keep
    private String icon;

    @Keep
    private String versionName;

    @Keep
    private String description;

    @Keep
    private String jskId;

    /**
     * Bit set read and written only through hasFlag and setFlag.
     */
    @Keep
    private int flags;

    @Keep
    private String name;

    @Keep
    private Map<String, String> author;

    @Keep
    private Map<String, String> jsMap;

    @Keep
    private Map<String, String> javaMap;

    @Keep
    private List<String> depes;

    public Module() {
    }

    /**
     * Must read with the same types and in the same order as writeToParcel: four strings, flags,
     * two maps, the dependency list, version name and codes, the author map, then icon.
     */
    protected Module(Parcel in) {
        jskId = in.readString();
        name = in.readString();
        description = in.readString();
        main = in.readString();
        flags = in.readInt();
        jsMap = ParcelUtils.readStringMap(in);
        javaMap = ParcelUtils.readStringMap(in);
        depes = in.createStringArrayList();
        versionName = in.readString();
        versionCode = in.readInt();
        jskCode = in.readInt();
        author = ParcelUtils.readStringMap(in);
        icon = in.readString();
    }

    /**
     * True only when every bit of flag is set; for a mask such as 0x03, flags of 0x01 gives false.
     */
    private boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    private void setFlag(int flag, boolean value) {
        // Sets or clears only the bits in flag and leaves the rest; for example flags 0x05 with
        // setFlag(0x01, false) becomes 0x04.
        flags = value ? (flags | flag) : (flags & ~flag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jskId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(main);
        dest.writeInt(this.flags);
        ParcelUtils.writeStringMap(jsMap, dest);
        ParcelUtils.writeStringMap(javaMap, dest);
        dest.writeStringList(depes);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeInt(jskCode);
        ParcelUtils.writeStringMap(author, dest);
        dest.writeString(icon);
    }

    /**
     * Compares all thirteen fields. A null collection and an empty one are unequal, so calling a
     * lazy getter on only one of two modules can change the result.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Module m = (Module) o;
        return flags == m.flags &&
                versionCode == m.versionCode &&
                jskCode == m.jskCode &&
                Objects.equals(jskId, m.jskId) &&
                Objects.equals(name, m.name) &&
                Objects.equals(description, m.description) &&
                Objects.equals(main, m.main) &&
                Objects.equals(jsMap, m.jsMap) &&
                Objects.equals(javaMap, m.javaMap) &&
                Objects.equals(depes, m.depes) &&
                Objects.equals(versionName, m.versionName) &&
                Objects.equals(author, m.author) &&
                Objects.equals(icon, m.icon);
    }

    @Override
    public int hashCode() {
        // Hashes the same thirteen fields that equals compares, so equal modules get equal hashes.
        return Objects.hash(jskId, name, description, main, flags,
                jsMap, javaMap, depes, versionName, versionCode,
                jskCode, author, icon);
    }

    @Override
    public String toString() {
        return "m{" +
                "jskId='" + jskId + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", main='" + main + '\'' +
                ", flags=" + flags +
                ", jsMap=" + jsMap +
                ", javaMap=" + javaMap +
                ", depes=" + depes +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", jskCode=" + jskCode +
                ", author=" + author +
                ", icon='" + icon + '\'' +
                '}';
    }

    /**
     * Required by Parcelable; createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<Module> CREATOR = new Creator<Module>() {
        @Override
        public Module createFromParcel(Parcel in) {
            return new Module(in);
        }

        @Override
        public Module[] newArray(int size) {
            return new Module[size];
        }
    };

    public int getJskCode() {
        return jskCode;
    }

    public void setJskCode(int jskCode) {
        this.jskCode = jskCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setJskId(String jskId) {
        this.jskId = jskId;
    }

    /**
     * Stores the new empty HashMap in the field, so the returned map is live and edits to it stay
     * in this module.
     */
    public Map<String, String> getAuthor() {
        if (author == null) {
            author = new HashMap<>();
        }
        return author;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Same lazy creation as getAuthor; the returned list is the module's own.
     */
    public List<String> getDepes() {
        if (depes == null) {
            depes = new ArrayList<>();
        }
        return depes;
    }

    /**
     * Enabled is bit 0x01 of flags.
     */
    public boolean isEnabled() {
        return hasFlag(0x01);
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public String getJskId() {
        return jskId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Map<String, String> getJavaMap() {
        if (javaMap == null) {
            javaMap = new HashMap<>();
        }
        return javaMap;
    }

    public Map<String, String> getJsMap() {
        if (jsMap == null) {
            jsMap = new HashMap<>();
        }
        return jsMap;
    }

    public void setEnabled(boolean enabled) {
        setFlag(0x01, enabled);
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
