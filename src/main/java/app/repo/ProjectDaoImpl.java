/*
 * Stores and reads TaskRecord rows in the jsk_project SQLite table through Room, mapping each of
 * the six columns to one field of the record. Write methods reuse statement adapters built once in
 * the constructor, and each wraps its call in a transaction that commits only if the adapter
 * returns without throwing. Read methods bind arguments into a pooled RoomSQLiteQuery, copy each
 * cursor row into a new TaskRecord by column index, and close the cursor and release the query in
 * a finally block. Each read and write method first asserts it is not running inside a suspending
 * transaction.
 */
package app.repo;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProjectDaoImpl implements TaskDao {
  // Database shared by every adapter and statement below; all transactions here are opened and
  // ended on it.
  private final RoomDatabase db;

  // Uses INSERT OR REPLACE, so a record whose _id already exists overwrites that row instead of
  // failing the insert.
  private final EntityInsertionAdapter<TaskRecord> insertionAdapterOfTaskRecord;

  // Matches rows on _id alone, so the record's other fields play no part in which row is removed.
  private final EntityDeletionOrUpdateAdapter<TaskRecord> deletionAdapterOfTaskRecord;

  // Writes every column of the record back to the row whose _id equals the record's id.
  private final EntityDeletionOrUpdateAdapter<TaskRecord> updateAdapterOfTaskRecord;

  // One compiled DELETE reused across deleteById calls; each call acquires it and must release it
  // when done.
  private final SharedSQLiteStatement preparedStmtOfDeleteById;

  public ProjectDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfTaskRecord = new EntityInsertionAdapter<TaskRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets an id of 0 be assigned by the database
        return "INSERT OR REPLACE INTO `jsk_project` (`_id`,`type`,`state`,`root_dir`,`create_time`,`update_time`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskRecord value) {
        // Parameter order follows the column list, so index 1 is the value handed to nullif: an id
        // of 0 becomes NULL, while an id of 7 is stored as 7.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.type);
        stmt.bindLong(3, value.state);
        // A null rootDir is bound as SQL NULL, because bindString is not given null.
        if (value.rootDir == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.rootDir);
        }
        stmt.bindLong(5, value.createTime);
        stmt.bindLong(6, value.updateTime);
      }
    };
    this.deletionAdapterOfTaskRecord = new EntityDeletionOrUpdateAdapter<TaskRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `jsk_project` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskRecord value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.updateAdapterOfTaskRecord = new EntityDeletionOrUpdateAdapter<TaskRecord>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `jsk_project` SET `_id` = ?,`type` = ?,`state` = ?,`root_dir` = ?,`create_time` = ?,`update_time` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskRecord value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.type);
        stmt.bindLong(3, value.state);
        if (value.rootDir == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.rootDir);
        }
        stmt.bindLong(5, value.createTime);
        stmt.bindLong(6, value.updateTime);
        // The seventh parameter is the WHERE key, taken from the same id as the first. For a
        // record with id 5 this runs SET _id = 5 ... WHERE _id = 5, so the key itself never
        // changes.
        stmt.bindLong(7, value.id);
      }
    };
    this.preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM jsk_project WHERE _id = ?";
        return _query;
      }
    };
  }

  // No type converters are needed, since every field maps directly to an integer or text column.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void update(TaskRecord record) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      updateAdapterOfTaskRecord.handle(record);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(TaskRecord... records) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      deletionAdapterOfTaskRecord.handleMultiple(records);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int deleteById(long id) {
    db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction opens and released in the finally
    // block after it ends, so it returns to the pool even when execution throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    db.beginTransaction();
    try {
      // Returns the number of rows removed, which is 0 when no row has this id.
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<TaskRecord> queryByState(int state, int limit, int offset) {
    // Newest update_time comes first, and limit and offset page through that order. For example,
    // limit 20 with offset 40 yields rows 41 to 60. In SQLite a negative LIMIT means no limit.
    final String _sql = "SELECT * FROM jsk_project WHERE state = ? ORDER BY update_time DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, state);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the column order of
      // SELECT * does not matter. A missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfRootDir = CursorUtil.getColumnIndexOrThrow(_cursor, "root_dir");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // The list is sized from the cursor's row count to avoid regrowth while filling it.
      final List<TaskRecord> _result = new ArrayList<TaskRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TaskRecord _item;
        _item = new TaskRecord();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        // The null check keeps a NULL root_dir as a Java null rather than reading it as a string.
        if (_cursor.isNull(_cursorIndexOfRootDir)) {
          _item.rootDir = null;
        } else {
          _item.rootDir = _cursor.getString(_cursorIndexOfRootDir);
        }
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TaskRecord> queryByRootDir(String rootDir) {
    final String _sql = "SELECT * FROM jsk_project WHERE root_dir = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL. Because = never matches NULL in SQL, the query then returns
    // an empty list.
    if (rootDir == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rootDir);
    }
    db.assertNotSuspendingTransaction();
    // Rows are mapped the same way as in queryByState. Any number of rows may match, including
    // none.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfRootDir = CursorUtil.getColumnIndexOrThrow(_cursor, "root_dir");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<TaskRecord> _result = new ArrayList<TaskRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TaskRecord _item;
        _item = new TaskRecord();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfRootDir)) {
          _item.rootDir = null;
        } else {
          _item.rootDir = _cursor.getString(_cursorIndexOfRootDir);
        }
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(TaskRecord... records) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // All records are inserted in one transaction, so a failure on any record rolls back the
      // whole batch.
      insertionAdapterOfTaskRecord.insert(records);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insert(TaskRecord record) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Shares the insertion adapter with insertAll, so a 0 id is assigned by the database and an
      // existing id is replaced.
      insertionAdapterOfTaskRecord.insert(record);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public TaskRecord getById(long id) {
    final String _sql = "SELECT * FROM jsk_project WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfRootDir = CursorUtil.getColumnIndexOrThrow(_cursor, "root_dir");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final TaskRecord _result;
      // Only the first row is read. When no row has this id, the method returns null instead of
      // throwing.
      if (_cursor.moveToFirst()) {
        _result = new TaskRecord();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfRootDir)) {
          _result.rootDir = null;
        } else {
          _result.rootDir = _cursor.getString(_cursorIndexOfRootDir);
        }
        _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
