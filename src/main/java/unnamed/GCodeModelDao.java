/*
 * Room data-access object for the gCodeModel table. It maps each GCodeDBEntity to a 15-column row
 * keyed by id. Three statement adapters are built in the constructor; they handle inserts, deletes
 * by id and full-row updates, and bind entity fields to placeholders in a fixed column order. The
 * two queries read rows back with the same field-to-column mapping. Each write runs in its own
 * transaction, and each read closes its cursor and releases its pooled statement whatever happens.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rentetia.libdb.bean.GCodeDBEntity;

import java.util.ArrayList;
import java.util.List;

public final class GCodeModelDao implements GCodeDao {
  /**
   * Shared by all adapters and queries; every statement and transaction in this class goes through
   * it.
   */
  public final RoomDatabase database;

  /**
   * One INSERT statement, reused for each entity in a batch.
   */
  public final EntityInsertionAdapter<GCodeDBEntity> insertAdapter;

  /**
   * Binds only the id, so a delete needs just a populated id; the other fields are ignored.
   */
  public final EntityDeletionOrUpdateAdapter<GCodeDBEntity> deleteAdapter;

  /**
   * Rewrites every column of the row whose id matches the entity's id.
   */
  public final EntityDeletionOrUpdateAdapter<GCodeDBEntity> updateAdapter;

  /**
   * Builds all three adapters up front against the same database.
   */
  public GCodeModelDao(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<GCodeDBEntity>(database) {
      @Override
      public String createQuery() {
        // OR ABORT means a conflicting row, such as a duplicate id, makes the statement throw
        // instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `gCodeModel`(`id`,`name`,`size`,`localPath`,`userId`,`fileKey`,`fileBucket`,`taskState`,`taskProgress`,`fileMd5`,`taskId`,`uploadId`,`localGZPath`,`errorCode`,`modelId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final GCodeDBEntity entity) {
        // Placeholder indices follow the column list in order: 1 is id, 2 is name, and so on up to
        // 15 for modelId. Reordering either side shifts values into the wrong columns without any
        // error.
        statement.bindLong(1, entity.getId());
        // Nullable strings bind NULL explicitly, because Android's bindString rejects a null
        // value.
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        statement.bindLong(3, entity.getSize());
        if (entity.getLocalPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLocalPath());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getUserId());
        }
        if (entity.getFileKey() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFileKey());
        }
        if (entity.getFileBucket() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFileBucket());
        }
        // The entity's uploadState and progress are stored in the taskState and taskProgress
        // columns. Both reads map them back the same way.
        statement.bindLong(8, entity.getUploadState());
        statement.bindDouble(9, entity.getProgress());
        if (entity.getFileMd5() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getFileMd5());
        }
        if (entity.getTaskId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getTaskId());
        }
        if (entity.getUploadId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getUploadId());
        }
        if (entity.getLocalGZPath() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getLocalGZPath());
        }
        // errorCode is a nullable Integer, so a missing code is stored as NULL rather than 0.
        if (entity.getErrorCode() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getErrorCode());
        }
        if (entity.getModelId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getModelId());
        }
      }
    };
    // Deletes and updates share Room's adapter type; handle() returns the number of affected rows.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<GCodeDBEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `gCodeModel` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final GCodeDBEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<GCodeDBEntity>(database) {
      @Override
      public String createQuery() {
        // There are sixteen placeholders. Numbers 1 to 15 set every column, including id, and
        // number 16 is the id in the WHERE clause.
        return "UPDATE OR ABORT `gCodeModel` SET `id` = ?,`name` = ?,`size` = ?,`localPath` = ?,`userId` = ?,`fileKey` = ?,`fileBucket` = ?,`taskState` = ?,`taskProgress` = ?,`fileMd5` = ?,`taskId` = ?,`uploadId` = ?,`localGZPath` = ?,`errorCode` = ?,`modelId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final GCodeDBEntity entity) {
        statement.bindLong(1, entity.getId());
        // Same bindings as the insert for placeholders 1 to 15; keep both methods in step when a
        // column is added.
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        statement.bindLong(3, entity.getSize());
        if (entity.getLocalPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLocalPath());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getUserId());
        }
        if (entity.getFileKey() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFileKey());
        }
        if (entity.getFileBucket() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFileBucket());
        }
        statement.bindLong(8, entity.getUploadState());
        statement.bindDouble(9, entity.getProgress());
        if (entity.getFileMd5() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getFileMd5());
        }
        if (entity.getTaskId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getTaskId());
        }
        if (entity.getUploadId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getUploadId());
        }
        if (entity.getLocalGZPath() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getLocalGZPath());
        }
        if (entity.getErrorCode() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getErrorCode());
        }
        if (entity.getModelId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getModelId());
        }
        // The id is bound a second time for the WHERE clause. With id 7 the statement sets id = 7
        // where id = 7, so update never changes a row's key.
        statement.bindLong(16, entity.getId());
      }
    };
  }

  @Override
  public GCodeDBEntity getById(final long id) {
    // Returns the first row with this id, or null when there is none.
    final String _sql = "SELECT * FROM gCodeModel WHERE id = ?";
    // acquire takes a pooled query object sized for one argument. It is released in the finally
    // block so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room fails fast if this blocking call is made inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    // Runs the SELECT synchronously on the calling thread.
    final Cursor _cursor = DBUtil.query(database, _statement, false);
    try {
      // Columns are found by name, so SELECT * works whatever the column order. A missing column
      // throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfFileKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fileKey");
      final int _cursorIndexOfFileBucket = CursorUtil.getColumnIndexOrThrow(_cursor, "fileBucket");
      final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "taskState");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "taskProgress");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final int _cursorIndexOfUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadId");
      final int _cursorIndexOfLocalGZPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localGZPath");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final GCodeDBEntity _result;
      // Only the first row is read; any further matches are ignored.
      if (_cursor.moveToFirst()) {
        _result = new GCodeDBEntity();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setSize(_cursor.getLong(_cursorIndexOfSize));
        _result.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setFileKey(_cursor.getString(_cursorIndexOfFileKey));
        _result.setFileBucket(_cursor.getString(_cursorIndexOfFileBucket));
        _result.setUploadState(_cursor.getInt(_cursorIndexOfUploadState));
        // Written with bindDouble but read back as a float, so the stored precision is limited to
        // float.
        _result.setProgress(_cursor.getFloat(_cursorIndexOfProgress));
        _result.setFileMd5(_cursor.getString(_cursorIndexOfFileMd5));
        _result.setTaskId(_cursor.getString(_cursorIndexOfTaskId));
        _result.setUploadId(_cursor.getString(_cursorIndexOfUploadId));
        _result.setLocalGZPath(_cursor.getString(_cursorIndexOfLocalGZPath));
        final Integer _tmpErrorCode;
        // An int cannot hold NULL, so the column is checked first. This keeps an absent error code
        // as null rather than a number such as 0.
        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
          _tmpErrorCode = null;
        } else {
          _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        }
        _result.setErrorCode(_tmpErrorCode);
        _result.setModelId(_cursor.getString(_cursorIndexOfModelId));
      } else {
        // No row has this id, so the caller gets null and must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both return and exception: it closes the cursor, then returns the statement to the
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GCodeDBEntity> queryByFileId(final String userId) {
    // Rows are filtered by userId. A null userId binds NULL, and because `userId = NULL` is never
    // true in SQL, the result is then an empty list.
    final String _sql = "SELECT * FROM gCodeModel WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false);
    try {
      // Same name-based column lookup and field mapping as getById.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfFileKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fileKey");
      final int _cursorIndexOfFileBucket = CursorUtil.getColumnIndexOrThrow(_cursor, "fileBucket");
      final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "taskState");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "taskProgress");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final int _cursorIndexOfUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadId");
      final int _cursorIndexOfLocalGZPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localGZPath");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      // Pre-sized to the row count. No matches gives an empty list, never null.
      final List<GCodeDBEntity> _result = new ArrayList<GCodeDBEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each matching row exactly
      // once.
      while (_cursor.moveToNext()) {
        final GCodeDBEntity _item;
        _item = new GCodeDBEntity();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setSize(_cursor.getLong(_cursorIndexOfSize));
        _item.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setFileKey(_cursor.getString(_cursorIndexOfFileKey));
        _item.setFileBucket(_cursor.getString(_cursorIndexOfFileBucket));
        _item.setUploadState(_cursor.getInt(_cursorIndexOfUploadState));
        _item.setProgress(_cursor.getFloat(_cursorIndexOfProgress));
        _item.setFileMd5(_cursor.getString(_cursorIndexOfFileMd5));
        _item.setTaskId(_cursor.getString(_cursorIndexOfTaskId));
        _item.setUploadId(_cursor.getString(_cursorIndexOfUploadId));
        _item.setLocalGZPath(_cursor.getString(_cursorIndexOfLocalGZPath));
        final Integer _tmpErrorCode;
        // Same NULL check as in getById.
        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
          _tmpErrorCode = null;
        } else {
          _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        }
        _item.setErrorCode(_tmpErrorCode);
        _item.setModelId(_cursor.getString(_cursorIndexOfModelId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> insertAll(final ArrayList<GCodeDBEntity> entities) {
    // The whole batch is inserted in one transaction with a single statement.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Returns one row id per entity, in input order.
      final List<Long> _result = this.insertAdapter.insertAndReturnIdsList(entities);
      // This line is skipped if any insert throws. endTransaction then rolls back, so a failure on
      // the second of three entities stores none of them, and the exception reaches the caller.
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      // Always runs; without a prior setTransactionSuccessful it rolls back.
      this.database.endTransaction();
    }
  }

  @Override
  public int update(final GCodeDBEntity entity) {
    // A single-entity update, wrapped in a transaction like insertAll.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Number of rows changed; 0 when no row has the entity's id.
      final int _result = this.updateAdapter.handle(entity);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public int delete(final GCodeDBEntity entity) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Number of rows deleted; 0 when no row has the entity's id.
      final int _result = this.deleteAdapter.handle(entity);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }
}
