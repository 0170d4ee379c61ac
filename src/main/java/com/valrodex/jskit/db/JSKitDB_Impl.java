/*
 * Implements the Room database for the single js_kit_project table. createOpenHelper hands Room a
 * RoomOpenHelper whose delegate creates, drops and validates that table and passes open, create
 * and destructive-migration events to any registered callbacks. createInvalidationTracker tells
 * Room which table to watch for changes. clearAllTables deletes every row and compacts the file.
 * projectDao lazily builds one ProjectDaoImpl bound to this database and shares it across threads.
 */
package com.valrodex.jskit.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.project.store.ProjectDao;
import app.project.store.ProjectDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class JSKitDB_Impl extends JSKitDB {
  /**
   * Volatile so that the unlocked read in projectDao sees a fully constructed DAO once another
   * thread has published it.
   */
  private volatile ProjectDao _projectDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views, so the tracker
    // watches only js_kit_project.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "js_kit_project");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration _configuration) {
    // The 1 is the schema version. RoomOpenHelper calls this delegate's methods while the database
    // is being created, opened, migrated or checked.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(_configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The database is stored before the tracker is initialised and before callbacks run, so
        // both can already use it through this instance.
        JSKitDB_Impl.this.mDatabase = db;
        JSKitDB_Impl.this.internalInitInvalidationTracker(db);
        // mCallbacks is null when no callbacks were registered. The size is read once and the loop
        // runs by index.
        if (JSKitDB_Impl.this.mCallbacks != null) {
          final int _size = JSKitDB_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            JSKitDB_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // Only col_id may be generated, and TEXT columns accept null while INTEGER columns are NOT
        // NULL. Any change here must also be made in onValidateSchema, or validation fails on
        // open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `js_kit_project` (`col_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `col_name` TEXT, `col_project_id` TEXT, `col_type` INTEGER NOT NULL, `col_state` INTEGER NOT NULL, `col_root_dir` TEXT, `col_desc_content` TEXT, `col_config_file` TEXT, `col_icon_file` TEXT, `col_version_name` TEXT, `col_version_code` INTEGER NOT NULL, `col_mini_kit_code` INTEGER NOT NULL, `col_author_name` TEXT, `col_create_time` INTEGER NOT NULL, `col_update_time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row. The stored hash equals the first string passed to
        // RoomOpenHelper, which is compared on later opens to detect a schema mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0e4e3a8b3cef25df350a435bf9baa6f1')");
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Runs before any migration steps.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        if (JSKitDB_Impl.this.mCallbacks != null) {
          final int _size = JSKitDB_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            JSKitDB_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Runs on destructive migration. Callbacks are told only after the table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `js_kit_project`");
        if (JSKitDB_Impl.this.mCallbacks != null) {
          final int _size = JSKitDB_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            JSKitDB_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // The expected schema; capacity 15 matches the column count. Each Column gives name, type,
        // NOT NULL flag, primary key position (1 for col_id, 0 elsewhere) and a null default.
        final HashMap<String, TableInfo.Column> _columnsJsKitProject = new HashMap<String, TableInfo.Column>(15);
        _columnsJsKitProject.put("col_id", new TableInfo.Column("col_id", "INTEGER", true, 1, null, 1));
        _columnsJsKitProject.put("col_name", new TableInfo.Column("col_name", "TEXT", false, 0, null, 1));
        _columnsJsKitProject.put("col_project_id", new TableInfo.Column("col_project_id", "TEXT", false, 0, null, 1));
        _columnsJsKitProject.put("col_type", new TableInfo.Column("col_type", "INTEGER", true, 0, null, 1));
        _columnsJsKitProject.put("col_state", new TableInfo.Column("col_state", "INTEGER", true, 0, null, 1));
        _columnsJsKitProject.put("col_root_dir", new TableInfo.Column("col_root_dir", "TEXT", false, 0, null, 1));
        _columnsJsKitProject.put("col_desc_content", new TableInfo.Column("col_desc_content", "TEXT", false, 0, null, 1));
        _columnsJsKitProject.put("col_config_file", new TableInfo.Column("col_config_file", "TEXT", false, 0, null, 1));
        _columnsJsKitProject.put("col_icon_file", new TableInfo.Column("col_icon_file", "TEXT", false, 0, null, 1));
        _columnsJsKitProject.put("col_version_name", new TableInfo.Column("col_version_name", "TEXT", false, 0, null, 1));
        _columnsJsKitProject.put("col_version_code", new TableInfo.Column("col_version_code", "INTEGER", true, 0, null, 1));
        _columnsJsKitProject.put("col_mini_kit_code", new TableInfo.Column("col_mini_kit_code", "INTEGER", true, 0, null, 1));
        _columnsJsKitProject.put("col_author_name", new TableInfo.Column("col_author_name", "TEXT", false, 0, null, 1));
        _columnsJsKitProject.put("col_create_time", new TableInfo.Column("col_create_time", "INTEGER", true, 0, null, 1));
        _columnsJsKitProject.put("col_update_time", new TableInfo.Column("col_update_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJsKitProject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJsKitProject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJsKitProject = new TableInfo("js_kit_project", _columnsJsKitProject, _foreignKeysJsKitProject, _indicesJsKitProject);
        // Reads the schema actually on disk. If, for example, col_type were nullable there, its
        // NOT NULL flag would differ, equals would fail, and the result would carry both
        // descriptions.
        final TableInfo _existingJsKitProject = TableInfo.read(_db, "js_kit_project");
        if (!_infoJsKitProject.equals(_existingJsKitProject)) {
          return new RoomOpenHelper.ValidationResult(false, "js_kit_project(com.valrodex.jskit.db.JSKitProject).\n"
                  + " Expected:\n" + _infoJsKitProject + "\n"
                  + " Found:\n" + _existingJsKitProject);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0e4e3a8b3cef25df350a435bf9baa6f1", "7ed1b47ceb61ee5df00a3a4177dcf5b9");
    // The factory carried in the configuration chooses the concrete helper; only the context, file
    // name and callback are set here.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_configuration.context).name(_configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = _configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Room's check rejects calls from the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Deleting through Room's transaction lets the invalidation tracker report the change to
      // observers.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `js_kit_project`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction ends. VACUUM is skipped while an outer
      // transaction is still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ProjectDao projectDao() {
    // Fast path without a lock. The synchronized block checks again, so concurrent first calls
    // still create only one ProjectDaoImpl.
    if (_projectDao != null) {
      return _projectDao;
    } else {
      synchronized(this) {
        if(_projectDao == null) {
          _projectDao = new ProjectDaoImpl(this);
        }
        return _projectDao;
      }
    }
  }
}
