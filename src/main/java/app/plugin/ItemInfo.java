/*
 * A Parcelable value holder for one list entry: seven plain fields with getters and setters,
 * copied across a parcel by writeToParcel on the sending side and by CREATOR, then the protected
 * Parcel constructor, on the receiving side. Nothing here checks values; a null string is written
 * and read back as null.
 */
package app.plugin;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemInfo implements Parcelable {
    /**
     * Parcel calls this when unmarshalling; createFromParcel hands off to the Parcel constructor,
     * and newArray only allocates an array of nulls.
     */
    public static final Creator<ItemInfo> CREATOR = new Creator<ItemInfo>() {
        @Override
        public ItemInfo createFromParcel(Parcel in) {
            return new ItemInfo(in);
        }

        @Override
        public ItemInfo[] newArray(int size) {
            return new ItemInfo[size];
        }
    };

    private int position;
    private long id;
    private String title;
    private String subtitle;
    private String description;
    private String url;
    private int type;

    /**
     * Leaves every field at its default, 0 or null, so callers fill it through the setters.
     */
    public ItemInfo() {
    }

    /**
     * Read order must match writeToParcel exactly: id, position, title, description, subtitle, url, type.
     * This differs from the field declaration order, so reordering either side corrupts every
     * field after the change.
     */
    protected ItemInfo(Parcel in) {
        id = in.readLong();
        position = in.readInt();
        title = in.readString();
        description = in.readString();
        subtitle = in.readString();
        url = in.readString();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero says the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads, so a field added here must be
        // read at the same point there.
        dest.writeLong(id);
        dest.writeInt(position);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(subtitle);
        dest.writeString(url);
        dest.writeInt(type);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
