/*
 * Implements RepoDao over a Room RoomDatabase with hand-built SQL against the jsk_repo table. The
 * constructor compiles the insert adapter and a shared delete statement once, and every method
 * reuses them through the same db. Inserts and deletes run inside an explicit transaction that
 * commits only if the statement finished without throwing. Paged reads bind limit and offset to a
 * pooled query and copy each cursor row into a fresh RepoEntity. Each method first runs Room's
 * check against being called from inside a suspending transaction.
 */
package app.repo;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RepoDaoImpl implements RepoDao {
    // Shared by the adapter, the delete statement and every query; all of them must target this
    // same database.
    private final RoomDatabase db;

    private final EntityInsertionAdapter<RepoEntity> insertionAdapterOfRepoEntity;

    private final SharedSQLiteStatement deleteStatement;

    public RepoDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapterOfRepoEntity = new EntityInsertionAdapter<RepoEntity>(db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) binds NULL for `_id` when the entity's id is 0, so such a row is
                // not stored with key 0; OR REPLACE makes a conflicting row, for example an
                // existing id 5, be replaced rather than failing.
                return "INSERT OR REPLACE INTO `jsk_repo` (`_id`,`type`,`state`,`repo_name`,`repo_url`,`repo_branch`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RepoEntity value) {
                // Indexes 1 to 6 follow the column order in the INSERT text, so reordering either
                // one requires reordering the other.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.type);
                stmt.bindLong(3, value.state);
                // Each nullable string gets a bindNull or a bindString, so a null Java field is
                // stored as SQL NULL.
                if (value.repoName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.repoName);
                }
                if (value.repoUrl == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.repoUrl);
                }
                if (value.repoBranch == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.repoBranch);
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<RepoEntity>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `jsk_repo` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RepoEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        new EntityDeletionOrUpdateAdapter<RepoEntity>(db) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `jsk_repo` SET `_id` = ?,`type` = ?,`state` = ?,`repo_name` = ?,`repo_url` = ?,`repo_branch` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RepoEntity value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.type);
                stmt.bindLong(3, value.state);
                if (value.repoName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.repoName);
                }
                if (value.repoUrl == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.repoUrl);
                }
                if (value.repoBranch == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.repoBranch);
                }
                stmt.bindLong(7, value.id);
            }
        };
        // A SharedSQLiteStatement compiles this DELETE once and hands the same statement back to
        // each caller; every acquire must be paired with a release.
        this.deleteStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM jsk_repo WHERE _id = ?";
            }
        };
    }

    // Returns an empty list because every column maps to a long, an int or a String, so no type
    // converters are needed.
    public static List<java.lang.Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }

    @Override
    public void insert(final RepoEntity repo) {
        this.db.assertNotSuspendingTransaction();
        // Without setTransactionSuccessful the finally block's endTransaction rolls back, so an
        // insert that throws leaves nothing written.
        this.db.beginTransaction();
        try {
            this.insertionAdapterOfRepoEntity.insert(repo);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<RepoEntity> queryPage(final int limit, final int offset) {
        final String _sql = "SELECT * FROM jsk_repo LIMIT ? OFFSET ?";
        // Takes a pooled query with room for two arguments; it goes back to the pool in the
        // finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // LIMIT is bound first and OFFSET second, so limit 20 with offset 40 skips 40 rows and
        // returns at most the next 20. The SQL has no ORDER BY, so rows come in whatever order
        // SQLite returns them.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 2;
        _statement.bindLong(_argIndex, offset);
        this.db.assertNotSuspendingTransaction();
        // Runs the query with no cursor copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            // Column positions are looked up once before the loop; a missing column throws here
            // instead of failing on each row.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfRepoName = CursorUtil.getColumnIndexOrThrow(_cursor, "repo_name");
            final int _cursorIndexOfRepoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "repo_url");
            final int _cursorIndexOfRepoBranch = CursorUtil.getColumnIndexOrThrow(_cursor, "repo_branch");
            // The list is sized from the row count; a page with no rows returns an empty list,
            // never null.
            final List<RepoEntity> _result = new ArrayList<RepoEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RepoEntity _item;
                _item = new RepoEntity();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.type = _tmpType;
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _item.state = _tmpState;
                final String _tmpRepoName;
                // Checking isNull first keeps a NULL column as a Java null instead of reading it
                // as a string.
                if (_cursor.isNull(_cursorIndexOfRepoName)) {
                    _tmpRepoName = null;
                } else {
                    _tmpRepoName = _cursor.getString(_cursorIndexOfRepoName);
                }
                _item.repoName = _tmpRepoName;
                final String _tmpRepoUrl;
                if (_cursor.isNull(_cursorIndexOfRepoUrl)) {
                    _tmpRepoUrl = null;
                } else {
                    _tmpRepoUrl = _cursor.getString(_cursorIndexOfRepoUrl);
                }
                _item.repoUrl = _tmpRepoUrl;
                final String _tmpRepoBranch;
                if (_cursor.isNull(_cursorIndexOfRepoBranch)) {
                    _tmpRepoBranch = null;
                } else {
                    _tmpRepoBranch = _cursor.getString(_cursorIndexOfRepoBranch);
                }
                _item.repoBranch = _tmpRepoBranch;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int deleteById(final long id) {
        this.db.assertNotSuspendingTransaction();
        // The returned statement is shared, so binding the id here replaces any value left by an
        // earlier call.
        final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        this.db.beginTransaction();
        try {
            // Returns the number of rows deleted: 1 when the id exists and 0 when it does not.
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            // The statement is released only after the transaction ends, so the next caller can
            // reuse it.
            this.deleteStatement.release(_stmt);
        }
    }
}
