package util;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes a String map as its size, then each key and value; a null map is written as size -1.
 */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    public static void writeStringMap(Map<String, String> map, Parcel dest) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static Map<String, String> readStringMap(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        Map<String, String> map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            map.put(in.readString(), in.readString());
        }
        return map;
    }
}
