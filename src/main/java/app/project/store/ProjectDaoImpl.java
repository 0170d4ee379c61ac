/*
 * Reads and writes rows of the js_kit_project table through Room on a given RoomDatabase. The
 * constructor builds four statements, each binding entity fields in the column order of its SQL:
 * insert-or-replace, delete by id, update-or-replace by id, and a shared delete by id. listByState
 * is the only query the interface exposes. It binds its three numbers into a pooled statement and
 * copies each cursor row into a new ProjectEntity. Once the cursor is open, a finally block closes
 * it and returns the statement to the pool. Beyond the database reference the DAO holds no state.
 */
package app.project.store;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ProjectDaoImpl implements ProjectDao {
  /**
   * Database that every statement and query runs against; set once by the caller and kept for the
   * life of the DAO.
   */
  private final RoomDatabase __db;

  public ProjectDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Statement adapters are created but not retained
    new EntityInsertionAdapter<ProjectEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id was never set is not
        // stored with 0 as its key.
        return "INSERT OR REPLACE INTO `js_kit_project` (`col_id`,`col_name`,`col_project_id`,`col_type`,`col_state`,`col_root_dir`,`col_desc_content`,`col_config_file`,`col_icon_file`,`col_version_name`,`col_version_code`,`col_mini_kit_code`,`col_author_name`,`col_create_time`,`col_update_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectEntity value) {
        // Positions 1 to 15 must follow the column list in the SQL above. A null String is bound
        // with bindNull because the Android statement rejects a null string in bindString.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.projectId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.projectId);
        }
        stmt.bindLong(4, value.type);
        stmt.bindLong(5, value.state);
        if (value.rootDir == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.rootDir);
        }
        if (value.descContent == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.descContent);
        }
        if (value.configFile == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.configFile);
        }
        if (value.iconFile == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.iconFile);
        }
        if (value.versionName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.versionName);
        }
        stmt.bindLong(11, value.versionCode);
        stmt.bindLong(12, value.miniKitCode);
        if (value.authorName == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.authorName);
        }
        stmt.bindLong(14, value.createTime);
        stmt.bindLong(15, value.updateTime);
      }
    };
    new EntityDeletionOrUpdateAdapter<ProjectEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletes match on the key alone, so only value.id is read from the entity.
        return "DELETE FROM `js_kit_project` WHERE `col_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    new EntityDeletionOrUpdateAdapter<ProjectEntity>(__db) {
      @Override
      public String createQuery() {
        // Position 16 repeats the id for the WHERE clause, so the row is found by the entity's
        // current id. OR REPLACE makes a unique-constraint clash remove the other row instead of
        // failing.
        return "UPDATE OR REPLACE `js_kit_project` SET `col_id` = ?,`col_name` = ?,`col_project_id` = ?,`col_type` = ?,`col_state` = ?,`col_root_dir` = ?,`col_desc_content` = ?,`col_config_file` = ?,`col_icon_file` = ?,`col_version_name` = ?,`col_version_code` = ?,`col_mini_kit_code` = ?,`col_author_name` = ?,`col_create_time` = ?,`col_update_time` = ? WHERE `col_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectEntity value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.projectId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.projectId);
        }
        stmt.bindLong(4, value.type);
        stmt.bindLong(5, value.state);
        if (value.rootDir == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.rootDir);
        }
        if (value.descContent == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.descContent);
        }
        if (value.configFile == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.configFile);
        }
        if (value.iconFile == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.iconFile);
        }
        if (value.versionName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.versionName);
        }
        stmt.bindLong(11, value.versionCode);
        stmt.bindLong(12, value.miniKitCode);
        if (value.authorName == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.authorName);
        }
        stmt.bindLong(14, value.createTime);
        stmt.bindLong(15, value.updateTime);
        // Same value as position 1: with an unchanged id, setting col_id leaves the key as it was
        // and the WHERE matches that same row.
        stmt.bindLong(16, value.id);
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the same row as the delete adapter, but the id is bound on each call instead of
        // being read from an entity.
        final String _query = "delete from js_kit_project where col_id = ?";
        return _query;
      }
    };
  }

  /**
   * Empty because every column maps to a long, int or String, which Room stores without a type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<ProjectEntity> listByState(final int state, final int limit, final int offset) {
    // Placeholders in order are state, limit and offset. For limit 20 and offset 40, SQLite skips
    // 40 matching rows and returns up to the next 20. A negative limit means no upper bound.
    final String _sql = "select * from js_kit_project where col_state = ? limit ? offset ?";
    // Borrows a statement sized for 3 arguments from Room's shared pool. It must be released
    // exactly once, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, state);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    // Throws if the current thread is inside a suspending Room transaction, where this blocking
    // read is not allowed.
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory and null passes no cancellation signal, so rows
    // are read straight from the live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop. A missing column throws
      // IllegalArgumentException instead of reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "col_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "col_name");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "col_project_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "col_type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "col_state");
      final int _cursorIndexOfRootDir = CursorUtil.getColumnIndexOrThrow(_cursor, "col_root_dir");
      final int _cursorIndexOfDescContent = CursorUtil.getColumnIndexOrThrow(_cursor, "col_desc_content");
      final int _cursorIndexOfConfigFile = CursorUtil.getColumnIndexOrThrow(_cursor, "col_config_file");
      final int _cursorIndexOfIconFile = CursorUtil.getColumnIndexOrThrow(_cursor, "col_icon_file");
      final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "col_version_name");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "col_version_code");
      final int _cursorIndexOfMiniKitCode = CursorUtil.getColumnIndexOrThrow(_cursor, "col_mini_kit_code");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "col_author_name");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "col_create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "col_update_time");
      // Presized to the row count. With no matches the loop never runs, and an empty list, not
      // null, is returned.
      final List<ProjectEntity> _result = new ArrayList<ProjectEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProjectEntity _item;
        _item = new ProjectEntity();
        // On Android, getLong and getInt return 0 for a NULL column, so numeric fields are read
        // without a null check.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // String columns keep SQL NULL as Java null, checked before getString is called.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _item.projectId = null;
        } else {
          _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfRootDir)) {
          _item.rootDir = null;
        } else {
          _item.rootDir = _cursor.getString(_cursorIndexOfRootDir);
        }
        if (_cursor.isNull(_cursorIndexOfDescContent)) {
          _item.descContent = null;
        } else {
          _item.descContent = _cursor.getString(_cursorIndexOfDescContent);
        }
        if (_cursor.isNull(_cursorIndexOfConfigFile)) {
          _item.configFile = null;
        } else {
          _item.configFile = _cursor.getString(_cursorIndexOfConfigFile);
        }
        if (_cursor.isNull(_cursorIndexOfIconFile)) {
          _item.iconFile = null;
        } else {
          _item.iconFile = _cursor.getString(_cursorIndexOfIconFile);
        }
        if (_cursor.isNull(_cursorIndexOfVersionName)) {
          _item.versionName = null;
        } else {
          _item.versionName = _cursor.getString(_cursorIndexOfVersionName);
        }
        _item.versionCode = _cursor.getInt(_cursorIndexOfVersionCode);
        _item.miniKitCode = _cursor.getInt(_cursorIndexOfMiniKitCode);
        if (_cursor.isNull(_cursorIndexOfAuthorName)) {
          _item.authorName = null;
        } else {
          _item.authorName = _cursor.getString(_cursorIndexOfAuthorName);
        }
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on any exception after the query opened. The cursor is closed first,
      // then the statement goes back to the pool for reuse by later queries.
      _cursor.close();
      _statement.release();
    }
  }
}
