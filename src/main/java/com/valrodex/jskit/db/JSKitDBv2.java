/*
 * Declares the Room database with two DAO accessors and hands out one shared instance, built
 * lazily on first request from the file jskit_v2.db with the DatabaseSetup migration registered.
 */
package com.valrodex.jskit.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import app.repo.RepoDao;
import app.repo.TaskDao;
import app.runtime.ActivityTracker;
import setup.DatabaseSetup;

public abstract class JSKitDBv2 extends RoomDatabase {

    private volatile static JSKitDBv2 instance;

    public abstract TaskDao taskDao();

    public abstract RepoDao repoDao();

    /**
     * Get singleton instance of this database
     *
     * @return instance
     */
    public static JSKitDBv2 getInstance() {
        // Double-checked locking: the volatile field plus the second null check inside the lock
        // make sure concurrent first callers build only one database.
        if (instance == null) {
            synchronized (JSKitDBv2.class) {

                if (instance == null) {
                    instance = Room.databaseBuilder(ActivityTracker.getContext(),
                            JSKitDBv2.class,
                            "jskit_v2.db")
                            .addMigrations(new DatabaseSetup())
                            .build();
                }
            }
        }

        return instance;
    }
}
