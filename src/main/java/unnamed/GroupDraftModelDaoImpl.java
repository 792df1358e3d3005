/*
 * Stores and reads draft group-model rows in the groupDraftModel SQLite table through Room. The
 * constructor builds three statement adapters: insert, delete by id, and full-row update. Their
 * bind methods turn an entity into positional parameters, and the converter fields turn list and
 * file fields into JSON text. The query methods do the reverse: they read cursor columns by name
 * and decode the JSON columns with the same converters. Each write runs in its own transaction,
 * and each read takes a pooled query object that it releases after closing the cursor.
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

import com.rentetia.libdb.bean.GroupDraftModelDBEntity;

import java.util.ArrayList;
import java.util.List;

public final class GroupDraftModelDaoImpl implements GroupDraftModelDao {

  /**
   * Room database that owns the connection, the transactions and the statement pool used by every
   * method here. All three adapters are created against it.
   */
  private final RoomDatabase database;

  /**
   * Turns String lists into JSON text and back for the coversFileKey, workRegister and tags
   * columns. A change to its format therefore affects all three columns and the rows already
   * stored in them.
   */
  private final StringListConverter stringListConverter = new StringListConverter();

  /**
   * Encodes the print-type int list for the printType column on write and decodes it in both query
   * methods.
   */
  private final IntListConverter printTypeConverter = new IntListConverter();

  /**
   * Used for both the modelFiles and otherFiles columns, so those two columns always share one
   * JSON layout.
   */
  private final FileListConverter fileListConverter = new FileListConverter();

  /**
   * Encodes the file task list into the fileTaskList column with toJson2 and decodes it with
   * fromJson2.
   */
  private final ModelFileListConverter taskListConverter;

  /**
   * Encodes the entity's model origin with toJson3 and decodes it with fromJson3. The column is
   * named modelOriginList, not after the entity property.
   */
  private final ModelOriginJsonConverter modelOriginConverter;

  /**
   * Builds and runs the insert statement, rebinding its parameters from bind on every call.
   */
  private final EntityInsertionAdapter<GroupDraftModelDBEntity> insertAdapter;

  /**
   * Deletes the single row whose id equals the entity's id. No other entity field is read.
   */
  private final EntityDeletionOrUpdateAdapter<GroupDraftModelDBEntity> deleteAdapter;

  /**
   * Rewrites every column of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<GroupDraftModelDBEntity> updateAdapter;

  /**
   * Only creates the converters and adapters. No SQL runs until one of the write or query methods
   * is called.
   */
  public GroupDraftModelDaoImpl(RoomDatabase database) {
    this.taskListConverter = new ModelFileListConverter();
    this.modelOriginConverter = new ModelOriginJsonConverter();
    this.database = database;
    // Anonymous adapter; the order of columns in createQuery and the parameter indexes in bind
    // must stay in step.
    this.insertAdapter = new EntityInsertionAdapter<GroupDraftModelDBEntity>(database) {
      @Override
      public String createQuery() {
        // There are 34 placeholders in the same order as the column list. nullif(?, 0) turns an id
        // of 0 into NULL so SQLite assigns a new key. An entity with id 0 gets a fresh id; one
        // with id 7 is stored as 7. If id 7 already exists, OR ABORT fails the statement with a
        // constraint error and undoes only that statement.
        return "INSERT OR ABORT INTO `groupDraftModel`(`id`,`upDateTime`,`name`,`color`,`category`,`desc`,`pictureIds`,`modelIds`,`modelCount`,`thumbnail`,`coversFileKey`,`printType`,`otherIds`,`modelFiles`,`otherFiles`,`fileTaskList`,`workRegister`,`share`,`userId`,`type`,`license`,`source`,`modelSource`,`widgetId`,`pricingMethod`,`totalPrice`,`newCategory`,`activeId`,`activityId`,`tags`,`modelOriginList`,`maturityRating`,`discount`,`saleTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupDraftModelDBEntity entity) {
        // Indexes are 1-based and follow the column list. id is bound as-is, and the SQL nullif
        // maps 0 to NULL.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUpDateTime());
        // Nullable strings are bound as SQL NULL explicitly, because bindString does not accept a
        // null value.
        if (entity.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getName());
        }
        // color and category come from primitive getters, so they are always bound as numbers. The
        // entity's categoryId is stored in the column named category.
        stmt.bindLong(4, entity.getColor());
        stmt.bindLong(5, entity.getCategoryId());
        if (entity.getDesc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getDesc());
        }
        // pictureTaskIds and modelTaskIds are already strings and go straight into the pictureIds
        // and modelIds columns without conversion.
        if (entity.getPictureTaskIds() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getPictureTaskIds());
        }
        if (entity.getModelTaskIds() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getModelTaskIds());
        }
        stmt.bindLong(9, entity.getModelCount());
        if (entity.getThumbnail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getThumbnail());
        }
        // List fields are first flattened to JSON text. The column gets NULL only when the
        // converter itself returns null.
        final String tmp = stringListConverter.listToJsonString(entity.getCoversFileKey());
        if (tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, tmp);
        }
        // The print-type list uses its own int-list converter, separate from the string-list one.
        final String tmp_1 = printTypeConverter.listToJson(entity.getPrintType());
        if (tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, tmp_1);
        }
        if (entity.getOtherIds() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getOtherIds());
        }
        // Model files and other files go through the same converter, so both columns share one
        // JSON format.
        final String tmp_2 = fileListConverter.toJson(entity.getModelFiles());
        if (tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, tmp_2);
        }
        final String tmp_3 = fileListConverter.toJson(entity.getOtherFiles());
        if (tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, tmp_3);
        }
        // The file task list is written with toJson2, and findById and findByUserId read it back
        // with fromJson2.
        final String tmp_4 = taskListConverter.toJson2(entity.getFileTaskList());
        if (tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, tmp_4);
        }
        final String tmp_5 = stringListConverter.listToJsonString(entity.getWorkRegister());
        if (tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, tmp_5);
        }
        // SQLite has no boolean type, so share is stored as 1 for true and 0 for false.
        final int tmp_6 = entity.getShare() ? 1 : 0;
        stmt.bindLong(18, tmp_6);
        if (entity.getUserId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.getUserId());
        }
        stmt.bindLong(20, entity.getType());
        if (entity.getLicense() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, entity.getLicense());
        }
        // The entity's sourceType is written to the column named source, and modelSource goes to
        // its own column.
        stmt.bindLong(22, entity.getSourceType());
        stmt.bindLong(23, entity.getModelSource());
        if (entity.getWidgetId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, entity.getWidgetId());
        }
        stmt.bindLong(25, entity.getPricingMethod());
        // totalPrice is bound with bindLong and read back with getLong, so its full long range is
        // kept.
        stmt.bindLong(26, entity.getTotalPrice());
        if (entity.getNewCategory() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, entity.getNewCategory());
        }
        if (entity.getActiveId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, entity.getActiveId());
        }
        if (entity.getActivityId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, entity.getActivityId());
        }
        final String tmp_7 = stringListConverter.listToJsonString(entity.getTags());
        if (tmp_7 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, tmp_7);
        }
        // The model origin is written to modelOriginList. Like the other converted fields, a null
        // result becomes SQL NULL.
        final String tmp_8 = modelOriginConverter.toJson3(entity.getModelOrigin());
        if (tmp_8 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, tmp_8);
        }
        if (entity.getMaturityRating() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, entity.getMaturityRating());
        }
        // discount is bound as a number. saleTime, the 34th and last parameter, is text and may be
        // NULL.
        stmt.bindLong(33, entity.getDiscount());
        if (entity.getSaleTime() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, entity.getSaleTime());
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<GroupDraftModelDBEntity>(database) {
      @Override
      public String createQuery() {
        // Only the key is bound. If no row has that id, the statement changes nothing and delete
        // returns 0.
        return "DELETE FROM `groupDraftModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupDraftModelDBEntity entity) {
        // A single parameter, the entity's id, fills the WHERE clause.
        stmt.bindLong(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<GroupDraftModelDBEntity>(database) {
      @Override
      public String createQuery() {
        // There are 35 placeholders: 34 for the SET list, in the same order as the insert, plus
        // the id again for the WHERE clause. SET `id` = ? writes the key back with the same value,
        // so the row keeps its id. OR ABORT undoes the statement if a constraint fails.
        return "UPDATE OR ABORT `groupDraftModel` SET `id` = ?,`upDateTime` = ?,`name` = ?,`color` = ?,`category` = ?,`desc` = ?,`pictureIds` = ?,`modelIds` = ?,`modelCount` = ?,`thumbnail` = ?,`coversFileKey` = ?,`printType` = ?,`otherIds` = ?,`modelFiles` = ?,`otherFiles` = ?,`fileTaskList` = ?,`workRegister` = ?,`share` = ?,`userId` = ?,`type` = ?,`license` = ?,`source` = ?,`modelSource` = ?,`widgetId` = ?,`pricingMethod` = ?,`totalPrice` = ?,`newCategory` = ?,`activeId` = ?,`activityId` = ?,`tags` = ?,`modelOriginList` = ?,`maturityRating` = ?,`discount` = ?,`saleTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupDraftModelDBEntity entity) {
        // Indexes 1 to 34 repeat the insert binding exactly, except that no nullif applies here.
        // An entity with id 0 therefore only updates a row whose id is 0.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUpDateTime());
        if (entity.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getName());
        }
        stmt.bindLong(4, entity.getColor());
        stmt.bindLong(5, entity.getCategoryId());
        if (entity.getDesc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getDesc());
        }
        if (entity.getPictureTaskIds() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getPictureTaskIds());
        }
        if (entity.getModelTaskIds() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getModelTaskIds());
        }
        stmt.bindLong(9, entity.getModelCount());
        if (entity.getThumbnail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getThumbnail());
        }
        // The JSON flattening is the same as in the insert. Any change to a converter or to the
        // column order here must also be made in the insert adapter and in both query methods.
        final String tmp = stringListConverter.listToJsonString(entity.getCoversFileKey());
        if (tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, tmp);
        }
        final String tmp_1 = printTypeConverter.listToJson(entity.getPrintType());
        if (tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, tmp_1);
        }
        if (entity.getOtherIds() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getOtherIds());
        }
        final String tmp_2 = fileListConverter.toJson(entity.getModelFiles());
        if (tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, tmp_2);
        }
        final String tmp_3 = fileListConverter.toJson(entity.getOtherFiles());
        if (tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, tmp_3);
        }
        final String tmp_4 = taskListConverter.toJson2(entity.getFileTaskList());
        if (tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, tmp_4);
        }
        final String tmp_5 = stringListConverter.listToJsonString(entity.getWorkRegister());
        if (tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, tmp_5);
        }
        // Same boolean-to-integer mapping as the insert: true becomes 1, false becomes 0.
        final int tmp_6 = entity.getShare() ? 1 : 0;
        stmt.bindLong(18, tmp_6);
        if (entity.getUserId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.getUserId());
        }
        stmt.bindLong(20, entity.getType());
        if (entity.getLicense() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, entity.getLicense());
        }
        stmt.bindLong(22, entity.getSourceType());
        stmt.bindLong(23, entity.getModelSource());
        if (entity.getWidgetId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, entity.getWidgetId());
        }
        stmt.bindLong(25, entity.getPricingMethod());
        stmt.bindLong(26, entity.getTotalPrice());
        if (entity.getNewCategory() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, entity.getNewCategory());
        }
        if (entity.getActiveId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, entity.getActiveId());
        }
        if (entity.getActivityId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, entity.getActivityId());
        }
        final String tmp_7 = stringListConverter.listToJsonString(entity.getTags());
        if (tmp_7 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, tmp_7);
        }
        final String tmp_8 = modelOriginConverter.toJson3(entity.getModelOrigin());
        if (tmp_8 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, tmp_8);
        }
        if (entity.getMaturityRating() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, entity.getMaturityRating());
        }
        stmt.bindLong(33, entity.getDiscount());
        if (entity.getSaleTime() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, entity.getSaleTime());
        }
        // Index 35 fills the WHERE clause, so the row is matched by the same id that index 1
        // writes back.
        stmt.bindLong(35, entity.getId());
      }
    };
  }

  /**
   * Returns the row id SQLite reports for the newly inserted row. A failed insert throws instead
   * of returning.
   */
  @Override
  public long insertAndGetId(GroupDraftModelDBEntity entity) {
    // Room check that throws when this blocking call is made from inside a suspending Room
    // transaction.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    // If insertAndReturnId throws, setTransactionSuccessful is skipped, and endTransaction in the
    // finally block rolls the insert back.
    try {
      long result = this.insertAdapter.insertAndReturnId(entity);
      // Marks the transaction for commit. The commit itself happens in endTransaction.
      this.database.setTransactionSuccessful();
      return result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public int update(GroupDraftModelDBEntity entity) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // handle returns the number of rows changed: 1 when a row with the entity's id exists, 0
      // when none does. The transaction is committed in both cases.
      int result = this.updateAdapter.handle(entity);
      this.database.setTransactionSuccessful();
      return result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public int delete(GroupDraftModelDBEntity entity) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Returns 1 when the id matched a row and 0 otherwise. A 0 still commits, because nothing
      // was changed.
      int result = this.deleteAdapter.handle(entity);
      this.database.setTransactionSuccessful();
      return result;
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Returns the row with the given id mapped to an entity, or null when no row has that id.
   */
  @Override
  public GroupDraftModelDBEntity findById(long id) {
    final String _sql = "SELECT * FROM groupDraftModel WHERE id = ?";
    // Takes a query object with one argument slot from Room's shared pool. The release call in the
    // finally block returns it to the pool, so every path must reach that block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    this.database.assertNotSuspendingTransaction();
    // maybeCopy is false, so the cursor reads straight from the database without an in-memory
    // copy. That is why it must stay open until mapping ends and be closed in the finally block.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false);
    try {
      // Column positions are looked up by name once, before any row is read, and a missing column
      // throws here. These are table names: category, source, pictureIds, modelIds and
      // modelOriginList feed entity properties with different names.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUpDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upDateTime");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfPictureIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pictureIds");
      final int _cursorIndexOfModelIds = CursorUtil.getColumnIndexOrThrow(_cursor, "modelIds");
      final int _cursorIndexOfModelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "modelCount");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfCoversFileKey = CursorUtil.getColumnIndexOrThrow(_cursor, "coversFileKey");
      final int _cursorIndexOfPrintType = CursorUtil.getColumnIndexOrThrow(_cursor, "printType");
      final int _cursorIndexOfOtherIds = CursorUtil.getColumnIndexOrThrow(_cursor, "otherIds");
      final int _cursorIndexOfModelFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "modelFiles");
      final int _cursorIndexOfOtherFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "otherFiles");
      final int _cursorIndexOfFileTaskList = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTaskList");
      final int _cursorIndexOfWorkRegister = CursorUtil.getColumnIndexOrThrow(_cursor, "workRegister");
      final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "license");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfModelSource = CursorUtil.getColumnIndexOrThrow(_cursor, "modelSource");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfPricingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pricingMethod");
      final int _cursorIndexOfTotalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPrice");
      final int _cursorIndexOfNewCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "newCategory");
      final int _cursorIndexOfActiveId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeId");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfModelOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "modelOriginList");
      final int _cursorIndexOfMaturityRating = CursorUtil.getColumnIndexOrThrow(_cursor, "maturityRating");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfSaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "saleTime");
      final GroupDraftModelDBEntity _result;
      // Only the first row is mapped. Any further rows with the same id are ignored.
      if (_cursor.moveToFirst()) {
        // The entity is filled through setters. Each column is read with the cursor getter that
        // matches its stored type, and getString returns null for a NULL text column.
        _result = new GroupDraftModelDBEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpUpDateTime;
        _tmpUpDateTime = _cursor.getLong(_cursorIndexOfUpDateTime);
        _result.setUpDateTime(_tmpUpDateTime);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategory);
        _result.setCategoryId(_tmpCategoryId);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        _result.setDesc(_tmpDesc);
        final String _tmpPictureTaskIds;
        _tmpPictureTaskIds = _cursor.getString(_cursorIndexOfPictureIds);
        _result.setPictureTaskIds(_tmpPictureTaskIds);
        final String _tmpModelTaskIds;
        _tmpModelTaskIds = _cursor.getString(_cursorIndexOfModelIds);
        _result.setModelTaskIds(_tmpModelTaskIds);
        final int _tmpModelCount;
        _tmpModelCount = _cursor.getInt(_cursorIndexOfModelCount);
        _result.setModelCount(_tmpModelCount);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        _result.setThumbnail(_tmpThumbnail);
        // JSON columns are decoded with the same converter instances that wrote them, which keeps
        // the read and write formats paired.
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCoversFileKey);
        _result.setCoversFileKey(this.stringListConverter.jsonStringToList(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPrintType);
        _result.setPrintType(this.printTypeConverter.jsonToList(_tmp_1));
        final String _tmpOtherIds;
        _tmpOtherIds = _cursor.getString(_cursorIndexOfOtherIds);
        _result.setOtherIds(_tmpOtherIds);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfModelFiles);
        _result.setModelFiles(this.fileListConverter.fromJson(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfOtherFiles);
        _result.setOtherFiles(this.fileListConverter.fromJson(_tmp_3));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfFileTaskList);
        _result.setFileTaskList(this.taskListConverter.fromJson2(_tmp_4));
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfWorkRegister);
        _result.setWorkRegister(this.stringListConverter.jsonStringToList(_tmp_5));
        // Any non-zero integer reads back as true, and 0 reads as false, matching the 1/0 written
        // by the adapters.
        final boolean _tmpShare;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfShare);
        _tmpShare = _tmp_6 != 0;
        _result.setShare(_tmpShare);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpLicense;
        _tmpLicense = _cursor.getString(_cursorIndexOfLicense);
        _result.setLicense(_tmpLicense);
        final int _tmpSourceType;
        _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
        _result.setSourceType(_tmpSourceType);
        final int _tmpModelSource;
        _tmpModelSource = _cursor.getInt(_cursorIndexOfModelSource);
        _result.setModelSource(_tmpModelSource);
        final String _tmpWidgetId;
        _tmpWidgetId = _cursor.getString(_cursorIndexOfWidgetId);
        _result.setWidgetId(_tmpWidgetId);
        final int _tmpPricingMethod;
        _tmpPricingMethod = _cursor.getInt(_cursorIndexOfPricingMethod);
        _result.setPricingMethod(_tmpPricingMethod);
        // totalPrice and discount are read as longs, unlike int columns such as pricingMethod or
        // type.
        final long _tmpTotalPrice;
        _tmpTotalPrice = _cursor.getLong(_cursorIndexOfTotalPrice);
        _result.setTotalPrice(_tmpTotalPrice);
        final String _tmpNewCategory;
        _tmpNewCategory = _cursor.getString(_cursorIndexOfNewCategory);
        _result.setNewCategory(_tmpNewCategory);
        final String _tmpActiveId;
        _tmpActiveId = _cursor.getString(_cursorIndexOfActiveId);
        _result.setActiveId(_tmpActiveId);
        final String _tmpActivityId;
        _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        _result.setActivityId(_tmpActivityId);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfTags);
        _result.setTags(this.stringListConverter.jsonStringToList(_tmp_7));
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfModelOrigin);
        _result.setModelOrigin(this.modelOriginConverter.fromJson3(_tmp_8));
        final String _tmpMaturityRating;
        _tmpMaturityRating = _cursor.getString(_cursorIndexOfMaturityRating);
        _result.setMaturityRating(_tmpMaturityRating);
        final long _tmpDiscount;
        _tmpDiscount = _cursor.getLong(_cursorIndexOfDiscount);
        _result.setDiscount(_tmpDiscount);
        final String _tmpSaleTime;
        _tmpSaleTime = _cursor.getString(_cursorIndexOfSaleTime);
        _result.setSaleTime(_tmpSaleTime);
      } else {
        // No matching row gives null rather than an empty entity, so callers must check the
        // result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, so the pooled query is returned
      // only after nothing reads from it any more.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the rows stored for one user id. A null userId binds NULL, and userId = NULL is never
   * true in SQL, so the count is then 0 even for rows whose userId is NULL.
   */
  @Override
  public int countByUserId(String userId) {
    final String _sql = "SELECT COUNT(*) FROM groupDraftModel WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false);
    try {
      final int _result;
      // COUNT(*) always produces one row, so the fallback of 0 only covers an empty cursor.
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

  /**
   * Returns every row for a user with the newest upDateTime first. An unknown or null userId gives
   * an empty list, never null.
   */
  @Override
  public List<GroupDraftModelDBEntity> findByUserId(String userId) {
    final String _sql = "SELECT * FROM groupDraftModel WHERE userId = ? order by upDateTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL, which matches no row under =, so the loop below runs zero
    // times.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUpDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upDateTime");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfPictureIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pictureIds");
      final int _cursorIndexOfModelIds = CursorUtil.getColumnIndexOrThrow(_cursor, "modelIds");
      final int _cursorIndexOfModelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "modelCount");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfCoversFileKey = CursorUtil.getColumnIndexOrThrow(_cursor, "coversFileKey");
      final int _cursorIndexOfPrintType = CursorUtil.getColumnIndexOrThrow(_cursor, "printType");
      final int _cursorIndexOfOtherIds = CursorUtil.getColumnIndexOrThrow(_cursor, "otherIds");
      final int _cursorIndexOfModelFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "modelFiles");
      final int _cursorIndexOfOtherFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "otherFiles");
      final int _cursorIndexOfFileTaskList = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTaskList");
      final int _cursorIndexOfWorkRegister = CursorUtil.getColumnIndexOrThrow(_cursor, "workRegister");
      final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "license");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfModelSource = CursorUtil.getColumnIndexOrThrow(_cursor, "modelSource");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfPricingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pricingMethod");
      final int _cursorIndexOfTotalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPrice");
      final int _cursorIndexOfNewCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "newCategory");
      final int _cursorIndexOfActiveId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeId");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfModelOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "modelOriginList");
      final int _cursorIndexOfMaturityRating = CursorUtil.getColumnIndexOrThrow(_cursor, "maturityRating");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfSaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "saleTime");
      // The list is sized to the cursor's row count up front, so it does not need to grow while
      // rows are added.
      final List<GroupDraftModelDBEntity> _result = new ArrayList<GroupDraftModelDBEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row in ORDER BY order
      // and returns false after the last one.
      while (_cursor.moveToNext()) {
        final GroupDraftModelDBEntity _item;
        // A new entity is created for each row, and the mapping matches findById column for
        // column. A column added to the table needs the same change in both methods and in both
        // adapters.
        _item = new GroupDraftModelDBEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpUpDateTime;
        _tmpUpDateTime = _cursor.getLong(_cursorIndexOfUpDateTime);
        _item.setUpDateTime(_tmpUpDateTime);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategory);
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        _item.setDesc(_tmpDesc);
        final String _tmpPictureTaskIds;
        _tmpPictureTaskIds = _cursor.getString(_cursorIndexOfPictureIds);
        _item.setPictureTaskIds(_tmpPictureTaskIds);
        final String _tmpModelTaskIds;
        _tmpModelTaskIds = _cursor.getString(_cursorIndexOfModelIds);
        _item.setModelTaskIds(_tmpModelTaskIds);
        final int _tmpModelCount;
        _tmpModelCount = _cursor.getInt(_cursorIndexOfModelCount);
        _item.setModelCount(_tmpModelCount);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        _item.setThumbnail(_tmpThumbnail);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCoversFileKey);
        _item.setCoversFileKey(this.stringListConverter.jsonStringToList(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPrintType);
        _item.setPrintType(this.printTypeConverter.jsonToList(_tmp_1));
        final String _tmpOtherIds;
        _tmpOtherIds = _cursor.getString(_cursorIndexOfOtherIds);
        _item.setOtherIds(_tmpOtherIds);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfModelFiles);
        _item.setModelFiles(this.fileListConverter.fromJson(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfOtherFiles);
        _item.setOtherFiles(this.fileListConverter.fromJson(_tmp_3));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfFileTaskList);
        _item.setFileTaskList(this.taskListConverter.fromJson2(_tmp_4));
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfWorkRegister);
        _item.setWorkRegister(this.stringListConverter.jsonStringToList(_tmp_5));
        final boolean _tmpShare;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfShare);
        _tmpShare = _tmp_6 != 0;
        _item.setShare(_tmpShare);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpLicense;
        _tmpLicense = _cursor.getString(_cursorIndexOfLicense);
        _item.setLicense(_tmpLicense);
        final int _tmpSourceType;
        _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
        _item.setSourceType(_tmpSourceType);
        final int _tmpModelSource;
        _tmpModelSource = _cursor.getInt(_cursorIndexOfModelSource);
        _item.setModelSource(_tmpModelSource);
        final String _tmpWidgetId;
        _tmpWidgetId = _cursor.getString(_cursorIndexOfWidgetId);
        _item.setWidgetId(_tmpWidgetId);
        final int _tmpPricingMethod;
        _tmpPricingMethod = _cursor.getInt(_cursorIndexOfPricingMethod);
        _item.setPricingMethod(_tmpPricingMethod);
        final long _tmpTotalPrice;
        _tmpTotalPrice = _cursor.getLong(_cursorIndexOfTotalPrice);
        _item.setTotalPrice(_tmpTotalPrice);
        final String _tmpNewCategory;
        _tmpNewCategory = _cursor.getString(_cursorIndexOfNewCategory);
        _item.setNewCategory(_tmpNewCategory);
        final String _tmpActiveId;
        _tmpActiveId = _cursor.getString(_cursorIndexOfActiveId);
        _item.setActiveId(_tmpActiveId);
        final String _tmpActivityId;
        _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        _item.setActivityId(_tmpActivityId);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfTags);
        _item.setTags(this.stringListConverter.jsonStringToList(_tmp_7));
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfModelOrigin);
        _item.setModelOrigin(this.modelOriginConverter.fromJson3(_tmp_8));
        final String _tmpMaturityRating;
        _tmpMaturityRating = _cursor.getString(_cursorIndexOfMaturityRating);
        _item.setMaturityRating(_tmpMaturityRating);
        final long _tmpDiscount;
        _tmpDiscount = _cursor.getLong(_cursorIndexOfDiscount);
        _item.setDiscount(_tmpDiscount);
        final String _tmpSaleTime;
        _tmpSaleTime = _cursor.getString(_cursorIndexOfSaleTime);
        _item.setSaleTime(_tmpSaleTime);
        // Rows are appended in cursor order, which keeps the descending upDateTime sort.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when a column lookup or converter throws partway through the loop, so the cursor
      // and the pooled query are always released.
      _cursor.close();
      _statement.release();
    }
  }
}
