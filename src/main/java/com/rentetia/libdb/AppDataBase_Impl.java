/*
 * Implements the Room database for this module: it builds the SQLite open helper, declares the
 * fifteen entity tables, checks them after a migration, wipes them, and hands out lazily built
 * DAOs. createOpenHelper wraps an anonymous RoomOpenHelper.Delegate in a RoomOpenHelper callback,
 * and the open helper calls that delegate whenever the file is created, migrated or opened. The
 * same fifteen table names appear in createAllTables, dropAllTables, validateMigration,
 * clearAllTables and createInvalidationTracker, so adding, renaming or changing a table means
 * editing all five consistently and updating the identity hash pair. Each DAO getter caches its
 * instance in one volatile field using double-checked locking on this object.
 */
package com.rentetia.libdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.LaserDeviceQueries;
import unnamed.DownGroupDao;
import unnamed.DownGroupDaoImpl;
import unnamed.DownModelDao;
import unnamed.DraftDao;
import unnamed.DraftDaoImpl;
import unnamed.GCodeDao;
import unnamed.GCodeModelDao;
import unnamed.GroupDraftModelDao;
import unnamed.GroupDraftModelDaoImpl;
import unnamed.LaserDeviceDao;
import unnamed.ModelDaoImpl;
import unnamed.ModelFileDao;
import unnamed.ModelFileDaoImpl;

/**
 * Besides suppressing warnings, the class only overrides the RoomDatabase hooks that AppDataBase
 * leaves open; all transaction, thread and invalidation handling it calls into comes from super.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Cache for the DownGroupDao that getAdChildDao builds as a DownGroupDaoImpl. It stays null
  // until the first call. It is volatile so that the unlocked read in the getter sees a fully
  // constructed instance once another thread has stored it.
  public volatile DownGroupDao adDao;

  // Cache for the DraftDao that getAdDao builds as a DraftDaoImpl. It is null until the first
  // call, and is volatile for the same lock-free read as the other DAO fields.
  public volatile DraftDao contentDraftDao;

  // Cache for the GroupDraftModelDao that getUserInfoDao builds as a GroupDraftModelDaoImpl. It is
  // filled once under the object lock and then read without locking.
  public volatile GroupDraftModelDao groupDraftDao;

  // Cache for the DownModelDao that getCommonBundleDao builds as a ModelDaoImpl. It starts as null
  // and is set at most once under the lock, because the getter checks again inside the
  // synchronized block.
  public volatile DownModelDao modelDownloadDao;

  // Cache for the LaserDeviceQueries that getResDao builds as a LaserDeviceDao. The field's
  // declared type is the LaserDeviceQueries interface, and the getter returns exactly that type.
  public volatile LaserDeviceQueries downCodeDao;

  // Cache for the GCodeDao that getMiscDao builds as a GCodeModelDao. It follows the same lazy,
  // volatile, double-checked pattern as the other six DAO fields.
  public volatile GCodeDao laserMateDao;

  // Cache for the ModelFileDao that getAdRecordDao builds as a ModelFileDaoImpl. The field name
  // does not describe its content: the getter stores a ModelFileDaoImpl here.
  public volatile ModelFileDao laserDeviceDao;

  // Room calls this once while it initialises the database, passing the builder's configuration.
  // The returned helper does not open the file yet. Opening happens on the first
  // getReadableDatabase or getWritableDatabase call, and at that point the delegate below runs
  // create, migrate or open steps.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 45 passed to the delegate is the schema version the callback reports, and the open
    // helper compares it with the file's stored version to choose between creating, migrating or
    // plainly opening. The two string literals closing this constructor are the identity hash and
    // a legacy hash. RoomOpenHelper checks the stored hash against them on open, so the first must
    // stay identical to the value written into room_master_table in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(45) {
      // Runs on a brand-new file, and after dropAllTables when the schema is rebuilt
      // destructively. IF NOT EXISTS lets a statement succeed when its table is already present,
      // so the order of the fifteen statements does not matter: none of the tables declares a
      // foreign key.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The id column is an INTEGER PRIMARY KEY with AUTOINCREMENT but without NOT NULL, so
        // validateMigration expects notNull=false for it. thumbnail, fileKey, bucket, localPath,
        // fileMd5 and uploadId are the only nullable TEXT columns in this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `modelUpload` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `thumbnail` TEXT, `fileSize` INTEGER NOT NULL, `fileKey` TEXT, `bucket` TEXT, `progress` REAL NOT NULL, `uploadState` INTEGER NOT NULL, `localPath` TEXT, `uploadTime` INTEGER NOT NULL, `fileMd5` TEXT, `uploadId` TEXT, `categoryId` INTEGER NOT NULL, `newCategory` TEXT NOT NULL)");
        // The key is declared as a table constraint without AUTOINCREMENT, so ids here never draw
        // from sqlite_sequence. Every one of the 18 columns is NOT NULL, which matches the
        // all-true notNull flags in the validation map.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `modelFile` (`id` INTEGER NOT NULL, `fileType` INTEGER NOT NULL, `name` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `localPath` TEXT NOT NULL, `fileMd5` TEXT NOT NULL, `taskId` TEXT NOT NULL, `fileKey` TEXT NOT NULL, `fileBucket` TEXT NOT NULL, `taskState` INTEGER NOT NULL, `taskProgress` REAL NOT NULL, `groupId` TEXT NOT NULL, `isShowSub` INTEGER NOT NULL, `userId` TEXT NOT NULL, `extension` TEXT NOT NULL, `textureList` TEXT NOT NULL, `modelColor` TEXT NOT NULL, `price` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // This table has 29 NOT NULL columns with id as the only primary key. Several TEXT columns
        // such as pictureIds, modelIds and tags hold whole values in one string, and the schema
        // itself does not parse them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groupModel` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `color` INTEGER NOT NULL, `category` INTEGER NOT NULL, `desc` TEXT NOT NULL, `pictureIds` TEXT NOT NULL, `modelIds` TEXT NOT NULL, `otherIds` TEXT NOT NULL, `modelCount` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, `printType` TEXT NOT NULL, `share` INTEGER NOT NULL, `userId` TEXT NOT NULL, `type` INTEGER NOT NULL, `license` TEXT NOT NULL, `source` INTEGER NOT NULL, `modelSource` INTEGER NOT NULL, `widgetId` TEXT NOT NULL, `pricingMethod` INTEGER NOT NULL, `totalPrice` INTEGER NOT NULL, `newCategory` TEXT NOT NULL, `activeId` TEXT NOT NULL, `activityId` TEXT NOT NULL, `tags` TEXT NOT NULL, `modelOriginList` TEXT NOT NULL, `maturityRating` TEXT NOT NULL, `addTime` INTEGER NOT NULL, `discount` INTEGER NOT NULL, `saleTime` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The key is the TEXT modelId, so the table holds at most one row per modelId. An insert
        // with an existing modelId hits the primary key conflict unless the DAO's conflict
        // strategy replaces or ignores the row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `modelDownload` (`modelId` TEXT NOT NULL, `fileKey` TEXT NOT NULL, `taskId` INTEGER NOT NULL, PRIMARY KEY(`modelId`))");
        // The key is the TEXT adId. The boolean-looking columns adIsJump and resIsReady are stored
        // as INTEGER, because SQLite has no boolean type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `adEntity` (`adId` TEXT NOT NULL, `lastModifyTime` INTEGER NOT NULL, `position` INTEGER NOT NULL, `name` TEXT NOT NULL, `pictureUrl` TEXT NOT NULL, `videoUrl` TEXT NOT NULL, `adIsJump` INTEGER NOT NULL, `linkType` INTEGER NOT NULL, `linkUrl` TEXT NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `keepTime` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `creator` TEXT NOT NULL, `adType` INTEGER NOT NULL, `adW` INTEGER NOT NULL, `adH` INTEGER NOT NULL, `resLocalUrl` TEXT NOT NULL, `resIsReady` INTEGER NOT NULL, PRIMARY KEY(`adId`))");
        // This table has 22 NOT NULL columns keyed by a TEXT id. progress is INTEGER here, while
        // modelUpload stores progress as REAL, so the two tables do not share one progress type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `downModel` (`id` TEXT NOT NULL, `modelId` TEXT NOT NULL, `name` TEXT NOT NULL, `orderId` TEXT NOT NULL, `groupId` TEXT NOT NULL, `groupName` TEXT NOT NULL, `groupThumbnail` TEXT NOT NULL, `groupModelCount` INTEGER NOT NULL, `fileFormat` TEXT NOT NULL, `accOpen` INTEGER NOT NULL, `fileType` INTEGER NOT NULL, `downUrlCreateTime` INTEGER NOT NULL, `downUrlExpireTime` INTEGER NOT NULL, `trailType` INTEGER NOT NULL, `countTag` TEXT NOT NULL, `groupDbId` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `downloadUrl` TEXT NOT NULL, `coverUrl` TEXT NOT NULL, `progress` INTEGER NOT NULL, `status` INTEGER NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The key is the TEXT gcodeId. x, y and z are the only REAL columns, and all 20 columns
        // are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `downCodeModel` (`gcodeId` TEXT NOT NULL, `sliceid` TEXT NOT NULL, `sliceName` TEXT NOT NULL, `modelName` TEXT NOT NULL, `nickName` TEXT NOT NULL, `avatarUrl` TEXT NOT NULL, `addTime` INTEGER NOT NULL, `custom` INTEGER NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `z` REAL NOT NULL, `type` INTEGER NOT NULL, `deviceId` TEXT NOT NULL, `deviceName` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `downloadUrl` TEXT NOT NULL, `coverUrl` TEXT NOT NULL, `progress` INTEGER NOT NULL, `status` INTEGER NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`gcodeId`))");
        // uploadId and errorCode are the only nullable columns of the 15. The validation block
        // marks exactly those two with notNull=false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gCodeModel` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `size` INTEGER NOT NULL, `localPath` TEXT NOT NULL, `userId` TEXT NOT NULL, `fileKey` TEXT NOT NULL, `fileBucket` TEXT NOT NULL, `taskState` INTEGER NOT NULL, `taskProgress` REAL NOT NULL, `fileMd5` TEXT NOT NULL, `taskId` TEXT NOT NULL, `uploadId` TEXT, `localGZPath` TEXT NOT NULL, `errorCode` INTEGER, `modelId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // id is AUTOINCREMENT and also NOT NULL, unlike modelUpload, so its validation flag is
        // true. Many of the 41 columns are nullable, including all the location fields and all the
        // g-prefixed fields. The table name starts with a capital letter, and the same spelling is
        // repeated in every other table list in this class.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContentDraft` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `postId` TEXT NOT NULL, `groupId` TEXT NOT NULL, `avatar` TEXT NOT NULL, `name` TEXT NOT NULL, `content` TEXT NOT NULL, `mediaType` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `upDateTime` INTEGER NOT NULL, `tags` TEXT, `media` TEXT, `postParameterBean` TEXT, `columnId` TEXT NOT NULL, `channelId` TEXT, `widgetType` INTEGER, `description` TEXT, `title` TEXT, `widgetId` TEXT, `pageType` INTEGER NOT NULL, `isPostError` INTEGER NOT NULL, `widgetName` TEXT, `atUserUsersInfo` TEXT NOT NULL, `activityId` TEXT, `xId` TEXT, `xName` TEXT, `xType` INTEGER, `xIsChange` INTEGER, `lng` REAL, `lat` REAL, `country` TEXT, `province` TEXT, `city` TEXT, `district` TEXT, `poiName` TEXT, `gId` TEXT, `gName` TEXT, `gFileSize` INTEGER, `gThumbnail` TEXT, `gWidgetId` TEXT, `gWidgetName` TEXT)");
        // This AUTOINCREMENT table has 34 NOT NULL columns. It shares most of its column names
        // with groupModel but adds coversFileKey, modelFiles, otherFiles, fileTaskList,
        // workRegister and upDateTime, and lacks addTime.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groupDraftModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `upDateTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `color` INTEGER NOT NULL, `category` INTEGER NOT NULL, `desc` TEXT NOT NULL, `pictureIds` TEXT NOT NULL, `modelIds` TEXT NOT NULL, `modelCount` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, `coversFileKey` TEXT NOT NULL, `printType` TEXT NOT NULL, `otherIds` TEXT NOT NULL, `modelFiles` TEXT NOT NULL, `otherFiles` TEXT NOT NULL, `fileTaskList` TEXT NOT NULL, `workRegister` TEXT NOT NULL, `share` INTEGER NOT NULL, `userId` TEXT NOT NULL, `type` INTEGER NOT NULL, `license` TEXT NOT NULL, `source` INTEGER NOT NULL, `modelSource` INTEGER NOT NULL, `widgetId` TEXT NOT NULL, `pricingMethod` INTEGER NOT NULL, `totalPrice` INTEGER NOT NULL, `newCategory` TEXT NOT NULL, `activeId` TEXT NOT NULL, `activityId` TEXT NOT NULL, `tags` TEXT NOT NULL, `modelOriginList` TEXT NOT NULL, `maturityRating` TEXT NOT NULL, `discount` INTEGER NOT NULL, `saleTime` TEXT NOT NULL)");
        // This AUTOINCREMENT table has 20 NOT NULL columns. topTime, printAllTime and createTime
        // are stored as TEXT rather than INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `laserFileInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `name` TEXT NOT NULL, `model` TEXT NOT NULL, `type` TEXT NOT NULL, `material` TEXT NOT NULL, `power` INTEGER NOT NULL, `deep` INTEGER NOT NULL, `count` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `typeWidth` INTEGER NOT NULL, `typeHeight` INTEGER NOT NULL, `offsetX` INTEGER NOT NULL, `offsetY` INTEGER NOT NULL, `isTop` INTEGER NOT NULL, `topTime` TEXT NOT NULL, `printAllTime` TEXT NOT NULL, `createTime` TEXT NOT NULL)");
        // This table has 11 NOT NULL columns, with an id supplied as a plain INTEGER primary key
        // without AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `laserEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `host` TEXT NOT NULL, `macAddress` TEXT NOT NULL, `model` TEXT NOT NULL, `picture` TEXT NOT NULL, `userId` TEXT NOT NULL, `fileId` INTEGER NOT NULL, `imageUrl` TEXT NOT NULL, `ip` TEXT NOT NULL, `starCarvingTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // This is the smallest AUTOINCREMENT table, with seven NOT NULL columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `laserMateInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `power` INTEGER NOT NULL, `deep` INTEGER NOT NULL)");
        // The key is the TEXT md5, so two rows with the same md5 value conflict even when their
        // adId values differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `adFileEntity` (`md5` TEXT NOT NULL, `pictureUrl` TEXT NOT NULL, `videoUrl` TEXT NOT NULL, `resLocalUrl` TEXT NOT NULL, `resIsReady` INTEGER NOT NULL, `adId` TEXT NOT NULL, PRIMARY KEY(`md5`))");
        // This table has 16 NOT NULL columns keyed by a TEXT id. The column name tootleSize must
        // stay spelled this way, because validateMigration reads it under that exact name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `downGroupModel` (`id` TEXT NOT NULL, `fileName` TEXT NOT NULL, `userId` TEXT NOT NULL, `orderId` TEXT NOT NULL, `groupId` TEXT NOT NULL, `groupName` TEXT NOT NULL, `groupThumbnail` TEXT NOT NULL, `groupModelCount` INTEGER NOT NULL, `accOpen` INTEGER NOT NULL, `downUrlCreateTime` INTEGER NOT NULL, `downUrlExpireTime` INTEGER NOT NULL, `trailType` INTEGER NOT NULL, `gzLocalPath` TEXT NOT NULL, `countTag` TEXT NOT NULL, `tootleSize` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room's bookkeeping table. It is created here but never dropped by dropAllTables, and
        // clearAllTables never empties it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed row id together with INSERT OR REPLACE keeps a single row that is overwritten on
        // each rebuild. The hash literal must match the first hash passed to the RoomOpenHelper
        // constructor, or opening the file fails the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '51c7614e9aaf64e00f2fff8ec4d0c1e7')");
      }

      // Drops the same fifteen entity tables that createAllTables creates. Room calls this before
      // createAllTables when it falls back to a destructive rebuild. room_master_table is left in
      // place, because createAllTables refreshes its row anyway.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `modelUpload`");
        _db.execSQL("DROP TABLE IF EXISTS `modelFile`");
        _db.execSQL("DROP TABLE IF EXISTS `groupModel`");
        _db.execSQL("DROP TABLE IF EXISTS `modelDownload`");
        _db.execSQL("DROP TABLE IF EXISTS `adEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `downModel`");
        _db.execSQL("DROP TABLE IF EXISTS `downCodeModel`");
        _db.execSQL("DROP TABLE IF EXISTS `gCodeModel`");
        _db.execSQL("DROP TABLE IF EXISTS `ContentDraft`");
        _db.execSQL("DROP TABLE IF EXISTS `groupDraftModel`");
        _db.execSQL("DROP TABLE IF EXISTS `laserFileInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `laserEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `laserMateInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `adFileEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `downGroupModel`");
      }

      // Runs once, right after createAllTables on a new file. It forwards to the callbacks
      // registered on the builder. mCallbacks is null when none were added, and the guard then
      // skips the loop.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          // The size is read once before the loop, so callbacks are invoked in registration order
          // by index without creating an iterator.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every successful open, after any create or migration step has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before internalInitInvalidationTracker and before the callbacks run, so both
        // see the open database. Callbacks come last, which means any query they issue runs with
        // the invalidation tracker already set up.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Left empty because no table here needs work before migrations run. For example, there are
      // no FTS tables whose triggers would have to be removed first.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after the registered migrations and before validateMigration. dropFtsSyncTriggers
      // removes any FTS content-sync triggers found in the file. The invalidation tracker declares
      // no shadow tables, so this database has no FTS tables of its own that would need those
      // triggers re-created.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks, after migrations, that each of the fifteen tables on disk matches the schema this
      // class expects. The tables are compared one at a time in a fixed order. The first mismatch
      // throws IllegalStateException, so the later tables are not examined. The method returns
      // normally only if all fifteen match.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // The map capacity equals the table's column count, here 14. Each Column takes a name, a
        // type affinity, a notNull flag and a primary-key position, where 1 marks the single key
        // column and 0 marks the rest.
        final HashMap<String, TableInfo.Column> _columnsModelUpload = new HashMap<String, TableInfo.Column>(14);
        // notNull is false because the CREATE statement gives id no NOT NULL. If the DDL and this
        // flag disagree, a correctly migrated file would still fail the check.
        _columnsModelUpload.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsModelUpload.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsModelUpload.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
        _columnsModelUpload.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
        _columnsModelUpload.put("fileKey", new TableInfo.Column("fileKey", "TEXT", false, 0));
        _columnsModelUpload.put("bucket", new TableInfo.Column("bucket", "TEXT", false, 0));
        _columnsModelUpload.put("progress", new TableInfo.Column("progress", "REAL", true, 0));
        _columnsModelUpload.put("uploadState", new TableInfo.Column("uploadState", "INTEGER", true, 0));
        _columnsModelUpload.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0));
        _columnsModelUpload.put("uploadTime", new TableInfo.Column("uploadTime", "INTEGER", true, 0));
        _columnsModelUpload.put("fileMd5", new TableInfo.Column("fileMd5", "TEXT", false, 0));
        _columnsModelUpload.put("uploadId", new TableInfo.Column("uploadId", "TEXT", false, 0));
        _columnsModelUpload.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0));
        _columnsModelUpload.put("newCategory", new TableInfo.Column("newCategory", "TEXT", true, 0));
        // No foreign keys or indices are expected. Adding an index to this table would require an
        // entry in the matching set, and a matching CREATE INDEX in createAllTables.
        final HashSet<TableInfo.ForeignKey> _foreignKeysModelUpload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModelUpload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModelUpload = new TableInfo("modelUpload", _columnsModelUpload, _foreignKeysModelUpload, _indicesModelUpload);
        // Reads the live schema of the named table from the open file. A table missing from the
        // file yields no columns, so the comparison below fails with an empty Found section.
        final TableInfo _existingModelUpload = TableInfo.read(_db, "modelUpload");
        // TableInfo equality compares the table name, the columns (name, affinity, notNull, key
        // position), the foreign keys and the indices. A migration that, for example, adds
        // newCategory as nullable TEXT would fail here, because the expected column is NOT NULL.
        if (!_infoModelUpload.equals(_existingModelUpload)) {
          // The message prints both the expected and the found descriptions, so a failing
          // migration shows the exact differing column in its log.
          throw new IllegalStateException("Migration didn't properly handle modelUpload(com.rentetia.libdb.bean.ModelUploadInfoBean).\n"
                  + " Expected:\n" + _infoModelUpload + "\n"
                  + " Found:\n" + _existingModelUpload);
        }
        // Expects 18 columns, all NOT NULL, with id at key position 1. These flags mirror the
        // modelFile CREATE statement exactly.
        final HashMap<String, TableInfo.Column> _columnsModelFile = new HashMap<String, TableInfo.Column>(18);
        _columnsModelFile.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsModelFile.put("fileType", new TableInfo.Column("fileType", "INTEGER", true, 0));
        _columnsModelFile.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsModelFile.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
        _columnsModelFile.put("localPath", new TableInfo.Column("localPath", "TEXT", true, 0));
        _columnsModelFile.put("fileMd5", new TableInfo.Column("fileMd5", "TEXT", true, 0));
        _columnsModelFile.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 0));
        _columnsModelFile.put("fileKey", new TableInfo.Column("fileKey", "TEXT", true, 0));
        _columnsModelFile.put("fileBucket", new TableInfo.Column("fileBucket", "TEXT", true, 0));
        _columnsModelFile.put("taskState", new TableInfo.Column("taskState", "INTEGER", true, 0));
        _columnsModelFile.put("taskProgress", new TableInfo.Column("taskProgress", "REAL", true, 0));
        _columnsModelFile.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0));
        _columnsModelFile.put("isShowSub", new TableInfo.Column("isShowSub", "INTEGER", true, 0));
        _columnsModelFile.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsModelFile.put("extension", new TableInfo.Column("extension", "TEXT", true, 0));
        _columnsModelFile.put("textureList", new TableInfo.Column("textureList", "TEXT", true, 0));
        _columnsModelFile.put("modelColor", new TableInfo.Column("modelColor", "TEXT", true, 0));
        _columnsModelFile.put("price", new TableInfo.Column("price", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModelFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModelFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModelFile = new TableInfo("modelFile", _columnsModelFile, _foreignKeysModelFile, _indicesModelFile);
        final TableInfo _existingModelFile = TableInfo.read(_db, "modelFile");
        if (!_infoModelFile.equals(_existingModelFile)) {
          throw new IllegalStateException("Migration didn't properly handle modelFile(com.rentetia.libdb.bean.ModelFileDBEntity).\n"
                  + " Expected:\n" + _infoModelFile + "\n"
                  + " Found:\n" + _existingModelFile);
        }
        // Expects 29 columns for groupModel. All are NOT NULL, and id is the only key column.
        final HashMap<String, TableInfo.Column> _columnsGroupModel = new HashMap<String, TableInfo.Column>(29);
        _columnsGroupModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGroupModel.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsGroupModel.put("color", new TableInfo.Column("color", "INTEGER", true, 0));
        _columnsGroupModel.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
        _columnsGroupModel.put("desc", new TableInfo.Column("desc", "TEXT", true, 0));
        _columnsGroupModel.put("pictureIds", new TableInfo.Column("pictureIds", "TEXT", true, 0));
        _columnsGroupModel.put("modelIds", new TableInfo.Column("modelIds", "TEXT", true, 0));
        _columnsGroupModel.put("otherIds", new TableInfo.Column("otherIds", "TEXT", true, 0));
        _columnsGroupModel.put("modelCount", new TableInfo.Column("modelCount", "INTEGER", true, 0));
        _columnsGroupModel.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0));
        _columnsGroupModel.put("printType", new TableInfo.Column("printType", "TEXT", true, 0));
        _columnsGroupModel.put("share", new TableInfo.Column("share", "INTEGER", true, 0));
        _columnsGroupModel.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsGroupModel.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsGroupModel.put("license", new TableInfo.Column("license", "TEXT", true, 0));
        _columnsGroupModel.put("source", new TableInfo.Column("source", "INTEGER", true, 0));
        _columnsGroupModel.put("modelSource", new TableInfo.Column("modelSource", "INTEGER", true, 0));
        _columnsGroupModel.put("widgetId", new TableInfo.Column("widgetId", "TEXT", true, 0));
        _columnsGroupModel.put("pricingMethod", new TableInfo.Column("pricingMethod", "INTEGER", true, 0));
        _columnsGroupModel.put("totalPrice", new TableInfo.Column("totalPrice", "INTEGER", true, 0));
        _columnsGroupModel.put("newCategory", new TableInfo.Column("newCategory", "TEXT", true, 0));
        _columnsGroupModel.put("activeId", new TableInfo.Column("activeId", "TEXT", true, 0));
        _columnsGroupModel.put("activityId", new TableInfo.Column("activityId", "TEXT", true, 0));
        _columnsGroupModel.put("tags", new TableInfo.Column("tags", "TEXT", true, 0));
        _columnsGroupModel.put("modelOriginList", new TableInfo.Column("modelOriginList", "TEXT", true, 0));
        _columnsGroupModel.put("maturityRating", new TableInfo.Column("maturityRating", "TEXT", true, 0));
        _columnsGroupModel.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0));
        _columnsGroupModel.put("discount", new TableInfo.Column("discount", "INTEGER", true, 0));
        _columnsGroupModel.put("saleTime", new TableInfo.Column("saleTime", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupModel = new TableInfo("groupModel", _columnsGroupModel, _foreignKeysGroupModel, _indicesGroupModel);
        final TableInfo _existingGroupModel = TableInfo.read(_db, "groupModel");
        if (!_infoGroupModel.equals(_existingGroupModel)) {
          throw new IllegalStateException("Migration didn't properly handle groupModel(com.rentetia.libdb.bean.GroupModelDBEntity).\n"
                  + " Expected:\n" + _infoGroupModel + "\n"
                  + " Found:\n" + _existingGroupModel);
        }
        // Expects three columns for modelDownload. The TEXT modelId is key position 1, which
        // matches its PRIMARY KEY clause.
        final HashMap<String, TableInfo.Column> _columnsModelDownload = new HashMap<String, TableInfo.Column>(3);
        _columnsModelDownload.put("modelId", new TableInfo.Column("modelId", "TEXT", true, 1));
        _columnsModelDownload.put("fileKey", new TableInfo.Column("fileKey", "TEXT", true, 0));
        _columnsModelDownload.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModelDownload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModelDownload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModelDownload = new TableInfo("modelDownload", _columnsModelDownload, _foreignKeysModelDownload, _indicesModelDownload);
        final TableInfo _existingModelDownload = TableInfo.read(_db, "modelDownload");
        if (!_infoModelDownload.equals(_existingModelDownload)) {
          throw new IllegalStateException("Migration didn't properly handle modelDownload(com.rentetia.libdb.bean.ModelDownloadInfoBean).\n"
                  + " Expected:\n" + _infoModelDownload + "\n"
                  + " Found:\n" + _existingModelDownload);
        }
        // Expects 19 columns for adEntity, keyed by the TEXT adId. Every column is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsAdEntity = new HashMap<String, TableInfo.Column>(19);
        _columnsAdEntity.put("adId", new TableInfo.Column("adId", "TEXT", true, 1));
        _columnsAdEntity.put("lastModifyTime", new TableInfo.Column("lastModifyTime", "INTEGER", true, 0));
        _columnsAdEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        _columnsAdEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsAdEntity.put("pictureUrl", new TableInfo.Column("pictureUrl", "TEXT", true, 0));
        _columnsAdEntity.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", true, 0));
        _columnsAdEntity.put("adIsJump", new TableInfo.Column("adIsJump", "INTEGER", true, 0));
        _columnsAdEntity.put("linkType", new TableInfo.Column("linkType", "INTEGER", true, 0));
        _columnsAdEntity.put("linkUrl", new TableInfo.Column("linkUrl", "TEXT", true, 0));
        _columnsAdEntity.put("startDate", new TableInfo.Column("startDate", "INTEGER", true, 0));
        _columnsAdEntity.put("endDate", new TableInfo.Column("endDate", "INTEGER", true, 0));
        _columnsAdEntity.put("keepTime", new TableInfo.Column("keepTime", "INTEGER", true, 0));
        _columnsAdEntity.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0));
        _columnsAdEntity.put("creator", new TableInfo.Column("creator", "TEXT", true, 0));
        _columnsAdEntity.put("adType", new TableInfo.Column("adType", "INTEGER", true, 0));
        _columnsAdEntity.put("adW", new TableInfo.Column("adW", "INTEGER", true, 0));
        _columnsAdEntity.put("adH", new TableInfo.Column("adH", "INTEGER", true, 0));
        _columnsAdEntity.put("resLocalUrl", new TableInfo.Column("resLocalUrl", "TEXT", true, 0));
        _columnsAdEntity.put("resIsReady", new TableInfo.Column("resIsReady", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdEntity = new TableInfo("adEntity", _columnsAdEntity, _foreignKeysAdEntity, _indicesAdEntity);
        final TableInfo _existingAdEntity = TableInfo.read(_db, "adEntity");
        if (!_infoAdEntity.equals(_existingAdEntity)) {
          throw new IllegalStateException("Migration didn't properly handle adEntity(com.rentetia.libdb.bean.AdDBEntity).\n"
                  + " Expected:\n" + _infoAdEntity + "\n"
                  + " Found:\n" + _existingAdEntity);
        }
        // Expects 22 columns for downModel. Changing progress from INTEGER to REAL in a migration
        // would change the affinity and fail this check.
        final HashMap<String, TableInfo.Column> _columnsDownModel = new HashMap<String, TableInfo.Column>(22);
        _columnsDownModel.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsDownModel.put("modelId", new TableInfo.Column("modelId", "TEXT", true, 0));
        _columnsDownModel.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsDownModel.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 0));
        _columnsDownModel.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0));
        _columnsDownModel.put("groupName", new TableInfo.Column("groupName", "TEXT", true, 0));
        _columnsDownModel.put("groupThumbnail", new TableInfo.Column("groupThumbnail", "TEXT", true, 0));
        _columnsDownModel.put("groupModelCount", new TableInfo.Column("groupModelCount", "INTEGER", true, 0));
        _columnsDownModel.put("fileFormat", new TableInfo.Column("fileFormat", "TEXT", true, 0));
        _columnsDownModel.put("accOpen", new TableInfo.Column("accOpen", "INTEGER", true, 0));
        _columnsDownModel.put("fileType", new TableInfo.Column("fileType", "INTEGER", true, 0));
        _columnsDownModel.put("downUrlCreateTime", new TableInfo.Column("downUrlCreateTime", "INTEGER", true, 0));
        _columnsDownModel.put("downUrlExpireTime", new TableInfo.Column("downUrlExpireTime", "INTEGER", true, 0));
        _columnsDownModel.put("trailType", new TableInfo.Column("trailType", "INTEGER", true, 0));
        _columnsDownModel.put("countTag", new TableInfo.Column("countTag", "TEXT", true, 0));
        _columnsDownModel.put("groupDbId", new TableInfo.Column("groupDbId", "TEXT", true, 0));
        _columnsDownModel.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
        _columnsDownModel.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", true, 0));
        _columnsDownModel.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", true, 0));
        _columnsDownModel.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsDownModel.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsDownModel.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownModel = new TableInfo("downModel", _columnsDownModel, _foreignKeysDownModel, _indicesDownModel);
        final TableInfo _existingDownModel = TableInfo.read(_db, "downModel");
        if (!_infoDownModel.equals(_existingDownModel)) {
          throw new IllegalStateException("Migration didn't properly handle downModel(com.rentetia.libdb.bean.DownModelInfoBean).\n"
                  + " Expected:\n" + _infoDownModel + "\n"
                  + " Found:\n" + _existingDownModel);
        }
        // Expects 20 columns for downCodeModel, keyed by gcodeId, with x, y and z expected as
        // REAL.
        final HashMap<String, TableInfo.Column> _columnsDownCodeModel = new HashMap<String, TableInfo.Column>(20);
        _columnsDownCodeModel.put("gcodeId", new TableInfo.Column("gcodeId", "TEXT", true, 1));
        _columnsDownCodeModel.put("sliceid", new TableInfo.Column("sliceid", "TEXT", true, 0));
        _columnsDownCodeModel.put("sliceName", new TableInfo.Column("sliceName", "TEXT", true, 0));
        _columnsDownCodeModel.put("modelName", new TableInfo.Column("modelName", "TEXT", true, 0));
        _columnsDownCodeModel.put("nickName", new TableInfo.Column("nickName", "TEXT", true, 0));
        _columnsDownCodeModel.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", true, 0));
        _columnsDownCodeModel.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0));
        _columnsDownCodeModel.put("custom", new TableInfo.Column("custom", "INTEGER", true, 0));
        _columnsDownCodeModel.put("x", new TableInfo.Column("x", "REAL", true, 0));
        _columnsDownCodeModel.put("y", new TableInfo.Column("y", "REAL", true, 0));
        _columnsDownCodeModel.put("z", new TableInfo.Column("z", "REAL", true, 0));
        _columnsDownCodeModel.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsDownCodeModel.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0));
        _columnsDownCodeModel.put("deviceName", new TableInfo.Column("deviceName", "TEXT", true, 0));
        _columnsDownCodeModel.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
        _columnsDownCodeModel.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", true, 0));
        _columnsDownCodeModel.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", true, 0));
        _columnsDownCodeModel.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsDownCodeModel.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsDownCodeModel.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownCodeModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownCodeModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownCodeModel = new TableInfo("downCodeModel", _columnsDownCodeModel, _foreignKeysDownCodeModel, _indicesDownCodeModel);
        final TableInfo _existingDownCodeModel = TableInfo.read(_db, "downCodeModel");
        if (!_infoDownCodeModel.equals(_existingDownCodeModel)) {
          throw new IllegalStateException("Migration didn't properly handle downCodeModel(com.rentetia.libdb.bean.DownGcodeInfoBean).\n"
                  + " Expected:\n" + _infoDownCodeModel + "\n"
                  + " Found:\n" + _existingDownCodeModel);
        }
        // Expects 15 columns for gCodeModel, and only uploadId and errorCode may be null.
        final HashMap<String, TableInfo.Column> _columnsGCodeModel = new HashMap<String, TableInfo.Column>(15);
        _columnsGCodeModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGCodeModel.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsGCodeModel.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        _columnsGCodeModel.put("localPath", new TableInfo.Column("localPath", "TEXT", true, 0));
        _columnsGCodeModel.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsGCodeModel.put("fileKey", new TableInfo.Column("fileKey", "TEXT", true, 0));
        _columnsGCodeModel.put("fileBucket", new TableInfo.Column("fileBucket", "TEXT", true, 0));
        _columnsGCodeModel.put("taskState", new TableInfo.Column("taskState", "INTEGER", true, 0));
        _columnsGCodeModel.put("taskProgress", new TableInfo.Column("taskProgress", "REAL", true, 0));
        _columnsGCodeModel.put("fileMd5", new TableInfo.Column("fileMd5", "TEXT", true, 0));
        _columnsGCodeModel.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 0));
        // Nullable, matching the uploadId column declared without NOT NULL in the CREATE
        // statement.
        _columnsGCodeModel.put("uploadId", new TableInfo.Column("uploadId", "TEXT", false, 0));
        _columnsGCodeModel.put("localGZPath", new TableInfo.Column("localGZPath", "TEXT", true, 0));
        // Nullable INTEGER, matching errorCode declared without NOT NULL.
        _columnsGCodeModel.put("errorCode", new TableInfo.Column("errorCode", "INTEGER", false, 0));
        _columnsGCodeModel.put("modelId", new TableInfo.Column("modelId", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGCodeModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGCodeModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGCodeModel = new TableInfo("gCodeModel", _columnsGCodeModel, _foreignKeysGCodeModel, _indicesGCodeModel);
        final TableInfo _existingGCodeModel = TableInfo.read(_db, "gCodeModel");
        if (!_infoGCodeModel.equals(_existingGCodeModel)) {
          throw new IllegalStateException("Migration didn't properly handle gCodeModel(com.rentetia.libdb.bean.GCodeDBEntity).\n"
                  + " Expected:\n" + _infoGCodeModel + "\n"
                  + " Found:\n" + _existingGCodeModel);
        }
        // Expects 41 columns for ContentDraft. The nullable ones are exactly those declared
        // without NOT NULL in its CREATE statement, such as tags, media, lng and lat.
        final HashMap<String, TableInfo.Column> _columnsContentDraft = new HashMap<String, TableInfo.Column>(41);
        // notNull is true because this id is declared AUTOINCREMENT NOT NULL. Contrast this with
        // modelUpload, whose AUTOINCREMENT id has the flag false.
        _columnsContentDraft.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsContentDraft.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsContentDraft.put("postId", new TableInfo.Column("postId", "TEXT", true, 0));
        _columnsContentDraft.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0));
        _columnsContentDraft.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0));
        _columnsContentDraft.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsContentDraft.put("content", new TableInfo.Column("content", "TEXT", true, 0));
        _columnsContentDraft.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0));
        _columnsContentDraft.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsContentDraft.put("upDateTime", new TableInfo.Column("upDateTime", "INTEGER", true, 0));
        _columnsContentDraft.put("tags", new TableInfo.Column("tags", "TEXT", false, 0));
        _columnsContentDraft.put("media", new TableInfo.Column("media", "TEXT", false, 0));
        _columnsContentDraft.put("postParameterBean", new TableInfo.Column("postParameterBean", "TEXT", false, 0));
        _columnsContentDraft.put("columnId", new TableInfo.Column("columnId", "TEXT", true, 0));
        _columnsContentDraft.put("channelId", new TableInfo.Column("channelId", "TEXT", false, 0));
        _columnsContentDraft.put("widgetType", new TableInfo.Column("widgetType", "INTEGER", false, 0));
        _columnsContentDraft.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsContentDraft.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsContentDraft.put("widgetId", new TableInfo.Column("widgetId", "TEXT", false, 0));
        _columnsContentDraft.put("pageType", new TableInfo.Column("pageType", "INTEGER", true, 0));
        _columnsContentDraft.put("isPostError", new TableInfo.Column("isPostError", "INTEGER", true, 0));
        _columnsContentDraft.put("widgetName", new TableInfo.Column("widgetName", "TEXT", false, 0));
        _columnsContentDraft.put("atUserUsersInfo", new TableInfo.Column("atUserUsersInfo", "TEXT", true, 0));
        _columnsContentDraft.put("activityId", new TableInfo.Column("activityId", "TEXT", false, 0));
        _columnsContentDraft.put("xId", new TableInfo.Column("xId", "TEXT", false, 0));
        _columnsContentDraft.put("xName", new TableInfo.Column("xName", "TEXT", false, 0));
        _columnsContentDraft.put("xType", new TableInfo.Column("xType", "INTEGER", false, 0));
        _columnsContentDraft.put("xIsChange", new TableInfo.Column("xIsChange", "INTEGER", false, 0));
        _columnsContentDraft.put("lng", new TableInfo.Column("lng", "REAL", false, 0));
        _columnsContentDraft.put("lat", new TableInfo.Column("lat", "REAL", false, 0));
        _columnsContentDraft.put("country", new TableInfo.Column("country", "TEXT", false, 0));
        _columnsContentDraft.put("province", new TableInfo.Column("province", "TEXT", false, 0));
        _columnsContentDraft.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsContentDraft.put("district", new TableInfo.Column("district", "TEXT", false, 0));
        _columnsContentDraft.put("poiName", new TableInfo.Column("poiName", "TEXT", false, 0));
        _columnsContentDraft.put("gId", new TableInfo.Column("gId", "TEXT", false, 0));
        _columnsContentDraft.put("gName", new TableInfo.Column("gName", "TEXT", false, 0));
        _columnsContentDraft.put("gFileSize", new TableInfo.Column("gFileSize", "INTEGER", false, 0));
        _columnsContentDraft.put("gThumbnail", new TableInfo.Column("gThumbnail", "TEXT", false, 0));
        _columnsContentDraft.put("gWidgetId", new TableInfo.Column("gWidgetId", "TEXT", false, 0));
        _columnsContentDraft.put("gWidgetName", new TableInfo.Column("gWidgetName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContentDraft = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContentDraft = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContentDraft = new TableInfo("ContentDraft", _columnsContentDraft, _foreignKeysContentDraft, _indicesContentDraft);
        final TableInfo _existingContentDraft = TableInfo.read(_db, "ContentDraft");
        if (!_infoContentDraft.equals(_existingContentDraft)) {
          throw new IllegalStateException("Migration didn't properly handle ContentDraft(com.rentetia.libdb.bean.DraftEntity).\n"
                  + " Expected:\n" + _infoContentDraft + "\n"
                  + " Found:\n" + _existingContentDraft);
        }
        // Expects 34 columns for groupDraftModel, all NOT NULL, with the AUTOINCREMENT id at key
        // position 1.
        final HashMap<String, TableInfo.Column> _columnsGroupDraftModel = new HashMap<String, TableInfo.Column>(34);
        _columnsGroupDraftModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGroupDraftModel.put("upDateTime", new TableInfo.Column("upDateTime", "INTEGER", true, 0));
        _columnsGroupDraftModel.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsGroupDraftModel.put("color", new TableInfo.Column("color", "INTEGER", true, 0));
        _columnsGroupDraftModel.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
        _columnsGroupDraftModel.put("desc", new TableInfo.Column("desc", "TEXT", true, 0));
        _columnsGroupDraftModel.put("pictureIds", new TableInfo.Column("pictureIds", "TEXT", true, 0));
        _columnsGroupDraftModel.put("modelIds", new TableInfo.Column("modelIds", "TEXT", true, 0));
        _columnsGroupDraftModel.put("modelCount", new TableInfo.Column("modelCount", "INTEGER", true, 0));
        _columnsGroupDraftModel.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0));
        _columnsGroupDraftModel.put("coversFileKey", new TableInfo.Column("coversFileKey", "TEXT", true, 0));
        _columnsGroupDraftModel.put("printType", new TableInfo.Column("printType", "TEXT", true, 0));
        _columnsGroupDraftModel.put("otherIds", new TableInfo.Column("otherIds", "TEXT", true, 0));
        _columnsGroupDraftModel.put("modelFiles", new TableInfo.Column("modelFiles", "TEXT", true, 0));
        _columnsGroupDraftModel.put("otherFiles", new TableInfo.Column("otherFiles", "TEXT", true, 0));
        _columnsGroupDraftModel.put("fileTaskList", new TableInfo.Column("fileTaskList", "TEXT", true, 0));
        _columnsGroupDraftModel.put("workRegister", new TableInfo.Column("workRegister", "TEXT", true, 0));
        _columnsGroupDraftModel.put("share", new TableInfo.Column("share", "INTEGER", true, 0));
        _columnsGroupDraftModel.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsGroupDraftModel.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsGroupDraftModel.put("license", new TableInfo.Column("license", "TEXT", true, 0));
        _columnsGroupDraftModel.put("source", new TableInfo.Column("source", "INTEGER", true, 0));
        _columnsGroupDraftModel.put("modelSource", new TableInfo.Column("modelSource", "INTEGER", true, 0));
        _columnsGroupDraftModel.put("widgetId", new TableInfo.Column("widgetId", "TEXT", true, 0));
        _columnsGroupDraftModel.put("pricingMethod", new TableInfo.Column("pricingMethod", "INTEGER", true, 0));
        _columnsGroupDraftModel.put("totalPrice", new TableInfo.Column("totalPrice", "INTEGER", true, 0));
        _columnsGroupDraftModel.put("newCategory", new TableInfo.Column("newCategory", "TEXT", true, 0));
        _columnsGroupDraftModel.put("activeId", new TableInfo.Column("activeId", "TEXT", true, 0));
        _columnsGroupDraftModel.put("activityId", new TableInfo.Column("activityId", "TEXT", true, 0));
        _columnsGroupDraftModel.put("tags", new TableInfo.Column("tags", "TEXT", true, 0));
        _columnsGroupDraftModel.put("modelOriginList", new TableInfo.Column("modelOriginList", "TEXT", true, 0));
        _columnsGroupDraftModel.put("maturityRating", new TableInfo.Column("maturityRating", "TEXT", true, 0));
        _columnsGroupDraftModel.put("discount", new TableInfo.Column("discount", "INTEGER", true, 0));
        _columnsGroupDraftModel.put("saleTime", new TableInfo.Column("saleTime", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupDraftModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupDraftModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupDraftModel = new TableInfo("groupDraftModel", _columnsGroupDraftModel, _foreignKeysGroupDraftModel, _indicesGroupDraftModel);
        final TableInfo _existingGroupDraftModel = TableInfo.read(_db, "groupDraftModel");
        if (!_infoGroupDraftModel.equals(_existingGroupDraftModel)) {
          throw new IllegalStateException("Migration didn't properly handle groupDraftModel(com.rentetia.libdb.bean.GroupDraftModelDBEntity).\n"
                  + " Expected:\n" + _infoGroupDraftModel + "\n"
                  + " Found:\n" + _existingGroupDraftModel);
        }
        // Expects 20 columns for laserFileInfo. The three time columns are expected as TEXT.
        final HashMap<String, TableInfo.Column> _columnsLaserFileInfo = new HashMap<String, TableInfo.Column>(20);
        _columnsLaserFileInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLaserFileInfo.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsLaserFileInfo.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0));
        _columnsLaserFileInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsLaserFileInfo.put("model", new TableInfo.Column("model", "TEXT", true, 0));
        _columnsLaserFileInfo.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsLaserFileInfo.put("material", new TableInfo.Column("material", "TEXT", true, 0));
        _columnsLaserFileInfo.put("power", new TableInfo.Column("power", "INTEGER", true, 0));
        _columnsLaserFileInfo.put("deep", new TableInfo.Column("deep", "INTEGER", true, 0));
        _columnsLaserFileInfo.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
        _columnsLaserFileInfo.put("width", new TableInfo.Column("width", "INTEGER", true, 0));
        _columnsLaserFileInfo.put("height", new TableInfo.Column("height", "INTEGER", true, 0));
        _columnsLaserFileInfo.put("typeWidth", new TableInfo.Column("typeWidth", "INTEGER", true, 0));
        _columnsLaserFileInfo.put("typeHeight", new TableInfo.Column("typeHeight", "INTEGER", true, 0));
        _columnsLaserFileInfo.put("offsetX", new TableInfo.Column("offsetX", "INTEGER", true, 0));
        _columnsLaserFileInfo.put("offsetY", new TableInfo.Column("offsetY", "INTEGER", true, 0));
        _columnsLaserFileInfo.put("isTop", new TableInfo.Column("isTop", "INTEGER", true, 0));
        _columnsLaserFileInfo.put("topTime", new TableInfo.Column("topTime", "TEXT", true, 0));
        _columnsLaserFileInfo.put("printAllTime", new TableInfo.Column("printAllTime", "TEXT", true, 0));
        _columnsLaserFileInfo.put("createTime", new TableInfo.Column("createTime", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLaserFileInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLaserFileInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLaserFileInfo = new TableInfo("laserFileInfo", _columnsLaserFileInfo, _foreignKeysLaserFileInfo, _indicesLaserFileInfo);
        final TableInfo _existingLaserFileInfo = TableInfo.read(_db, "laserFileInfo");
        if (!_infoLaserFileInfo.equals(_existingLaserFileInfo)) {
          throw new IllegalStateException("Migration didn't properly handle laserFileInfo(com.rentetia.libdb.bean.LaserFileInfoEntity).\n"
                  + " Expected:\n" + _infoLaserFileInfo + "\n"
                  + " Found:\n" + _existingLaserFileInfo);
        }
        // Expects 11 columns for laserEntity, all NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsLaserEntity = new HashMap<String, TableInfo.Column>(11);
        _columnsLaserEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLaserEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsLaserEntity.put("host", new TableInfo.Column("host", "TEXT", true, 0));
        _columnsLaserEntity.put("macAddress", new TableInfo.Column("macAddress", "TEXT", true, 0));
        _columnsLaserEntity.put("model", new TableInfo.Column("model", "TEXT", true, 0));
        _columnsLaserEntity.put("picture", new TableInfo.Column("picture", "TEXT", true, 0));
        _columnsLaserEntity.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsLaserEntity.put("fileId", new TableInfo.Column("fileId", "INTEGER", true, 0));
        _columnsLaserEntity.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0));
        _columnsLaserEntity.put("ip", new TableInfo.Column("ip", "TEXT", true, 0));
        _columnsLaserEntity.put("starCarvingTime", new TableInfo.Column("starCarvingTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLaserEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLaserEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLaserEntity = new TableInfo("laserEntity", _columnsLaserEntity, _foreignKeysLaserEntity, _indicesLaserEntity);
        final TableInfo _existingLaserEntity = TableInfo.read(_db, "laserEntity");
        if (!_infoLaserEntity.equals(_existingLaserEntity)) {
          throw new IllegalStateException("Migration didn't properly handle laserEntity(com.rentetia.libdb.bean.LaserDeviceEntity).\n"
                  + " Expected:\n" + _infoLaserEntity + "\n"
                  + " Found:\n" + _existingLaserEntity);
        }
        // Expects seven columns for laserMateInfo, all NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsLaserMateInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsLaserMateInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLaserMateInfo.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsLaserMateInfo.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0));
        _columnsLaserMateInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsLaserMateInfo.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsLaserMateInfo.put("power", new TableInfo.Column("power", "INTEGER", true, 0));
        _columnsLaserMateInfo.put("deep", new TableInfo.Column("deep", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLaserMateInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLaserMateInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLaserMateInfo = new TableInfo("laserMateInfo", _columnsLaserMateInfo, _foreignKeysLaserMateInfo, _indicesLaserMateInfo);
        final TableInfo _existingLaserMateInfo = TableInfo.read(_db, "laserMateInfo");
        if (!_infoLaserMateInfo.equals(_existingLaserMateInfo)) {
          throw new IllegalStateException("Migration didn't properly handle laserMateInfo(com.rentetia.libdb.bean.LaserMateInfoEntity).\n"
                  + " Expected:\n" + _infoLaserMateInfo + "\n"
                  + " Found:\n" + _existingLaserMateInfo);
        }
        // Expects six columns for adFileEntity, keyed by md5 at position 1.
        final HashMap<String, TableInfo.Column> _columnsAdFileEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsAdFileEntity.put("md5", new TableInfo.Column("md5", "TEXT", true, 1));
        _columnsAdFileEntity.put("pictureUrl", new TableInfo.Column("pictureUrl", "TEXT", true, 0));
        _columnsAdFileEntity.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", true, 0));
        _columnsAdFileEntity.put("resLocalUrl", new TableInfo.Column("resLocalUrl", "TEXT", true, 0));
        _columnsAdFileEntity.put("resIsReady", new TableInfo.Column("resIsReady", "INTEGER", true, 0));
        _columnsAdFileEntity.put("adId", new TableInfo.Column("adId", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdFileEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdFileEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdFileEntity = new TableInfo("adFileEntity", _columnsAdFileEntity, _foreignKeysAdFileEntity, _indicesAdFileEntity);
        final TableInfo _existingAdFileEntity = TableInfo.read(_db, "adFileEntity");
        if (!_infoAdFileEntity.equals(_existingAdFileEntity)) {
          throw new IllegalStateException("Migration didn't properly handle adFileEntity(com.rentetia.libdb.bean.AdChildDBEntity).\n"
                  + " Expected:\n" + _infoAdFileEntity + "\n"
                  + " Found:\n" + _existingAdFileEntity);
        }
        // Expects 16 columns for downGroupModel. This is the last table checked, so reaching the
        // end of this block means all fifteen matched.
        final HashMap<String, TableInfo.Column> _columnsDownGroupModel = new HashMap<String, TableInfo.Column>(16);
        _columnsDownGroupModel.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsDownGroupModel.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0));
        _columnsDownGroupModel.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsDownGroupModel.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 0));
        _columnsDownGroupModel.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0));
        _columnsDownGroupModel.put("groupName", new TableInfo.Column("groupName", "TEXT", true, 0));
        _columnsDownGroupModel.put("groupThumbnail", new TableInfo.Column("groupThumbnail", "TEXT", true, 0));
        _columnsDownGroupModel.put("groupModelCount", new TableInfo.Column("groupModelCount", "INTEGER", true, 0));
        _columnsDownGroupModel.put("accOpen", new TableInfo.Column("accOpen", "INTEGER", true, 0));
        _columnsDownGroupModel.put("downUrlCreateTime", new TableInfo.Column("downUrlCreateTime", "INTEGER", true, 0));
        _columnsDownGroupModel.put("downUrlExpireTime", new TableInfo.Column("downUrlExpireTime", "INTEGER", true, 0));
        _columnsDownGroupModel.put("trailType", new TableInfo.Column("trailType", "INTEGER", true, 0));
        _columnsDownGroupModel.put("gzLocalPath", new TableInfo.Column("gzLocalPath", "TEXT", true, 0));
        _columnsDownGroupModel.put("countTag", new TableInfo.Column("countTag", "TEXT", true, 0));
        _columnsDownGroupModel.put("tootleSize", new TableInfo.Column("tootleSize", "INTEGER", true, 0));
        _columnsDownGroupModel.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownGroupModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownGroupModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownGroupModel = new TableInfo("downGroupModel", _columnsDownGroupModel, _foreignKeysDownGroupModel, _indicesDownGroupModel);
        final TableInfo _existingDownGroupModel = TableInfo.read(_db, "downGroupModel");
        if (!_infoDownGroupModel.equals(_existingDownGroupModel)) {
          throw new IllegalStateException("Migration didn't properly handle downGroupModel(com.rentetia.libdb.bean.DownGroupDbEntity).\n"
                  + " Expected:\n" + _infoDownGroupModel + "\n"
                  + " Found:\n" + _existingDownGroupModel);
        }
      }
    }, "51c7614e9aaf64e00f2fff8ec4d0c1e7", "56f7fad3648dfb8405f277b2f4e84244");
    // Builds the framework configuration from the Room configuration. It carries the context, the
    // file name and the callback built above. A null name from the builder gives an in-memory
    // database under the SupportSQLiteOpenHelper convention.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder configuration, so the concrete SQLite implementation is
    // chosen outside this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Deletes every row from the fifteen entity tables in one transaction, then compacts the file.
  // It leaves the schema and room_master_table untouched.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the builder allowed main-thread queries. The
    // deletes and the VACUUM can take noticeable time.
    super.assertNotMainThread();
    // Getting the writable database can itself open the file, which runs the create or migration
    // path first.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // This goes through RoomDatabase instead of the raw database so that Room syncs its
      // invalidation triggers before the deletes. endTransaction then lets observers of these
      // tables see the change.
      super.beginTransaction();
      // Each DELETE has no WHERE clause and removes all rows. The order of the fifteen statements
      // is free because no table declares a foreign key. DELETE does not reset sqlite_sequence, so
      // after clearing, new rows in the AUTOINCREMENT tables continue numbering above the highest
      // id ever used. For example, if ContentDraft once reached id 12, the next draft gets 13.
      _db.execSQL("DELETE FROM `modelUpload`");
      _db.execSQL("DELETE FROM `modelFile`");
      _db.execSQL("DELETE FROM `groupModel`");
      _db.execSQL("DELETE FROM `modelDownload`");
      _db.execSQL("DELETE FROM `adEntity`");
      _db.execSQL("DELETE FROM `downModel`");
      _db.execSQL("DELETE FROM `downCodeModel`");
      _db.execSQL("DELETE FROM `gCodeModel`");
      _db.execSQL("DELETE FROM `ContentDraft`");
      _db.execSQL("DELETE FROM `groupDraftModel`");
      _db.execSQL("DELETE FROM `laserFileInfo`");
      _db.execSQL("DELETE FROM `laserEntity`");
      _db.execSQL("DELETE FROM `laserMateInfo`");
      _db.execSQL("DELETE FROM `adFileEntity`");
      _db.execSQL("DELETE FROM `downGroupModel`");
      // This is reached only if all fifteen deletes succeed. If any one throws, the transaction is
      // not marked successful, and endTransaction rolls all of them back before the exception
      // propagates.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in the finally block, so the connection is released even on failure.
      // If the caller already had an outer transaction open, that transaction stays open after
      // this call.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When clearAllTables runs within a caller's
      // outer transaction, the compaction is therefore skipped, and the rows are still deleted
      // once that outer transaction commits.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Tells Room which tables to watch, so that queries observing them are re-run after writes.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because this database has no FTS shadow tables and no views that would
    // need to be mapped to base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These are the same fifteen names, with the same spelling, as in createAllTables. A table
    // missing from this list would still work for queries, but its changes would not notify
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "modelUpload","modelFile","groupModel","modelDownload","adEntity","downModel","downCodeModel","gCodeModel","ContentDraft","groupDraftModel","laserFileInfo","laserEntity","laserMateInfo","adFileEntity","downGroupModel");
  }

  // Returns the single GroupDraftModelDaoImpl for this database and creates it on the first call.
  // The six getters below use the same double-checked pattern, each on its own field.
  @Override
  public GroupDraftModelDao getUserInfoDao() {
    // This is the fast path: once the field is set, later calls return it without taking the lock.
    // The field being volatile makes this unlocked read see a fully constructed object.
    if (groupDraftDao != null) {
      return groupDraftDao;
    } else {
      // The lock is this database object, which all seven getters share. Concurrent first calls to
      // different getters therefore wait for each other briefly.
      synchronized(this) {
        // The second check stops two threads that both passed the first null test from each
        // creating an instance. Only the first thread to get the lock constructs it.
        if(groupDraftDao == null) {
          // The DAO receives this database, which it uses to run its statements and transactions.
          groupDraftDao = new GroupDraftModelDaoImpl(this);
        }
        return groupDraftDao;
      }
    }
  }

  // Returns the lazily created DraftDaoImpl and stores it in contentDraftDao. Repeated calls
  // return the same instance.
  @Override
  public DraftDao getAdDao() {
    if (contentDraftDao != null) {
      return contentDraftDao;
    } else {
      synchronized(this) {
        if(contentDraftDao == null) {
          contentDraftDao = new DraftDaoImpl(this);
        }
        return contentDraftDao;
      }
    }
  }

  // Returns the lazily created ModelDaoImpl typed as DownModelDao, cached in modelDownloadDao.
  @Override
  public DownModelDao getCommonBundleDao() {
    if (modelDownloadDao != null) {
      return modelDownloadDao;
    } else {
      synchronized(this) {
        if(modelDownloadDao == null) {
          modelDownloadDao = new ModelDaoImpl(this);
        }
        return modelDownloadDao;
      }
    }
  }

  // Returns the lazily created ModelFileDaoImpl, cached in the field named laserDeviceDao.
  @Override
  public ModelFileDao getAdRecordDao() {
    if (laserDeviceDao != null) {
      return laserDeviceDao;
    } else {
      synchronized(this) {
        if(laserDeviceDao == null) {
          laserDeviceDao = new ModelFileDaoImpl(this);
        }
        return laserDeviceDao;
      }
    }
  }

  // Returns the lazily created GCodeModelDao typed as GCodeDao, cached in laserMateDao.
  @Override
  public GCodeDao getMiscDao() {
    if (laserMateDao != null) {
      return laserMateDao;
    } else {
      synchronized(this) {
        if(laserMateDao == null) {
          laserMateDao = new GCodeModelDao(this);
        }
        return laserMateDao;
      }
    }
  }

  // Returns the lazily created LaserDeviceDao typed as LaserDeviceQueries, cached in downCodeDao.
  @Override
  public LaserDeviceQueries getResDao() {
    if (downCodeDao != null) {
      return downCodeDao;
    } else {
      synchronized(this) {
        if(downCodeDao == null) {
          downCodeDao = new LaserDeviceDao(this);
        }
        return downCodeDao;
      }
    }
  }

  // Returns the lazily created DownGroupDaoImpl typed as DownGroupDao, cached in adDao. This is
  // the last of the seven getters, and the pattern is the same as in getUserInfoDao.
  @Override
  public DownGroupDao getAdChildDao() {
    if (adDao != null) {
      return adDao;
    } else {
      synchronized(this) {
        if(adDao == null) {
          adDao = new DownGroupDaoImpl(this);
        }
        return adDao;
      }
    }
  }
}
