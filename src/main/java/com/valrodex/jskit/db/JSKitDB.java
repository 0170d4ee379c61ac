package com.valrodex.jskit.db;

import androidx.room.RoomDatabase;

import app.project.store.ProjectDao;

/**
 * The first version of the app's database. Its projects are moved into JSKitDBv2 once.
 */
public abstract class JSKitDB extends RoomDatabase {
    public abstract ProjectDao projectDao();
}
