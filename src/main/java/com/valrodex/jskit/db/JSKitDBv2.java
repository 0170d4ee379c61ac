package com.valrodex.jskit.db;

import androidx.room.uf88u31fuf9au316ufa5_2;
import androidx.room.uf89uf9du314u365ue39uf77_2;
import app.repo.RepoDao;
import app.repo.TaskDao;
import app.runtime.ActivityTracker;
import setup.DatabaseSetup;

public abstract class JSKitDBv2 extends uf88u31fuf9au316ufa5_2 {

    private volatile static JSKitDBv2 instance;

    public abstract TaskDao taskDao();

    public abstract RepoDao repoDao();

    /**
     * Get singleton instance of this database
     *
     * @return instance
     */
    public static JSKitDBv2 getInstance() {
        // Double-checked locking builds the database at most once. Because the field is volatile,
        // the unlocked read sees a fully built instance.
        if (instance == null) {
            synchronized (JSKitDBv2.class) {

                if (instance == null) {
                    // ActivityTracker must already hold a context before the first call.
                    instance = uf89uf9du314u365ue39uf77_2.ྉ͍ྒྐૣ(ActivityTracker.getContext(),
                            JSKitDBv2.class,
                            "jskit_v2.db")
                            .ྉ͍ྒྐૣ(new DatabaseSetup())
                            .ྈ̻ྂྤྰ();
                }
            }
        }

        return instance;
    }
}
