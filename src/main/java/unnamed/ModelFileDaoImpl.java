/*
 * Maps ModelFileDBEntity objects to rows of the modelFile table and back, through Room. Writes go
 * through adapters and shared statements that bind entity fields to positional placeholders, each
 * run inside its own transaction. Reads bind the query arguments, look up each column index by
 * name once, then copy every row into a new entity. The single StringListConverter is shared by
 * writers and readers, so textureList is stored and restored in one string form. Entity field
 * uploadState lives in column taskState and progress in taskProgress, in every statement here.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rentetia.libdb.bean.ModelFileDBEntity;

import java.util.ArrayList;
import java.util.List;

public final class ModelFileDaoImpl implements ModelFileDao {
  /**
   * Every method asserts against this database and opens its transactions on it, so all statements
   * below must belong to it.
   */
  public final RoomDatabase __db;

  /**
   * Binds all 18 columns of an entity in the order of its INSERT column list.
   */
  public final EntityInsertionAdapter<ModelFileDBEntity> __insertionAdapterOfModelFileDBEntity;

  /**
   * Turns the texture list into a string for columns on write and back into a list on read; both
   * directions must agree for a row to round-trip.
   */
  public final StringListConverter __stringListConverter = new StringListConverter();

  /**
   * Deletes by primary key only; every other field of the passed entity is ignored.
   */
  public final EntityDeletionOrUpdateAdapter<ModelFileDBEntity> __deletionAdapterOfModelFileDBEntity;

  /**
   * Overwrites every column of the row whose id matches the entity's id.
   */
  public final EntityDeletionOrUpdateAdapter<ModelFileDBEntity> __updateAdapterOfModelFileDBEntity;

  /**
   * Reusable statement that sets progress and state for all rows sharing one taskId.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateTask;

  /**
   * Reusable statement that removes every row with a given taskId.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByTaskId;

  /**
   * Reusable statement that removes every row with a given groupId.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByGroupId;

  /**
   * Reusable statement that removes the single row with a given id; used by deleteById, which
   * acquires and releases it around each call.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ModelFileDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModelFileDBEntity = new EntityInsertionAdapter<ModelFileDBEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes an insert whose id already exists fail with a constraint error instead of
        // replacing the stored row.
        return "INSERT OR ABORT INTO `modelFile`(`id`,`fileType`,`name`,`fileSize`,`localPath`,`fileMd5`,`taskId`,`fileKey`,`fileBucket`,`taskState`,`taskProgress`,`groupId`,`isShowSub`,`userId`,`extension`,`textureList`,`modelColor`,`price`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ModelFileDBEntity value) {
        // Placeholder numbers must follow the column list above; moving a column there means
        // renumbering every bind after it.
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getFileType());
        // Each nullable string is tested first so that a null field is stored as SQL NULL rather
        // than passed to bindString.
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        statement.bindLong(4, value.getFileSize());
        if (value.getLocalPath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getLocalPath());
        }
        if (value.getFileMd5() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getFileMd5());
        }
        if (value.getTaskId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getTaskId());
        }
        if (value.getFileKey() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getFileKey());
        }
        if (value.getFileBucket() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getFileBucket());
        }
        // The entity's upload state goes into the taskState column, position 10.
        statement.bindLong(10, value.getUploadState());
        // Progress is bound as a double but read back with getFloat, so only float precision
        // survives a round trip.
        statement.bindDouble(11, value.getProgress());
        if (value.getGroupId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getGroupId());
        }
        // The boolean is stored as 1 or 0; readers treat any nonzero value as true.
        final int _tmp = value.isShowSub() ? 1 : 0;
        statement.bindLong(13, _tmp);
        if (value.getUserId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getUserId());
        }
        if (value.getExtension() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getExtension());
        }
        // The texture list is first turned into a string by the shared converter; a null result is
        // stored as NULL.
        final String _tmp_1 = __stringListConverter.toJson4(value.getTextureList());
        if (_tmp_1 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_1);
        }
        if (value.getModelColor() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getModelColor());
        }
        statement.bindLong(18, value.getPrice());
      }
    };
    this.__deletionAdapterOfModelFileDBEntity = new EntityDeletionOrUpdateAdapter<ModelFileDBEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so two entities with equal ids delete the same row.
        return "DELETE FROM `modelFile` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ModelFileDBEntity value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfModelFileDBEntity = new EntityDeletionOrUpdateAdapter<ModelFileDBEntity>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: position 1 sets it and position 19 selects the row, and both are
        // bound from getId.
        return "UPDATE OR ABORT `modelFile` SET `id` = ?,`fileType` = ?,`name` = ?,`fileSize` = ?,`localPath` = ?,`fileMd5` = ?,`taskId` = ?,`fileKey` = ?,`fileBucket` = ?,`taskState` = ?,`taskProgress` = ?,`groupId` = ?,`isShowSub` = ?,`userId` = ?,`extension` = ?,`textureList` = ?,`modelColor` = ?,`price` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ModelFileDBEntity value) {
        // Positions 1 to 18 repeat the insert binding exactly, so any column change must be made
        // in both adapters.
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getFileType());
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        statement.bindLong(4, value.getFileSize());
        if (value.getLocalPath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getLocalPath());
        }
        if (value.getFileMd5() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getFileMd5());
        }
        if (value.getTaskId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getTaskId());
        }
        if (value.getFileKey() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getFileKey());
        }
        if (value.getFileBucket() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getFileBucket());
        }
        statement.bindLong(10, value.getUploadState());
        statement.bindDouble(11, value.getProgress());
        if (value.getGroupId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getGroupId());
        }
        final int _tmp = value.isShowSub() ? 1 : 0;
        statement.bindLong(13, _tmp);
        if (value.getUserId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getUserId());
        }
        if (value.getExtension() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getExtension());
        }
        final String _tmp_1 = __stringListConverter.toJson4(value.getTextureList());
        if (_tmp_1 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_1);
        }
        if (value.getModelColor() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getModelColor());
        }
        statement.bindLong(18, value.getPrice());
        // Binding the same id for the WHERE clause as for position 1 means this adapter can never
        // move a row to a new key.
        statement.bindLong(19, value.getId());
      }
    };
    this.__preparedStmtOfUpdateTask = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Arguments bind in the order progress, state, taskId; swapping them would write the
        // taskId into taskProgress.
        final String _query = "UPDATE modelFile SET taskProgress = ? , taskState =? WHERE taskId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTaskId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all rows of a task at once, so a taskId shared by several files clears them
        // together.
        final String _query = "DELETE FROM modelFile where taskId= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all rows of a group at once; a null groupId would match no row, since NULL never
        // equals anything in SQL.
        final String _query = "DELETE FROM modelFile where groupId= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the deletion adapter, but takes a raw id so no entity is needed.
        final String _query = "DELETE FROM modelFile where id= ?";
        return _query;
      }
    };
  }

  /**
   * Returns the row with this id as a new entity, or null when none exists; the cursor and pooled
   * query are always released in finally.
   */
  @Override
  public ModelFileDBEntity getById(final long id) {
    final String _sql = "SELECT * FROM modelFile WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs the bound query directly on the calling thread; the assert just above rejects calls
    // made while a suspending transaction is open.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are looked up by column name, so the mapping still holds if SELECT * returns the
      // columns in another order; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final int _cursorIndexOfFileKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fileKey");
      final int _cursorIndexOfFileBucket = CursorUtil.getColumnIndexOrThrow(_cursor, "fileBucket");
      // Column taskState feeds setUploadState and taskProgress feeds setProgress, the same pairing
      // the bind methods use.
      final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "taskState");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "taskProgress");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfShowSub = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowSub");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
      final int _cursorIndexOfTextureList = CursorUtil.getColumnIndexOrThrow(_cursor, "textureList");
      final int _cursorIndexOfModelColor = CursorUtil.getColumnIndexOrThrow(_cursor, "modelColor");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final ModelFileDBEntity _result;
      // Since id is matched exactly, at most the first row is read; an empty cursor yields null.
      if (_cursor.moveToFirst()) {
        _result = new ModelFileDBEntity();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setFileType(_cursor.getInt(_cursorIndexOfFileType));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _result.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _result.setFileMd5(_cursor.getString(_cursorIndexOfFileMd5));
        _result.setTaskId(_cursor.getString(_cursorIndexOfTaskId));
        _result.setFileKey(_cursor.getString(_cursorIndexOfFileKey));
        _result.setFileBucket(_cursor.getString(_cursorIndexOfFileBucket));
        _result.setUploadState(_cursor.getInt(_cursorIndexOfUploadState));
        _result.setProgress(_cursor.getFloat(_cursorIndexOfProgress));
        _result.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        final int _tmp = _cursor.getInt(_cursorIndexOfShowSub);
        // Any nonzero stored value becomes true, e.g. 1 and 2 both map to true, and 0 to false.
        _result.setShowSub(_tmp != 0);
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setExtension(_cursor.getString(_cursorIndexOfExtension));
        final String _tmp_1 = _cursor.getString(_cursorIndexOfTextureList);
        // The stored string, which may be NULL, is turned back into a list by the same converter
        // that wrote it.
        _result.setTextureList(__stringListConverter.fromJson4(_tmp_1));
        _result.setModelColor(_cursor.getString(_cursorIndexOfModelColor));
        _result.setPrice(_cursor.getLong(_cursorIndexOfPrice));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement returns the pooled query only after
      // nothing reads from it.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts all entities in one transaction and returns their row ids in list order; if any insert
   * aborts, the transaction ends without success and none of the batch is kept.
   */
  @Override
  public List<Long> insertAll(final ArrayList<ModelFileDBEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfModelFileDBEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes every field of the given entity to the row with its id and returns the number of rows
   * changed, 0 when no row has that id.
   */
  @Override
  public int update(final ModelFileDBEntity oldDbEntity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The adapter returns the rows affected, added to a running total that starts at 0.
      _total +=__updateAdapterOfModelFileDBEntity.handle(oldDbEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id matches the entity and returns the rows removed, 0 or 1 since id is
   * the match key.
   */
  @Override
  public int delete(final ModelFileDBEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfModelFileDBEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row with this id and returns how many rows went, 0 when the id is absent.
   */
  @Override
  public int deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and handed back in finally, after the
    // transaction ends, so it is never left checked out on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Runs the same query and mapping as getById, so both return equal results for the same id.
   */
  @Override
  public ModelFileDBEntity findById(final long id) {
    final String _sql = "SELECT * FROM modelFile WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final int _cursorIndexOfFileKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fileKey");
      final int _cursorIndexOfFileBucket = CursorUtil.getColumnIndexOrThrow(_cursor, "fileBucket");
      final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "taskState");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "taskProgress");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfShowSub = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowSub");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
      final int _cursorIndexOfTextureList = CursorUtil.getColumnIndexOrThrow(_cursor, "textureList");
      final int _cursorIndexOfModelColor = CursorUtil.getColumnIndexOrThrow(_cursor, "modelColor");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final ModelFileDBEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new ModelFileDBEntity();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setFileType(_cursor.getInt(_cursorIndexOfFileType));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _result.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _result.setFileMd5(_cursor.getString(_cursorIndexOfFileMd5));
        _result.setTaskId(_cursor.getString(_cursorIndexOfTaskId));
        _result.setFileKey(_cursor.getString(_cursorIndexOfFileKey));
        _result.setFileBucket(_cursor.getString(_cursorIndexOfFileBucket));
        _result.setUploadState(_cursor.getInt(_cursorIndexOfUploadState));
        _result.setProgress(_cursor.getFloat(_cursorIndexOfProgress));
        _result.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        final int _tmp = _cursor.getInt(_cursorIndexOfShowSub);
        _result.setShowSub(_tmp != 0);
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setExtension(_cursor.getString(_cursorIndexOfExtension));
        final String _tmp_1 = _cursor.getString(_cursorIndexOfTextureList);
        _result.setTextureList(__stringListConverter.fromJson4(_tmp_1));
        _result.setModelColor(_cursor.getString(_cursorIndexOfModelColor));
        _result.setPrice(_cursor.getLong(_cursorIndexOfPrice));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row of the given file type, highest id first; the list is empty, not null, when
   * nothing matches.
   */
  @Override
  public List<ModelFileDBEntity> findByFileType(final int fileType) {
    final String _sql = "SELECT * FROM modelFile WHERE fileType = ? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final int _cursorIndexOfFileKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fileKey");
      final int _cursorIndexOfFileBucket = CursorUtil.getColumnIndexOrThrow(_cursor, "fileBucket");
      final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "taskState");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "taskProgress");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfShowSub = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowSub");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
      final int _cursorIndexOfTextureList = CursorUtil.getColumnIndexOrThrow(_cursor, "textureList");
      final int _cursorIndexOfModelColor = CursorUtil.getColumnIndexOrThrow(_cursor, "modelColor");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      // The list is sized to the cursor's row count up front, then filled by walking the cursor
      // from its start.
      final List<ModelFileDBEntity> _result = new ArrayList<ModelFileDBEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ModelFileDBEntity _item = new ModelFileDBEntity();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setFileType(_cursor.getInt(_cursorIndexOfFileType));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _item.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _item.setFileMd5(_cursor.getString(_cursorIndexOfFileMd5));
        _item.setTaskId(_cursor.getString(_cursorIndexOfTaskId));
        _item.setFileKey(_cursor.getString(_cursorIndexOfFileKey));
        _item.setFileBucket(_cursor.getString(_cursorIndexOfFileBucket));
        _item.setUploadState(_cursor.getInt(_cursorIndexOfUploadState));
        _item.setProgress(_cursor.getFloat(_cursorIndexOfProgress));
        _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        final int _tmp = _cursor.getInt(_cursorIndexOfShowSub);
        _item.setShowSub(_tmp != 0);
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setExtension(_cursor.getString(_cursorIndexOfExtension));
        final String _tmp_1 = _cursor.getString(_cursorIndexOfTextureList);
        _item.setTextureList(__stringListConverter.fromJson4(_tmp_1));
        _item.setModelColor(_cursor.getString(_cursorIndexOfModelColor));
        _item.setPrice(_cursor.getLong(_cursorIndexOfPrice));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows of the given type whose isShowSub is 0 and whose userId equals str.
   */
  @Override
  public int countUnshownByUserAndType(final int type, final String str) {
    final String _sql = "SELECT COUNT(*) FROM modelFile WHERE fileType = ? AND isShowSub = 0 AND userId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    // A null str binds NULL, and userId = NULL is never true in SQL, so the count comes out 0 for
    // a null user.
    if (str == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, str);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // COUNT always returns one row; the 0 fallback only covers an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
