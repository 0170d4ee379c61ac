/*
 * Supplies the concrete Room database behind JSKitDBv2: it lazily creates the two DAOs, defines
 * the version 2 open helper that creates, drops, validates and opens the jsk_project and jsk_repo
 * tables, and wires invalidation tracking and type converters for them. Room drives each
 * connection through the helper's delegate: createAllTables or the migration hooks, then schema
 * validation, and finally onOpen, which publishes the database into the shared mDatabase field.
 * clearAllTables empties both tables through the same helper.
 */
package com.valrodex.jskit.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.repo.ProjectDaoImpl;
import app.repo.RepoDao;
import app.repo.RepoDaoImpl;
import app.repo.TaskDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class JSKitDBv2_Impl extends JSKitDBv2 {
  private volatile TaskDao _taskDao;

  private volatile RepoDao _repoDao;

  @Override
  public RepoDao repoDao() {
    // The fast path reads the volatile field without locking; the re-check under the lock keeps
    // two threads from each constructing a RepoDaoImpl, and the lock is this database object,
    // shared with taskDao.
    if (_repoDao != null) {
      return _repoDao;
    } else {
      synchronized(this) {
        if(_repoDao == null) {
          _repoDao = new RepoDaoImpl(this);
        }
        return _repoDao;
      }
    }
  }

  @Override
  public TaskDao taskDao() {
    if (_taskDao != null) {
      return _taskDao;
    } else {
      // Same double-checked pattern as repoDao; the TaskDao handed out is a ProjectDaoImpl, so
      // callers reach that implementation through the TaskDao interface.
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new ProjectDaoImpl(this);
        }
        return _taskDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty and only the two named tables are
    // watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "jsk_project","jsk_repo");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 2 given to the delegate is the schema version this helper expects; a file at another
    // version goes through the migrations registered on the builder.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `jsk_project` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `root_dir` TEXT, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `jsk_repo` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `repo_name` TEXT, `repo_url` TEXT, `repo_branch` TEXT)");
        // The identity hash stored here equals the first hash passed to RoomOpenHelper below,
        // letting later opens confirm the file was created with this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '38fb177682ca3cbb6478e2d36ce38083')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Tables are dropped before callbacks are told, so onDestructiveMigration sees them
        // already gone.
        _db.execSQL("DROP TABLE IF EXISTS `jsk_project`");
        _db.execSQL("DROP TABLE IF EXISTS `jsk_repo`");
        // The null guard covers a database built without callbacks; otherwise each registered
        // callback is notified in list order.
        if (JSKitDBv2_Impl.this.mCallbacks != null) {
          final int _size = JSKitDBv2_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) JSKitDBv2_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Only forwards to callbacks; the tables themselves come from createAllTables.
        if (JSKitDBv2_Impl.this.mCallbacks != null) {
          final int _size = JSKitDBv2_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) JSKitDBv2_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is published and the invalidation tracker initialised before callbacks run,
        // so a callback's onOpen can already query and observe changes.
        JSKitDBv2_Impl.this.mDatabase = _db;
        JSKitDBv2_Impl.this.internalInitInvalidationTracker(_db);
        if (JSKitDBv2_Impl.this.mCallbacks != null) {
          final int _size = JSKitDBv2_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) JSKitDBv2_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any full-text sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns mirror createAllTables: _id is the primary key, INTEGER columns are not
        // null and TEXT columns nullable; the existing table is read back and compared as a whole.
        final HashMap<String, TableInfo.Column> _columnsJskProject = new HashMap<String, TableInfo.Column>(6);
        _columnsJskProject.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsJskProject.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsJskProject.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsJskProject.put("root_dir", new TableInfo.Column("root_dir", "TEXT", false, 0, null, 1));
        _columnsJskProject.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, 1));
        _columnsJskProject.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJskProject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJskProject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJskProject = new TableInfo("jsk_project", _columnsJskProject, _foreignKeysJskProject, _indicesJskProject);
        final TableInfo _existingJskProject = TableInfo.read(_db, "jsk_project");
        // Any difference in columns, foreign keys or indices fails validation; the message carries
        // both the expected and the found description so the mismatch can be read off directly.
        if (! _infoJskProject.equals(_existingJskProject)) {
          return new RoomOpenHelper.ValidationResult(false, "jsk_project(com.valrodex.jskit.db.JSKitProjectV2).\n"
                  + " Expected:\n" + _infoJskProject + "\n"
                  + " Found:\n" + _existingJskProject);
        }
        final HashMap<String, TableInfo.Column> _columnsJskRepo = new HashMap<String, TableInfo.Column>(6);
        _columnsJskRepo.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsJskRepo.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsJskRepo.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsJskRepo.put("repo_name", new TableInfo.Column("repo_name", "TEXT", false, 0, null, 1));
        _columnsJskRepo.put("repo_url", new TableInfo.Column("repo_url", "TEXT", false, 0, null, 1));
        _columnsJskRepo.put("repo_branch", new TableInfo.Column("repo_branch", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJskRepo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJskRepo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJskRepo = new TableInfo("jsk_repo", _columnsJskRepo, _foreignKeysJskRepo, _indicesJskRepo);
        final TableInfo _existingJskRepo = TableInfo.read(_db, "jsk_repo");
        if (! _infoJskRepo.equals(_existingJskRepo)) {
          return new RoomOpenHelper.ValidationResult(false, "jsk_repo(com.valrodex.jskit.db.JSKitRepo).\n"
                  + " Expected:\n" + _infoJskRepo + "\n"
                  + " Found:\n" + _existingJskRepo);
        }
        // Reached only when both tables match their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "38fb177682ca3cbb6478e2d36ce38083", "5b118442b901127a56728c91efbd1963");
    // The helper comes from the configuration's factory with the same file name, with
    // _openCallback attached so its hooks run when the file is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Clearing is blocking work, so a call from the main thread is rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure in the second leaves the first rolled
      // back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `jsk_project`");
      _db.execSQL("DELETE FROM `jsk_repo`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs even after a failed delete: the transaction is ended first, then
      // the write-ahead log is checkpointed so the deletions reach the main file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when one is still open on
      // this connection, for example when this method was called inside an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports, so Room can
    // check they were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TaskDao.class, ProjectDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RepoDao.class, RepoDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
