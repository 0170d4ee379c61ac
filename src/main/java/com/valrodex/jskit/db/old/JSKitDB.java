package com.valrodex.jskit.db.old;

import android.content.Context;

import androidx.room.Room;

import app.runtime.ActivityTracker;

/**
 * Opens the first database only to migrate it. The file is deleted once the migration is done,
 * so it runs once.
 */
public final class JSKitDB {
    private static final String NAME = "jskit.db";
    private static com.valrodex.jskit.db.JSKitDB db;

    private JSKitDB() {
    }

    public static boolean needsMigration() {
        return ActivityTracker.getContext().getDatabasePath(NAME).exists();
    }

    public static synchronized com.valrodex.jskit.db.JSKitDB getDb() {
        if (db == null) {
            db = Room.databaseBuilder(ActivityTracker.getContext(),
                    com.valrodex.jskit.db.JSKitDB.class, NAME).build();
        }
        return db;
    }

    public static synchronized void close() {
        if (db != null) {
            db.close();
            db = null;
        }
        Context context = ActivityTracker.getContext();
        context.deleteDatabase(NAME);
    }
}
