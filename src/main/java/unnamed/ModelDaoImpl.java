/*
 * Stores and reads download records and model groups in three SQLite tables: downModel,
 * downCodeModel and groupModel, all through one RoomDatabase handle. The constructor builds one
 * Room adapter per insert, delete and update statement. Each adapter pairs an SQL string with a
 * bind method that copies an entity's getters into numbered placeholders. Write methods wrap a
 * single adapter call in their own transaction. Read methods bind their arguments into a pooled
 * RoomSQLiteQuery, find columns by name, and rebuild beans row by row. Three converter instances
 * turn list and origin properties of GroupModelDBEntity into JSON text when writing and parse that
 * text again when reading.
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

import com.rentetia.libdb.bean.DownGcodeInfoBean;
import com.rentetia.libdb.bean.DownModelInfoBean;
import com.rentetia.libdb.bean.GroupModelDBEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public method overrides DownModelDao, so callers only see the interface. The fields below
 * are the state those methods share. All of them are final and set once, either in their
 * initialisers or in the constructor.
 */
public final class ModelDaoImpl implements DownModelDao {
  /**
   * Database that every adapter and query runs against. Its beginTransaction and endTransaction
   * pair brackets each write, and DBUtil.query uses it to open each read cursor.
   */
  public final RoomDatabase __db;

  /**
   * Insert adapter for downCodeModel rows. It uses ABORT on conflict, so a row that breaks a table
   * constraint makes the insert throw rather than overwrite what is stored.
   */
  public final EntityInsertionAdapter<DownGcodeInfoBean> __insertionAdapterOfDownGcodeInfoBean;

  /**
   * Insert adapter behind insertModels. It binds 22 downModel columns per bean, in the exact
   * column order of its INSERT statement.
   */
  public final EntityInsertionAdapter<DownModelInfoBean> __insertionAdapterOfDownModelInfoBean;

  /**
   * Insert adapter behind insertGroupModel. It binds 29 groupModel columns and passes three
   * properties through the JSON converters declared below before binding them.
   */
  public final EntityInsertionAdapter<GroupModelDBEntity> __insertionAdapterOfGroupModelDBEntity;

  /**
   * Delete adapter for downModel, matching rows on the id column alone. deleteModel and
   * deleteModels both use it, running the statement once per bean.
   */
  public final EntityDeletionOrUpdateAdapter<DownModelInfoBean> __deletionAdapterOfDownModelInfoBean;

  /**
   * Delete adapter for downCodeModel that picks rows by gcodeId only; no other property of the
   * bean affects which rows are removed.
   */
  public final EntityDeletionOrUpdateAdapter<DownGcodeInfoBean> __deletionAdapterOfDownGcodeInfoBean;

  /**
   * Delete adapter for groupModel keyed by the numeric id, used by deleteGroupModel.
   */
  public final EntityDeletionOrUpdateAdapter<GroupModelDBEntity> __deletionAdapterOfGroupModelDBEntity;

  /**
   * Update adapter for downCodeModel. It rewrites every column of rows whose gcodeId equals the
   * bean's gcodeId.
   */
  public final EntityDeletionOrUpdateAdapter<DownGcodeInfoBean> __updateAdapterOfDownGcodeInfoBean;

  /**
   * Update adapter behind updateModel. It rewrites all 22 downModel columns of rows whose id
   * equals the bean's id.
   */
  public final EntityDeletionOrUpdateAdapter<DownModelInfoBean> __updateAdapterOfDownModelInfoBean;

  /**
   * Update adapter for groupModel. It rewrites all 29 columns of the row matching the bean's id,
   * applying the same JSON conversions as the insert adapter.
   */
  public final EntityDeletionOrUpdateAdapter<GroupModelDBEntity> __updateAdapterOfGroupModelDBEntity;

  /**
   * Converts the printType list to JSON text with listToJson when writing, and back with
   * jsonToList when reading. It is shared by both group adapters that write rows and by both group
   * reads.
   */
  public final IntListConverter __intListConverter = new IntListConverter();

  /**
   * Converts the tags list: listToJson when writing and fromJson4 when reading. The two methods
   * must stay format-compatible, or stored tags will not parse back.
   */
  public final StringListConverter __stringListConverter = new StringListConverter();

  /**
   * Converts the modelOrigin property to the text of the modelOriginList column with toJson3, and
   * parses it back with fromJson3.
   */
  public final ModelOriginJsonConverter __modelOriginJsonConverter = new ModelOriginJsonConverter();

  /**
   * Builds all nine adapters up front against the given database. No SQL runs here: each adapter
   * only executes when a DAO method hands it an entity. The converter fields are initialised
   * before this constructor body runs, so the bind methods below can already reach them.
   */
  public ModelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownGcodeInfoBean = new EntityInsertionAdapter<DownGcodeInfoBean>(__db) {
      @Override
      public String createQuery() {
        // Twenty columns and twenty placeholders. The bind method fills them by position, so each
        // index must match the column's place in this list. For example, deviceId is the 13th
        // column and takes index 13.
        return "INSERT OR ABORT INTO `downCodeModel`(`gcodeId`,`sliceid`,`sliceName`,`modelName`,`nickName`,`avatarUrl`,`addTime`,`custom`,`x`,`y`,`z`,`type`,`deviceId`,`deviceName`,`fileSize`,`downloadUrl`,`coverUrl`,`progress`,`status`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // bind fills every placeholder on each call, including the NULL ones. Because of this, a
      // statement reused for the next entity never keeps a value left over from the previous one.
      @Override
      public void bind(SupportSQLiteStatement statement, DownGcodeInfoBean entity) {
        // Nullable String properties go through a bindNull branch because the Android statement
        // rejects a null passed to bindString. The same pattern repeats for every String column in
        // this class.
        if (entity.getGcodeId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getGcodeId());
        }
        if (entity.getSliceid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSliceid());
        }
        if (entity.getSliceName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSliceName());
        }
        if (entity.getModelName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getModelName());
        }
        if (entity.getNickName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getNickName());
        }
        if (entity.getAvatarUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAvatarUrl());
        }
        // Primitive getters need no null branch. addTime, custom, type, fileSize, progress and
        // status are written as 64-bit integers.
        statement.bindLong(7, entity.getAddTime());
        statement.bindLong(8, entity.getCustom());
        // Coordinates x, y and z are bound as doubles, so their fractional parts are stored.
        statement.bindDouble(9, entity.getX());
        statement.bindDouble(10, entity.getY());
        statement.bindDouble(11, entity.getZ());
        statement.bindLong(12, entity.getType());
        if (entity.getDeviceId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getDeviceId());
        }
        if (entity.getDeviceName() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getDeviceName());
        }
        statement.bindLong(15, entity.getFileSize());
        if (entity.getDownloadUrl() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getDownloadUrl());
        }
        if (entity.getCoverUrl() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getCoverUrl());
        }
        statement.bindLong(18, entity.getProgress());
        statement.bindLong(19, entity.getStatus());
        if (entity.getUserId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getUserId());
        }
      }
    };
    // Same bind pattern for downModel, with 22 positions. The list ends with fileSize,
    // downloadUrl, coverUrl, progress, status and userId. These are the fields the read methods
    // later restore through setters rather than through the constructor.
    this.__insertionAdapterOfDownModelInfoBean = new EntityInsertionAdapter<DownModelInfoBean>(__db) {
      @Override
      public String createQuery() {
        // REPLACE makes SQLite delete the conflicting row and insert this one. As a result, no
        // column of the old row survives: a property left null on the new bean is stored as NULL
        // even if the old row held a value.
        return "INSERT OR REPLACE INTO `downModel`(`id`,`modelId`,`name`,`orderId`,`groupId`,`groupName`,`groupThumbnail`,`groupModelCount`,`fileFormat`,`accOpen`,`fileType`,`downUrlCreateTime`,`downUrlExpireTime`,`trailType`,`countTag`,`groupDbId`,`fileSize`,`downloadUrl`,`coverUrl`,`progress`,`status`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // All 22 indexes are bound on every call. This matters because insertModels feeds a whole
      // list through the same statement, one bean after another.
      @Override
      public void bind(SupportSQLiteStatement statement, DownModelInfoBean entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getModelId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getModelId());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getOrderId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getOrderId());
        }
        if (entity.getGroupId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getGroupId());
        }
        if (entity.getGroupName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getGroupName());
        }
        if (entity.getGroupThumbnail() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getGroupThumbnail());
        }
        statement.bindLong(8, entity.getGroupModelCount());
        if (entity.getFileFormat() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFileFormat());
        }
        // SQLite has no boolean type, so accOpen is stored as 1 for true and 0 for false. The read
        // methods turn any non-zero value back into true.
        final int _tmp;
        _tmp = entity.getAccOpen() ? 1 : 0;
        statement.bindLong(10, _tmp);
        // fileType, the two downUrl time values and trailType are primitives, bound directly as
        // integers with no null case.
        statement.bindLong(11, entity.getFileType());
        statement.bindLong(12, entity.getDownUrlCreateTime());
        statement.bindLong(13, entity.getDownUrlExpireTime());
        statement.bindLong(14, entity.getTrailType());
        if (entity.getCountTag() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getCountTag());
        }
        if (entity.getGroupDbId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getGroupDbId());
        }
        // From index 17 on come the properties that the read methods set after construction.
        // Moving a column here means changing the placeholder list, these indexes and the matching
        // update adapter together.
        statement.bindLong(17, entity.getFileSize());
        if (entity.getDownloadUrl() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getDownloadUrl());
        }
        if (entity.getCoverUrl() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getCoverUrl());
        }
        statement.bindLong(20, entity.getProgress());
        statement.bindLong(21, entity.getStatus());
        if (entity.getUserId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getUserId());
        }
      }
    };
    // Insert adapter for groupModel. It mixes plain columns with three JSON-text columns produced
    // by the converter fields.
    this.__insertionAdapterOfGroupModelDBEntity = new EntityInsertionAdapter<GroupModelDBEntity>(__db) {
      @Override
      public String createQuery() {
        // Several column names differ from the getter names. getCategoryId feeds category,
        // getPictureTaskIds feeds pictureIds, getModelTaskIds feeds modelIds, getSourceType feeds
        // source, and getModelOrigin feeds modelOriginList. The bind indexes follow this column
        // list, not the getter names.
        return "INSERT OR ABORT INTO `groupModel`(`id`,`name`,`color`,`category`,`desc`,`pictureIds`,`modelIds`,`otherIds`,`modelCount`,`thumbnail`,`printType`,`share`,`userId`,`type`,`license`,`source`,`modelSource`,`widgetId`,`pricingMethod`,`totalPrice`,`newCategory`,`activeId`,`activityId`,`tags`,`modelOriginList`,`maturityRating`,`addTime`,`discount`,`saleTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds all 29 positions per call. Three of them go through converters first, so an
      // exception from a converter stops the insert before the statement runs.
      @Override
      public void bind(SupportSQLiteStatement statement, GroupModelDBEntity entity) {
        // id is a primitive long, so there is no null branch; the value is written exactly as the
        // getter returns it.
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        statement.bindLong(3, entity.getColor());
        // The category column receives getCategoryId, an int widened to a long by bindLong.
        statement.bindLong(4, entity.getCategoryId());
        if (entity.getDesc() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDesc());
        }
        if (entity.getPictureTaskIds() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPictureTaskIds());
        }
        if (entity.getModelTaskIds() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getModelTaskIds());
        }
        if (entity.getOtherIds() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getOtherIds());
        }
        statement.bindLong(9, entity.getModelCount());
        if (entity.getThumbnail() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getThumbnail());
        }
        final String _tmp;
        // printType is a list stored as JSON text. When the converter returns null the column gets
        // NULL; otherwise it gets the JSON string.
        _tmp = __intListConverter.listToJson(entity.getPrintType());
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp);
        }
        final int _tmp_1;
        // share uses the same 1/0 boolean encoding as accOpen in downModel.
        _tmp_1 = entity.getShare() ? 1 : 0;
        statement.bindLong(12, _tmp_1);
        if (entity.getUserId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getUserId());
        }
        statement.bindLong(14, entity.getType());
        if (entity.getLicense() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getLicense());
        }
        statement.bindLong(16, entity.getSourceType());
        statement.bindLong(17, entity.getModelSource());
        if (entity.getWidgetId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getWidgetId());
        }
        // pricingMethod and totalPrice are bound as integers. totalPrice is read back with
        // getLong, so its full 64-bit range survives a round trip.
        statement.bindLong(19, entity.getPricingMethod());
        statement.bindLong(20, entity.getTotalPrice());
        if (entity.getNewCategory() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getNewCategory());
        }
        if (entity.getActiveId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getActiveId());
        }
        if (entity.getActivityId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getActivityId());
        }
        final String _tmp_2;
        // tags is written with listToJson, but the read path parses it with fromJson4, a
        // differently named method on the same converter.
        _tmp_2 = __stringListConverter.listToJson(entity.getTags());
        if (_tmp_2 == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, _tmp_2);
        }
        final String _tmp_3;
        // modelOrigin is serialised with toJson3 and stored at index 25, the modelOriginList
        // column.
        _tmp_3 = __modelOriginJsonConverter.toJson3(entity.getModelOrigin());
        if (_tmp_3 == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, _tmp_3);
        }
        if (entity.getMaturityRating() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getMaturityRating());
        }
        // addTime and discount are integer columns read back with getLong. saleTime, at index 29,
        // is text and may be NULL.
        statement.bindLong(27, entity.getAddTime());
        statement.bindLong(28, entity.getDiscount());
        if (entity.getSaleTime() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getSaleTime());
        }
      }
    };
    // Delete adapter for downModel. Its statement uses only the primary lookup key, so the bean's
    // other properties do not matter.
    this.__deletionAdapterOfDownModelInfoBean = new EntityDeletionOrUpdateAdapter<DownModelInfoBean>(__db) {
      @Override
      public String createQuery() {
        // Only the id placeholder is bound, so any bean carrying the right id deletes the row,
        // whatever else it holds.
        return "DELETE FROM `downModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DownModelInfoBean entity) {
        // A null id binds NULL. Since `id = NULL` is never true in SQL, such a bean deletes
        // nothing and counts as 0.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    this.__deletionAdapterOfDownGcodeInfoBean = new EntityDeletionOrUpdateAdapter<DownGcodeInfoBean>(__db) {
      @Override
      public String createQuery() {
        // downCodeModel rows are matched on gcodeId only.
        return "DELETE FROM `downCodeModel` WHERE `gcodeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DownGcodeInfoBean entity) {
        // With a null gcodeId the WHERE clause matches no row, so the delete reports 0 affected
        // rows.
        if (entity.getGcodeId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getGcodeId());
        }
      }
    };
    this.__deletionAdapterOfGroupModelDBEntity = new EntityDeletionOrUpdateAdapter<GroupModelDBEntity>(__db) {
      @Override
      public String createQuery() {
        // groupModel rows are removed by their numeric id.
        return "DELETE FROM `groupModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GroupModelDBEntity entity) {
        // The primitive id is always bound, so a bean with id 0 deletes a row stored under 0, if
        // one exists.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfDownGcodeInfoBean = new EntityDeletionOrUpdateAdapter<DownGcodeInfoBean>(__db) {
      @Override
      public String createQuery() {
        // The SET list also assigns gcodeId, and the WHERE clause reads gcodeId again as its 21st
        // placeholder. Both come from the same getter, so the key is written back unchanged and
        // only rows already holding it are touched. With OR ABORT, a constraint violation throws
        // and leaves the row as it was.
        return "UPDATE OR ABORT `downCodeModel` SET `gcodeId` = ?,`sliceid` = ?,`sliceName` = ?,`modelName` = ?,`nickName` = ?,`avatarUrl` = ?,`addTime` = ?,`custom` = ?,`x` = ?,`y` = ?,`z` = ?,`type` = ?,`deviceId` = ?,`deviceName` = ?,`fileSize` = ?,`downloadUrl` = ?,`coverUrl` = ?,`progress` = ?,`status` = ?,`userId` = ? WHERE `gcodeId` = ?";
      }

      // Binds the 20 SET values in the same order as the insert adapter, then the key once more
      // for the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement statement, DownGcodeInfoBean entity) {
        if (entity.getGcodeId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getGcodeId());
        }
        if (entity.getSliceid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSliceid());
        }
        if (entity.getSliceName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSliceName());
        }
        if (entity.getModelName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getModelName());
        }
        if (entity.getNickName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getNickName());
        }
        if (entity.getAvatarUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAvatarUrl());
        }
        statement.bindLong(7, entity.getAddTime());
        statement.bindLong(8, entity.getCustom());
        statement.bindDouble(9, entity.getX());
        statement.bindDouble(10, entity.getY());
        statement.bindDouble(11, entity.getZ());
        statement.bindLong(12, entity.getType());
        if (entity.getDeviceId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getDeviceId());
        }
        if (entity.getDeviceName() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getDeviceName());
        }
        statement.bindLong(15, entity.getFileSize());
        if (entity.getDownloadUrl() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getDownloadUrl());
        }
        if (entity.getCoverUrl() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getCoverUrl());
        }
        statement.bindLong(18, entity.getProgress());
        statement.bindLong(19, entity.getStatus());
        if (entity.getUserId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getUserId());
        }
        // Position 21 is the WHERE key and repeats the value bound at position 1. A bean whose
        // gcodeId is null therefore matches nothing and updates 0 rows.
        if (entity.getGcodeId() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getGcodeId());
        }
      }
    };
    // Update adapter for downModel, binding one position more than the insert adapter because of
    // the trailing WHERE key.
    this.__updateAdapterOfDownModelInfoBean = new EntityDeletionOrUpdateAdapter<DownModelInfoBean>(__db) {
      @Override
      public String createQuery() {
        // 23 placeholders: the 22 SET values in the insert's column order, then the id for WHERE.
        // OR ABORT makes a constraint violation throw and undo this statement.
        return "UPDATE OR ABORT `downModel` SET `id` = ?,`modelId` = ?,`name` = ?,`orderId` = ?,`groupId` = ?,`groupName` = ?,`groupThumbnail` = ?,`groupModelCount` = ?,`fileFormat` = ?,`accOpen` = ?,`fileType` = ?,`downUrlCreateTime` = ?,`downUrlExpireTime` = ?,`trailType` = ?,`countTag` = ?,`groupDbId` = ?,`fileSize` = ?,`downloadUrl` = ?,`coverUrl` = ?,`progress` = ?,`status` = ?,`userId` = ? WHERE `id` = ?";
      }

      // The SET indexes 1 to 22 mirror the insert adapter's bind exactly. Both adapters must
      // change together whenever a column is added or moved.
      @Override
      public void bind(SupportSQLiteStatement statement, DownModelInfoBean entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getModelId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getModelId());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getOrderId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getOrderId());
        }
        if (entity.getGroupId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getGroupId());
        }
        if (entity.getGroupName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getGroupName());
        }
        if (entity.getGroupThumbnail() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getGroupThumbnail());
        }
        statement.bindLong(8, entity.getGroupModelCount());
        if (entity.getFileFormat() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFileFormat());
        }
        // accOpen uses the same 1/0 encoding here as in the insert adapter, so a read after an
        // update returns the boolean that was written.
        final int _tmp;
        _tmp = entity.getAccOpen() ? 1 : 0;
        statement.bindLong(10, _tmp);
        statement.bindLong(11, entity.getFileType());
        statement.bindLong(12, entity.getDownUrlCreateTime());
        statement.bindLong(13, entity.getDownUrlExpireTime());
        statement.bindLong(14, entity.getTrailType());
        if (entity.getCountTag() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getCountTag());
        }
        if (entity.getGroupDbId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getGroupDbId());
        }
        statement.bindLong(17, entity.getFileSize());
        if (entity.getDownloadUrl() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getDownloadUrl());
        }
        if (entity.getCoverUrl() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getCoverUrl());
        }
        statement.bindLong(20, entity.getProgress());
        statement.bindLong(21, entity.getStatus());
        if (entity.getUserId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getUserId());
        }
        // Index 23 binds the id again for the WHERE clause. updateModel returns 0 when no stored
        // row has this id, and nothing is inserted in that case.
        if (entity.getId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getId());
        }
      }
    };
    // Update adapter for groupModel, reusing the insert adapter's column order for its SET clause.
    this.__updateAdapterOfGroupModelDBEntity = new EntityDeletionOrUpdateAdapter<GroupModelDBEntity>(__db) {
      @Override
      public String createQuery() {
        // 30 placeholders: the 29 insert columns as SET values, then id for the WHERE clause.
        return "UPDATE OR ABORT `groupModel` SET `id` = ?,`name` = ?,`color` = ?,`category` = ?,`desc` = ?,`pictureIds` = ?,`modelIds` = ?,`otherIds` = ?,`modelCount` = ?,`thumbnail` = ?,`printType` = ?,`share` = ?,`userId` = ?,`type` = ?,`license` = ?,`source` = ?,`modelSource` = ?,`widgetId` = ?,`pricingMethod` = ?,`totalPrice` = ?,`newCategory` = ?,`activeId` = ?,`activityId` = ?,`tags` = ?,`modelOriginList` = ?,`maturityRating` = ?,`addTime` = ?,`discount` = ?,`saleTime` = ? WHERE `id` = ?";
      }

      // Binds the same 29 values as the group insert adapter, then the id at position 30.
      @Override
      public void bind(SupportSQLiteStatement statement, GroupModelDBEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        statement.bindLong(3, entity.getColor());
        statement.bindLong(4, entity.getCategoryId());
        if (entity.getDesc() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDesc());
        }
        if (entity.getPictureTaskIds() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPictureTaskIds());
        }
        if (entity.getModelTaskIds() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getModelTaskIds());
        }
        if (entity.getOtherIds() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getOtherIds());
        }
        statement.bindLong(9, entity.getModelCount());
        if (entity.getThumbnail() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getThumbnail());
        }
        final String _tmp;
        // The list properties go through the same converter calls as in the insert adapter. An
        // updated row is therefore parsed by jsonToList, fromJson4 and fromJson3 exactly like a
        // freshly inserted one.
        _tmp = __intListConverter.listToJson(entity.getPrintType());
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = entity.getShare() ? 1 : 0;
        statement.bindLong(12, _tmp_1);
        if (entity.getUserId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getUserId());
        }
        statement.bindLong(14, entity.getType());
        if (entity.getLicense() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getLicense());
        }
        statement.bindLong(16, entity.getSourceType());
        statement.bindLong(17, entity.getModelSource());
        if (entity.getWidgetId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getWidgetId());
        }
        statement.bindLong(19, entity.getPricingMethod());
        statement.bindLong(20, entity.getTotalPrice());
        if (entity.getNewCategory() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getNewCategory());
        }
        if (entity.getActiveId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getActiveId());
        }
        if (entity.getActivityId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getActivityId());
        }
        final String _tmp_2;
        _tmp_2 = __stringListConverter.listToJson(entity.getTags());
        if (_tmp_2 == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __modelOriginJsonConverter.toJson3(entity.getModelOrigin());
        if (_tmp_3 == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, _tmp_3);
        }
        if (entity.getMaturityRating() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getMaturityRating());
        }
        statement.bindLong(27, entity.getAddTime());
        statement.bindLong(28, entity.getDiscount());
        if (entity.getSaleTime() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getSaleTime());
        }
        // The WHERE id is the 30th placeholder and repeats position 1, so this update never
        // changes a row's id.
        statement.bindLong(30, entity.getId());
      }
    };
  }

  /**
   * Inserts the whole list in one transaction; a row whose id is already stored replaces it
   * (REPLACE, as the DAO declares). If any row fails, the exception skips setTransactionSuccessful
   * and endTransaction rolls back the rows already inserted, so the batch is all or nothing.
   */
  @Override
  public List<Long> insertModels(ArrayList<DownModelInfoBean> models) {
    // assertNotSuspendingTransaction throws IllegalStateException when this blocking call comes
    // from a coroutine context that inherited a suspending Room transaction but is not running on
    // that transaction's thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnIdsList runs the insert once per bean, in list order, and returns the
      // SQLite rowids in the same order; for example, three beans give three ids. An empty list
      // returns an empty list and writes nothing.
      List<Long> _result = __insertionAdapterOfDownModelInfoBean.insertAndReturnIdsList(models);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the downModel row matching the bean's id, inside its own transaction. It returns the
   * number of rows removed, which is 0 when none matched.
   */
  @Override
  public int deleteModel(DownModelInfoBean model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle executes the delete statement once for this bean and returns how many rows it
      // changed.
      int _result = __deletionAdapterOfDownModelInfoBean.handle(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each bean's row inside one transaction, so the batch is all or nothing. An exception
   * from any single delete skips setTransactionSuccessful, and endTransaction then rolls back the
   * deletes already done.
   */
  @Override
  public int deleteModels(List<DownModelInfoBean> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple adds up the per-bean counts. For three beans where one id is missing from
      // the table, the result is 2.
      int _result = __deletionAdapterOfDownModelInfoBean.handleMultiple(models);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one group row in its own transaction and returns its SQLite rowid. Because the adapter
   * uses ABORT, a conflicting row makes insertAndReturnId throw; the transaction is then never
   * marked successful and nothing is written.
   */
  @Override
  public long insertGroupModel(GroupModelDBEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfGroupModelDBEntity.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the group row whose id equals the bean's id and returns how many rows were deleted, 0
   * when that id is absent.
   */
  @Override
  public int deleteGroupModel(GroupModelDBEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _result = __deletionAdapterOfGroupModelDBEntity.handle(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Looks up one downModel row by userId, modelId and groupDbId together and rebuilds it as a
   * bean. Returns null when no row matches.
   */
  @Override
  public DownModelInfoBean findModel(String userId, String modelId, String groupDbId) {
    // All three conditions must hold. If several rows satisfy them, only the first row the cursor
    // yields is returned, and without ORDER BY SQLite does not guarantee which one that is.
    final String _sql = "SELECT * FROM downModel WHERE userId = ? AND modelId = ? AND groupDbId = ?";
    // acquire takes a query object from Room's pool, sized for 3 arguments. The finally block
    // below must release it so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and `userId = NULL` is never true. Passing null for any of
    // the three keys therefore makes the lookup return null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (modelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, modelId);
    }
    _argIndex = 3;
    if (groupDbId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupDbId);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag tells DBUtil.query not to copy the result into an in-memory cursor. This
    // method reads the live cursor directly and must close it itself.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before any row is read. With SELECT * this
      // keeps the mapping correct whatever the table's column order. A missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfGroupThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "groupThumbnail");
      final int _cursorIndexOfGroupModelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "groupModelCount");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
      final int _cursorIndexOfAccOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "accOpen");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfDownUrlCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrlCreateTime");
      final int _cursorIndexOfDownUrlExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrlExpireTime");
      final int _cursorIndexOfTrailType = CursorUtil.getColumnIndexOrThrow(_cursor, "trailType");
      final int _cursorIndexOfCountTag = CursorUtil.getColumnIndexOrThrow(_cursor, "countTag");
      final int _cursorIndexOfGroupDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDbId");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final DownModelInfoBean _result;
      // moveToFirst returns false on an empty result, which leads to the null return below.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpModelId;
        if (_cursor.isNull(_cursorIndexOfModelId)) {
          _tmpModelId = null;
        } else {
          _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpGroupThumbnail;
        if (_cursor.isNull(_cursorIndexOfGroupThumbnail)) {
          _tmpGroupThumbnail = null;
        } else {
          _tmpGroupThumbnail = _cursor.getString(_cursorIndexOfGroupThumbnail);
        }
        // Integer columns are read without an isNull check, so a stored NULL cannot be told apart
        // from a number here.
        final int _tmpGroupModelCount;
        _tmpGroupModelCount = _cursor.getInt(_cursorIndexOfGroupModelCount);
        final String _tmpFileFormat;
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _tmpFileFormat = null;
        } else {
          _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        final boolean _tmpAccOpen;
        final int _tmp;
        // Decodes accOpen: 0 gives false, and any other stored integer, such as 1 or 2, gives
        // true.
        _tmp = _cursor.getInt(_cursorIndexOfAccOpen);
        _tmpAccOpen = _tmp != 0;
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final long _tmpDownUrlCreateTime;
        _tmpDownUrlCreateTime = _cursor.getLong(_cursorIndexOfDownUrlCreateTime);
        final long _tmpDownUrlExpireTime;
        _tmpDownUrlExpireTime = _cursor.getLong(_cursorIndexOfDownUrlExpireTime);
        final int _tmpTrailType;
        _tmpTrailType = _cursor.getInt(_cursorIndexOfTrailType);
        final String _tmpCountTag;
        if (_cursor.isNull(_cursorIndexOfCountTag)) {
          _tmpCountTag = null;
        } else {
          _tmpCountTag = _cursor.getString(_cursorIndexOfCountTag);
        }
        final String _tmpGroupDbId;
        if (_cursor.isNull(_cursorIndexOfGroupDbId)) {
          _tmpGroupDbId = null;
        } else {
          _tmpGroupDbId = _cursor.getString(_cursorIndexOfGroupDbId);
        }
        // The constructor takes the first 16 columns in this exact argument order. fileSize,
        // downloadUrl, coverUrl, progress, status and userId are not constructor arguments; the
        // setters that follow fill them.
        _result = new DownModelInfoBean(_tmpId,_tmpModelId,_tmpName,_tmpOrderId,_tmpGroupId,_tmpGroupName,_tmpGroupThumbnail,_tmpGroupModelCount,_tmpFileFormat,_tmpAccOpen,_tmpFileType,_tmpDownUrlCreateTime,_tmpDownUrlExpireTime,_tmpTrailType,_tmpCountTag,_tmpGroupDbId);
        // fileSize is read as a long, matching the bindLong at index 17 in the write adapters.
        _result.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        final String _tmpDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        _result.setDownloadUrl(_tmpDownloadUrl);
        final String _tmpCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        _result.setCoverUrl(_tmpCoverUrl);
        _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
      } else {
        // With no matching row, the caller receives null rather than an empty bean.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement happens even when a column lookup or
      // read throws, so neither resource stays held.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Rewrites the downModel row whose id matches the bean, inside a transaction, and returns the
   * count of rows changed. It never inserts: a bean not yet stored yields 0 and leaves the table
   * unchanged.
   */
  @Override
  public int updateModel(DownModelInfoBean model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _result = __updateAdapterOfDownModelInfoBean.handle(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every downModel row of one user with the given groupDbId. Unlike findModel, it keeps
   * all matches instead of just the first.
   */
  @Override
  public List<DownModelInfoBean> findModelsByGroupDbId(String userId, String groupDbId) {
    // Filters on groupDbId, a separate column from the groupId that findModelsByUserAndGroup uses;
    // each row stores the two values independently.
    final String _sql = "SELECT * FROM downModel WHERE userId = ? AND groupDbId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (groupDbId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupDbId);
    }
    // The same thread check as the write methods runs before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfGroupThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "groupThumbnail");
      final int _cursorIndexOfGroupModelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "groupModelCount");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
      final int _cursorIndexOfAccOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "accOpen");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfDownUrlCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrlCreateTime");
      final int _cursorIndexOfDownUrlExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrlExpireTime");
      final int _cursorIndexOfTrailType = CursorUtil.getColumnIndexOrThrow(_cursor, "trailType");
      final int _cursorIndexOfCountTag = CursorUtil.getColumnIndexOrThrow(_cursor, "countTag");
      final int _cursorIndexOfGroupDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDbId");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      // getCount presizes the list. The result is never null: an empty cursor gives an empty list.
      final List<DownModelInfoBean> _result = new ArrayList<DownModelInfoBean>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row from the first one
      // until it returns false after the last.
      while (_cursor.moveToNext()) {
        final DownModelInfoBean _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpModelId;
        if (_cursor.isNull(_cursorIndexOfModelId)) {
          _tmpModelId = null;
        } else {
          _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpGroupThumbnail;
        if (_cursor.isNull(_cursorIndexOfGroupThumbnail)) {
          _tmpGroupThumbnail = null;
        } else {
          _tmpGroupThumbnail = _cursor.getString(_cursorIndexOfGroupThumbnail);
        }
        final int _tmpGroupModelCount;
        _tmpGroupModelCount = _cursor.getInt(_cursorIndexOfGroupModelCount);
        final String _tmpFileFormat;
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _tmpFileFormat = null;
        } else {
          _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        final boolean _tmpAccOpen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAccOpen);
        _tmpAccOpen = _tmp != 0;
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final long _tmpDownUrlCreateTime;
        _tmpDownUrlCreateTime = _cursor.getLong(_cursorIndexOfDownUrlCreateTime);
        final long _tmpDownUrlExpireTime;
        _tmpDownUrlExpireTime = _cursor.getLong(_cursorIndexOfDownUrlExpireTime);
        final int _tmpTrailType;
        _tmpTrailType = _cursor.getInt(_cursorIndexOfTrailType);
        final String _tmpCountTag;
        if (_cursor.isNull(_cursorIndexOfCountTag)) {
          _tmpCountTag = null;
        } else {
          _tmpCountTag = _cursor.getString(_cursorIndexOfCountTag);
        }
        final String _tmpGroupDbId;
        if (_cursor.isNull(_cursorIndexOfGroupDbId)) {
          _tmpGroupDbId = null;
        } else {
          _tmpGroupDbId = _cursor.getString(_cursorIndexOfGroupDbId);
        }
        // Each iteration builds a fresh bean, so the list holds independent objects, one per row,
        // in cursor order.
        _item = new DownModelInfoBean(_tmpId,_tmpModelId,_tmpName,_tmpOrderId,_tmpGroupId,_tmpGroupName,_tmpGroupThumbnail,_tmpGroupModelCount,_tmpFileFormat,_tmpAccOpen,_tmpFileType,_tmpDownUrlCreateTime,_tmpDownUrlExpireTime,_tmpTrailType,_tmpCountTag,_tmpGroupDbId);
        _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        final String _tmpDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        _item.setDownloadUrl(_tmpDownloadUrl);
        final String _tmpCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        _item.setCoverUrl(_tmpCoverUrl);
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same row mapping as findModelsByGroupDbId, but filters on the groupId column. Passing
   * null for either argument returns an empty list.
   */
  @Override
  public List<DownModelInfoBean> findModelsByUserAndGroup(String userId, String groupId) {
    // Both conditions must match. Without ORDER BY, the rows come back in whatever order SQLite
    // produces.
    final String _sql = "SELECT * FROM downModel WHERE userId = ? AND groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfGroupThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "groupThumbnail");
      final int _cursorIndexOfGroupModelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "groupModelCount");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
      final int _cursorIndexOfAccOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "accOpen");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfDownUrlCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrlCreateTime");
      final int _cursorIndexOfDownUrlExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrlExpireTime");
      final int _cursorIndexOfTrailType = CursorUtil.getColumnIndexOrThrow(_cursor, "trailType");
      final int _cursorIndexOfCountTag = CursorUtil.getColumnIndexOrThrow(_cursor, "countTag");
      final int _cursorIndexOfGroupDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDbId");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final List<DownModelInfoBean> _result = new ArrayList<DownModelInfoBean>(_cursor.getCount());
      // The per-row mapping is copied in every downModel reader in this class. Adding or renaming
      // a column means editing each of them, plus the adapters.
      while (_cursor.moveToNext()) {
        final DownModelInfoBean _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpModelId;
        if (_cursor.isNull(_cursorIndexOfModelId)) {
          _tmpModelId = null;
        } else {
          _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpGroupThumbnail;
        if (_cursor.isNull(_cursorIndexOfGroupThumbnail)) {
          _tmpGroupThumbnail = null;
        } else {
          _tmpGroupThumbnail = _cursor.getString(_cursorIndexOfGroupThumbnail);
        }
        final int _tmpGroupModelCount;
        _tmpGroupModelCount = _cursor.getInt(_cursorIndexOfGroupModelCount);
        final String _tmpFileFormat;
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _tmpFileFormat = null;
        } else {
          _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        final boolean _tmpAccOpen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAccOpen);
        _tmpAccOpen = _tmp != 0;
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final long _tmpDownUrlCreateTime;
        _tmpDownUrlCreateTime = _cursor.getLong(_cursorIndexOfDownUrlCreateTime);
        final long _tmpDownUrlExpireTime;
        _tmpDownUrlExpireTime = _cursor.getLong(_cursorIndexOfDownUrlExpireTime);
        final int _tmpTrailType;
        _tmpTrailType = _cursor.getInt(_cursorIndexOfTrailType);
        final String _tmpCountTag;
        if (_cursor.isNull(_cursorIndexOfCountTag)) {
          _tmpCountTag = null;
        } else {
          _tmpCountTag = _cursor.getString(_cursorIndexOfCountTag);
        }
        final String _tmpGroupDbId;
        if (_cursor.isNull(_cursorIndexOfGroupDbId)) {
          _tmpGroupDbId = null;
        } else {
          _tmpGroupDbId = _cursor.getString(_cursorIndexOfGroupDbId);
        }
        _item = new DownModelInfoBean(_tmpId,_tmpModelId,_tmpName,_tmpOrderId,_tmpGroupId,_tmpGroupName,_tmpGroupThumbnail,_tmpGroupModelCount,_tmpFileFormat,_tmpAccOpen,_tmpFileType,_tmpDownUrlCreateTime,_tmpDownUrlExpireTime,_tmpTrailType,_tmpCountTag,_tmpGroupDbId);
        _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        final String _tmpDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        _item.setDownloadUrl(_tmpDownloadUrl);
        final String _tmpCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        _item.setCoverUrl(_tmpCoverUrl);
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the downModel rows of one user that share a countTag value. Rows whose countTag is NULL
   * can never match, because the comparison uses = rather than IS.
   */
  @Override
  public List<DownModelInfoBean> findModelsByCountTag(String userId, String countTag) {
    final String _sql = "SELECT * FROM downModel WHERE userId = ? AND countTag = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (countTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countTag);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfGroupThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "groupThumbnail");
      final int _cursorIndexOfGroupModelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "groupModelCount");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
      final int _cursorIndexOfAccOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "accOpen");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfDownUrlCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrlCreateTime");
      final int _cursorIndexOfDownUrlExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrlExpireTime");
      final int _cursorIndexOfTrailType = CursorUtil.getColumnIndexOrThrow(_cursor, "trailType");
      final int _cursorIndexOfCountTag = CursorUtil.getColumnIndexOrThrow(_cursor, "countTag");
      final int _cursorIndexOfGroupDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDbId");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      // Presized from the row count, so a user with no tagged rows gets an empty list rather than
      // null.
      final List<DownModelInfoBean> _result = new ArrayList<DownModelInfoBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DownModelInfoBean _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpModelId;
        if (_cursor.isNull(_cursorIndexOfModelId)) {
          _tmpModelId = null;
        } else {
          _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpGroupThumbnail;
        if (_cursor.isNull(_cursorIndexOfGroupThumbnail)) {
          _tmpGroupThumbnail = null;
        } else {
          _tmpGroupThumbnail = _cursor.getString(_cursorIndexOfGroupThumbnail);
        }
        final int _tmpGroupModelCount;
        _tmpGroupModelCount = _cursor.getInt(_cursorIndexOfGroupModelCount);
        final String _tmpFileFormat;
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _tmpFileFormat = null;
        } else {
          _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        final boolean _tmpAccOpen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAccOpen);
        _tmpAccOpen = _tmp != 0;
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final long _tmpDownUrlCreateTime;
        _tmpDownUrlCreateTime = _cursor.getLong(_cursorIndexOfDownUrlCreateTime);
        final long _tmpDownUrlExpireTime;
        _tmpDownUrlExpireTime = _cursor.getLong(_cursorIndexOfDownUrlExpireTime);
        final int _tmpTrailType;
        _tmpTrailType = _cursor.getInt(_cursorIndexOfTrailType);
        final String _tmpCountTag;
        if (_cursor.isNull(_cursorIndexOfCountTag)) {
          _tmpCountTag = null;
        } else {
          _tmpCountTag = _cursor.getString(_cursorIndexOfCountTag);
        }
        final String _tmpGroupDbId;
        if (_cursor.isNull(_cursorIndexOfGroupDbId)) {
          _tmpGroupDbId = null;
        } else {
          _tmpGroupDbId = _cursor.getString(_cursorIndexOfGroupDbId);
        }
        // Only the first 16 values go into the constructor; the trailing six columns are applied
        // afterwards through setters.
        _item = new DownModelInfoBean(_tmpId,_tmpModelId,_tmpName,_tmpOrderId,_tmpGroupId,_tmpGroupName,_tmpGroupThumbnail,_tmpGroupModelCount,_tmpFileFormat,_tmpAccOpen,_tmpFileType,_tmpDownUrlCreateTime,_tmpDownUrlExpireTime,_tmpTrailType,_tmpCountTag,_tmpGroupDbId);
        _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        final String _tmpDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        _item.setDownloadUrl(_tmpDownloadUrl);
        final String _tmpCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        _item.setCoverUrl(_tmpCoverUrl);
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches the downModel row with this id for this user. Because of the userId condition, a row
   * stored under another user is not returned even when its id matches.
   */
  @Override
  public DownModelInfoBean findModelByDbId(String userId, String entityId) {
    // Both conditions apply, and the first matching row is mapped the same way findModel maps its
    // row.
    final String _sql = "SELECT * FROM downModel WHERE userId = ? AND id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (entityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entityId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfGroupThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "groupThumbnail");
      final int _cursorIndexOfGroupModelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "groupModelCount");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
      final int _cursorIndexOfAccOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "accOpen");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfDownUrlCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrlCreateTime");
      final int _cursorIndexOfDownUrlExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrlExpireTime");
      final int _cursorIndexOfTrailType = CursorUtil.getColumnIndexOrThrow(_cursor, "trailType");
      final int _cursorIndexOfCountTag = CursorUtil.getColumnIndexOrThrow(_cursor, "countTag");
      final int _cursorIndexOfGroupDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDbId");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final DownModelInfoBean _result;
      // An empty result sets _result to null, which is what the caller receives.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpModelId;
        if (_cursor.isNull(_cursorIndexOfModelId)) {
          _tmpModelId = null;
        } else {
          _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpGroupThumbnail;
        if (_cursor.isNull(_cursorIndexOfGroupThumbnail)) {
          _tmpGroupThumbnail = null;
        } else {
          _tmpGroupThumbnail = _cursor.getString(_cursorIndexOfGroupThumbnail);
        }
        final int _tmpGroupModelCount;
        _tmpGroupModelCount = _cursor.getInt(_cursorIndexOfGroupModelCount);
        final String _tmpFileFormat;
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _tmpFileFormat = null;
        } else {
          _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        final boolean _tmpAccOpen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAccOpen);
        _tmpAccOpen = _tmp != 0;
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final long _tmpDownUrlCreateTime;
        _tmpDownUrlCreateTime = _cursor.getLong(_cursorIndexOfDownUrlCreateTime);
        final long _tmpDownUrlExpireTime;
        _tmpDownUrlExpireTime = _cursor.getLong(_cursorIndexOfDownUrlExpireTime);
        final int _tmpTrailType;
        _tmpTrailType = _cursor.getInt(_cursorIndexOfTrailType);
        final String _tmpCountTag;
        if (_cursor.isNull(_cursorIndexOfCountTag)) {
          _tmpCountTag = null;
        } else {
          _tmpCountTag = _cursor.getString(_cursorIndexOfCountTag);
        }
        final String _tmpGroupDbId;
        if (_cursor.isNull(_cursorIndexOfGroupDbId)) {
          _tmpGroupDbId = null;
        } else {
          _tmpGroupDbId = _cursor.getString(_cursorIndexOfGroupDbId);
        }
        _result = new DownModelInfoBean(_tmpId,_tmpModelId,_tmpName,_tmpOrderId,_tmpGroupId,_tmpGroupName,_tmpGroupThumbnail,_tmpGroupModelCount,_tmpFileFormat,_tmpAccOpen,_tmpFileType,_tmpDownUrlCreateTime,_tmpDownUrlExpireTime,_tmpTrailType,_tmpCountTag,_tmpGroupDbId);
        _result.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        final String _tmpDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        _result.setDownloadUrl(_tmpDownloadUrl);
        final String _tmpCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        _result.setCoverUrl(_tmpCoverUrl);
        _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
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
   * Loads one groupModel row by its numeric id and rebuilds it through setters, running the three
   * JSON columns back through the converters.
   */
  @Override
  public GroupModelDBEntity findGroupModelById(long dbId) {
    final String _sql = "SELECT * FROM groupModel WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is a primitive long, so it is always bound and this lookup has no null case.
    _statement.bindLong(_argIndex, dbId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      // The cursor column category feeds the categoryId property. Likewise, pictureIds, modelIds,
      // source and modelOriginList below feed properties with other names. These strings must
      // match the column names in the adapters' SQL.
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfPictureTaskIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pictureIds");
      final int _cursorIndexOfModelTaskIds = CursorUtil.getColumnIndexOrThrow(_cursor, "modelIds");
      final int _cursorIndexOfOtherIds = CursorUtil.getColumnIndexOrThrow(_cursor, "otherIds");
      final int _cursorIndexOfModelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "modelCount");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfPrintType = CursorUtil.getColumnIndexOrThrow(_cursor, "printType");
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
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfSaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "saleTime");
      final GroupModelDBEntity _result;
      // Only the first row is mapped; when there is no row, the method returns null.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        final String _tmpDesc;
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        }
        final String _tmpPictureTaskIds;
        if (_cursor.isNull(_cursorIndexOfPictureTaskIds)) {
          _tmpPictureTaskIds = null;
        } else {
          _tmpPictureTaskIds = _cursor.getString(_cursorIndexOfPictureTaskIds);
        }
        final String _tmpModelTaskIds;
        if (_cursor.isNull(_cursorIndexOfModelTaskIds)) {
          _tmpModelTaskIds = null;
        } else {
          _tmpModelTaskIds = _cursor.getString(_cursorIndexOfModelTaskIds);
        }
        final String _tmpOtherIds;
        if (_cursor.isNull(_cursorIndexOfOtherIds)) {
          _tmpOtherIds = null;
        } else {
          _tmpOtherIds = _cursor.getString(_cursorIndexOfOtherIds);
        }
        final int _tmpModelCount;
        _tmpModelCount = _cursor.getInt(_cursorIndexOfModelCount);
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        // printType is first read as raw JSON text, or null, and is only converted when its setter
        // is called below.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPrintType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPrintType);
        }
        final boolean _tmpShare;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShare);
        // Any non-zero share value reads back as true.
        _tmpShare = _tmp_1 != 0;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpLicense;
        if (_cursor.isNull(_cursorIndexOfLicense)) {
          _tmpLicense = null;
        } else {
          _tmpLicense = _cursor.getString(_cursorIndexOfLicense);
        }
        final int _tmpSourceType;
        _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
        final int _tmpModelSource;
        _tmpModelSource = _cursor.getInt(_cursorIndexOfModelSource);
        final String _tmpWidgetId;
        if (_cursor.isNull(_cursorIndexOfWidgetId)) {
          _tmpWidgetId = null;
        } else {
          _tmpWidgetId = _cursor.getString(_cursorIndexOfWidgetId);
        }
        final int _tmpPricingMethod;
        _tmpPricingMethod = _cursor.getInt(_cursorIndexOfPricingMethod);
        final long _tmpTotalPrice;
        // totalPrice is read with getLong, the same width as the bindLong used to write it.
        _tmpTotalPrice = _cursor.getLong(_cursorIndexOfTotalPrice);
        final String _tmpNewCategory;
        if (_cursor.isNull(_cursorIndexOfNewCategory)) {
          _tmpNewCategory = null;
        } else {
          _tmpNewCategory = _cursor.getString(_cursorIndexOfNewCategory);
        }
        final String _tmpActiveId;
        if (_cursor.isNull(_cursorIndexOfActiveId)) {
          _tmpActiveId = null;
        } else {
          _tmpActiveId = _cursor.getString(_cursorIndexOfActiveId);
        }
        final String _tmpActivityId;
        if (_cursor.isNull(_cursorIndexOfActivityId)) {
          _tmpActivityId = null;
        } else {
          _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        }
        // tags and modelOriginList are held as raw strings here and are parsed by fromJson4 and
        // fromJson3 when the setters run.
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfTags);
        }
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfModelOrigin)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfModelOrigin);
        }
        final String _tmpMaturityRating;
        if (_cursor.isNull(_cursorIndexOfMaturityRating)) {
          _tmpMaturityRating = null;
        } else {
          _tmpMaturityRating = _cursor.getString(_cursorIndexOfMaturityRating);
        }
        final long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        final long _tmpDiscount;
        _tmpDiscount = _cursor.getLong(_cursorIndexOfDiscount);
        final String _tmpSaleTime;
        if (_cursor.isNull(_cursorIndexOfSaleTime)) {
          _tmpSaleTime = null;
        } else {
          _tmpSaleTime = _cursor.getString(_cursorIndexOfSaleTime);
        }
        // GroupModelDBEntity is built with its no-argument constructor, and each of its 29 columns
        // is then copied in by a setter.
        _result = new GroupModelDBEntity();
        _result.setId(_tmpId);
        _result.setName(_tmpName);
        _result.setColor(_tmpColor);
        _result.setCategoryId(_tmpCategoryId);
        _result.setDesc(_tmpDesc);
        _result.setPictureTaskIds(_tmpPictureTaskIds);
        _result.setModelTaskIds(_tmpModelTaskIds);
        _result.setOtherIds(_tmpOtherIds);
        _result.setModelCount(_tmpModelCount);
        _result.setThumbnail(_tmpThumbnail);
        // jsonToList receives null when the column held NULL, so the converter decides what an
        // absent printType becomes.
        _result.setPrintType(__intListConverter.jsonToList(_tmp));
        _result.setShare(_tmpShare);
        _result.setUserId(_tmpUserId);
        _result.setType(_tmpType);
        _result.setLicense(_tmpLicense);
        _result.setSourceType(_tmpSourceType);
        _result.setModelSource(_tmpModelSource);
        _result.setWidgetId(_tmpWidgetId);
        _result.setPricingMethod(_tmpPricingMethod);
        _result.setTotalPrice(_tmpTotalPrice);
        _result.setNewCategory(_tmpNewCategory);
        _result.setActiveId(_tmpActiveId);
        _result.setActivityId(_tmpActivityId);
        // fromJson4 parses the tags JSON that listToJson produced in the write adapters.
        _result.setTags(__stringListConverter.fromJson4(_tmp_2));
        // fromJson3 reverses the toJson3 call made when the row was written.
        _result.setModelOrigin(__modelOriginJsonConverter.fromJson3(_tmp_3));
        _result.setMaturityRating(_tmpMaturityRating);
        _result.setAddTime(_tmpAddTime);
        _result.setDiscount(_tmpDiscount);
        _result.setSaleTime(_tmpSaleTime);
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
   * Returns every groupModel row owned by userId, each mapped the same way as in
   * findGroupModelById. A null userId returns an empty list.
   */
  @Override
  public List<GroupModelDBEntity> findGroupModelsByUser(String userId) {
    final String _sql = "SELECT * FROM groupModel WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfPictureTaskIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pictureIds");
      final int _cursorIndexOfModelTaskIds = CursorUtil.getColumnIndexOrThrow(_cursor, "modelIds");
      final int _cursorIndexOfOtherIds = CursorUtil.getColumnIndexOrThrow(_cursor, "otherIds");
      final int _cursorIndexOfModelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "modelCount");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfPrintType = CursorUtil.getColumnIndexOrThrow(_cursor, "printType");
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
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfSaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "saleTime");
      // The list is presized from the row count; with no rows it is empty, not null.
      final List<GroupModelDBEntity> _result = new ArrayList<GroupModelDBEntity>(_cursor.getCount());
      // Each row gets a new entity, so the three JSON converters run once per row.
      while (_cursor.moveToNext()) {
        final GroupModelDBEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        final String _tmpDesc;
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        }
        final String _tmpPictureTaskIds;
        if (_cursor.isNull(_cursorIndexOfPictureTaskIds)) {
          _tmpPictureTaskIds = null;
        } else {
          _tmpPictureTaskIds = _cursor.getString(_cursorIndexOfPictureTaskIds);
        }
        final String _tmpModelTaskIds;
        if (_cursor.isNull(_cursorIndexOfModelTaskIds)) {
          _tmpModelTaskIds = null;
        } else {
          _tmpModelTaskIds = _cursor.getString(_cursorIndexOfModelTaskIds);
        }
        final String _tmpOtherIds;
        if (_cursor.isNull(_cursorIndexOfOtherIds)) {
          _tmpOtherIds = null;
        } else {
          _tmpOtherIds = _cursor.getString(_cursorIndexOfOtherIds);
        }
        final int _tmpModelCount;
        _tmpModelCount = _cursor.getInt(_cursorIndexOfModelCount);
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPrintType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPrintType);
        }
        final boolean _tmpShare;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShare);
        _tmpShare = _tmp_1 != 0;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpLicense;
        if (_cursor.isNull(_cursorIndexOfLicense)) {
          _tmpLicense = null;
        } else {
          _tmpLicense = _cursor.getString(_cursorIndexOfLicense);
        }
        final int _tmpSourceType;
        _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
        final int _tmpModelSource;
        _tmpModelSource = _cursor.getInt(_cursorIndexOfModelSource);
        final String _tmpWidgetId;
        if (_cursor.isNull(_cursorIndexOfWidgetId)) {
          _tmpWidgetId = null;
        } else {
          _tmpWidgetId = _cursor.getString(_cursorIndexOfWidgetId);
        }
        final int _tmpPricingMethod;
        _tmpPricingMethod = _cursor.getInt(_cursorIndexOfPricingMethod);
        final long _tmpTotalPrice;
        _tmpTotalPrice = _cursor.getLong(_cursorIndexOfTotalPrice);
        final String _tmpNewCategory;
        if (_cursor.isNull(_cursorIndexOfNewCategory)) {
          _tmpNewCategory = null;
        } else {
          _tmpNewCategory = _cursor.getString(_cursorIndexOfNewCategory);
        }
        final String _tmpActiveId;
        if (_cursor.isNull(_cursorIndexOfActiveId)) {
          _tmpActiveId = null;
        } else {
          _tmpActiveId = _cursor.getString(_cursorIndexOfActiveId);
        }
        final String _tmpActivityId;
        if (_cursor.isNull(_cursorIndexOfActivityId)) {
          _tmpActivityId = null;
        } else {
          _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfTags);
        }
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfModelOrigin)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfModelOrigin);
        }
        final String _tmpMaturityRating;
        if (_cursor.isNull(_cursorIndexOfMaturityRating)) {
          _tmpMaturityRating = null;
        } else {
          _tmpMaturityRating = _cursor.getString(_cursorIndexOfMaturityRating);
        }
        final long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        final long _tmpDiscount;
        _tmpDiscount = _cursor.getLong(_cursorIndexOfDiscount);
        final String _tmpSaleTime;
        if (_cursor.isNull(_cursorIndexOfSaleTime)) {
          _tmpSaleTime = null;
        } else {
          _tmpSaleTime = _cursor.getString(_cursorIndexOfSaleTime);
        }
        _item = new GroupModelDBEntity();
        _item.setId(_tmpId);
        _item.setName(_tmpName);
        _item.setColor(_tmpColor);
        _item.setCategoryId(_tmpCategoryId);
        _item.setDesc(_tmpDesc);
        _item.setPictureTaskIds(_tmpPictureTaskIds);
        _item.setModelTaskIds(_tmpModelTaskIds);
        _item.setOtherIds(_tmpOtherIds);
        _item.setModelCount(_tmpModelCount);
        _item.setThumbnail(_tmpThumbnail);
        _item.setPrintType(__intListConverter.jsonToList(_tmp));
        _item.setShare(_tmpShare);
        _item.setUserId(_tmpUserId);
        _item.setType(_tmpType);
        _item.setLicense(_tmpLicense);
        _item.setSourceType(_tmpSourceType);
        _item.setModelSource(_tmpModelSource);
        _item.setWidgetId(_tmpWidgetId);
        _item.setPricingMethod(_tmpPricingMethod);
        _item.setTotalPrice(_tmpTotalPrice);
        _item.setNewCategory(_tmpNewCategory);
        _item.setActiveId(_tmpActiveId);
        _item.setActivityId(_tmpActivityId);
        _item.setTags(__stringListConverter.fromJson4(_tmp_2));
        _item.setModelOrigin(__modelOriginJsonConverter.fromJson3(_tmp_3));
        _item.setMaturityRating(_tmpMaturityRating);
        _item.setAddTime(_tmpAddTime);
        _item.setDiscount(_tmpDiscount);
        _item.setSaleTime(_tmpSaleTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the groupId values found among this user's downModel rows, one string per distinct
   * group rather than one per row.
   */
  @Override
  public List<String> findModelIdsByUser(String userId) {
    // GROUP BY merges rows with equal groupId into one. For example, rows with groupId A, A, B and
    // NULL give three results: A, B and null. There is no ORDER BY, so their order is not
    // guaranteed.
    final String _sql = "SELECT groupId FROM downModel WHERE userId = ?  GROUP BY groupId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The result has a single column, and the list is presized from the number of distinct
      // groups.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Index 0 is the only column in the SELECT, so no name lookup is needed. A NULL groupId is
        // kept as a null element in the list.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
