/*
 * Holds one lazily built Gson set up for underscore field names and for the JSMap and JSArray
 * wrappers, and offers static helpers that read a typed object from a JSON file and write one
 * back. The wrapper adapters convert to and from plain Map and List values through the same Gson,
 * so nested values follow the same settings. Read failures are logged and return null; write
 * failures are logged and swallowed.
 */
package io.github.lorrito.jscore;

import app.runtime.AppLog;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import app.typed.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class JsonFileStore {
    private static final String TAG = "\u0f88\u0d3b";
    private static volatile JsonFileStore instance;
    /**
     * With LOWER_CASE_WITH_UNDERSCORES a field named fileName is stored under the key file_name.
     */
    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(JSMap.class, new MapAdapter())
            .registerTypeAdapter(JSArray.class, new ListAdapter())
            .create();

    private JsonFileStore() {
    }

    private static class MapAdapter extends TypeAdapter<JSMap> {
        private static final Type TYPE = new TypeToken<Map<String, Object>>() {
        }.getType();

        /**
         * Parses the object as a Map<String, Object> through the shared Gson and wraps the result
         * in a JSMap.
         */
        @Override
        public JSMap read(JsonReader reader) {
            return new JSMap(JsonFileStore.getInstance().getGson().fromJson(reader, TYPE));
        }

        @Override
        public void write(JsonWriter jsonWriter, JSMap map) {
            JsonFileStore.getInstance().getGson().toJson(map.getMap(), TYPE, jsonWriter);
        }
    }

    private static class ListAdapter extends TypeAdapter<JSArray> {
        private static final Type TYPE = new TypeToken<List<Object>>() {
        }.getType();

        @Override
        public JSArray read(JsonReader reader) {
            return new JSArray(JsonFileStore.getInstance().getGson().fromJson(reader, TYPE));
        }

        @Override
        public void write(JsonWriter writer, JSArray map) {
            JsonFileStore.getInstance().getGson().toJson(map.getItems(), TYPE, writer);
        }
    }

    public Gson getGson() {
        return gson;
    }

    public static JsonFileStore getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (JsonFileStore.class) {
                if (instance == null) {
                    instance = new JsonFileStore();
                }
            }
        }
        return instance;
    }

    public static <T> T readFile(File file, Type type) {

        // Try-with-resources closes both readers. On an IOException, such as a missing file, the
        // error is logged and null is returned.
        try (FileReader reader = new FileReader(file);
             JsonReader jsonReader = new JsonReader(reader)) {
            return getInstance().getGson().fromJson(jsonReader, type);
        } catch (IOException e) {
            AppLog.error(TAG, "sio: ", e);
        }

        return null;
    }

    /**
     * Writes to a temporary file beside the target and renames it over the target only on
     * success, so an IOException mid-write leaves the previous contents in place. The caller is
     * not told.
     */
    public static void writeFile(Object object, Type type, File file) {

        // For a target data.json the temporary file is data.json.tmp in the same directory.
        File tmp = new File(file.getPath() + ".tmp");
        try {
            try (FileWriter writer = new FileWriter(tmp);
                 JsonWriter jsonWriter = new JsonWriter(writer)) {
                getInstance().getGson().toJson(object, type, jsonWriter);
                jsonWriter.flush();
            }
            // A failed rename is turned into an IOException so the shared catch logs it and
            // deletes the temporary file.
            if (!tmp.renameTo(file)) {
                throw new IOException("rename failed: " + tmp.getPath());
            }
        } catch (IOException e) {
            AppLog.error(TAG, "sio: ", e);
            tmp.delete();
        }
    }
}
