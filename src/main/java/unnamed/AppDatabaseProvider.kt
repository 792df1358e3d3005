/*
 * Builds one shared Room database of type AppDataBase, stored as sdprinter.db, and defines the
 * schema migrations that carry an existing database forward one version step at a time. Each
 * migration field is an anonymous Migration whose migrate method runs raw SQL. initDatabase
 * registers these migrations with the Room builder and caches the result. getDatabase calls
 * initDatabase under a lock only while the cache is empty. The companion keeps a single provider
 * and wraps its database in repository or DAO objects, so the call order is getInstance, then
 * getDatabase, which builds the database on first use.
 */
package unnamed

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.rentetia.libdb.AppDataBase

/**
 * Holds the migrations as instance fields and caches the built database in a volatile field.
 * Because the companion keeps one instance, every caller that goes through getInstance shares that
 * cache.
 */
class AppDatabaseProvider {

    /**
     * Adds a nullable age column to modelLocal. No default is given, so every existing row reads
     * NULL for it.
     */
    val migration1To2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {

            database.execSQL("ALTER TABLE modelLocal ADD COLUMN age integer")

        }
    }

    /**
     * Rebuilds four tables by dropping and recreating them, so every row they held at version 4 is
     * deleted rather than converted. DROP TABLE has no IF EXISTS here. modelFile, modelUpload,
     * groupModel and modelDownload must therefore all exist at version 4, or the statement throws
     * and the upgrade stops.
     */
    val migration4To5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE modelFile")
            database.execSQL("CREATE TABLE IF NOT EXISTS `modelFile` (`name` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `localPath` TEXT NOT NULL, `fileMd5` TEXT NOT NULL, `taskId` TEXT NOT NULL, `fileKey` TEXT NOT NULL, `fileBucket` TEXT NOT NULL, `taskState` INTEGER NOT NULL, `taskProgress` REAL NOT NULL, `groupId` TEXT NOT NULL, `id` INTEGER NOT NULL, `fileType` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            database.execSQL("DROP TABLE modelUpload")
            // Unlike modelFile, modelUpload's id uses AUTOINCREMENT, so SQLite assigns ids that
            // are not reused after deletes. Columns without NOT NULL, such as thumbnail, fileKey
            // and uploadId, may hold NULL.
            database.execSQL("CREATE TABLE IF NOT EXISTS `modelUpload` (`name` TEXT NOT NULL, `thumbnail` TEXT, `fileSize` INTEGER NOT NULL, `fileKey` TEXT, `bucket` TEXT, `progress` REAL NOT NULL, `uploadState` INTEGER NOT NULL, `localPath` TEXT, `uploadTime` INTEGER NOT NULL, `fileMd5` TEXT, `uploadId` TEXT, `categoryId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)")
            database.execSQL("DROP TABLE groupModel")
            database.execSQL("CREATE TABLE IF NOT EXISTS `groupModel` (`name` TEXT NOT NULL, `color` INTEGER NOT NULL, `category` INTEGER NOT NULL, `desc` TEXT NOT NULL, `pictureIds` TEXT NOT NULL, `modelIds` TEXT NOT NULL, `modelCount` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            database.execSQL("DROP TABLE modelDownload")
            // modelDownload is keyed by the text modelId, so a second insert with the same modelId
            // violates the primary key instead of adding a row.
            database.execSQL("CREATE TABLE IF NOT EXISTS `modelDownload` (`modelId` TEXT NOT NULL, `fileKey` TEXT NOT NULL, `taskId` INTEGER NOT NULL, PRIMARY KEY(`modelId`))")
        }

    }

    /**
     * Creates adEntity keyed by adId. IF NOT EXISTS leaves an adEntity table that is already
     * present untouched, and its columns are not compared with this definition.
     */
    val migration5To6 = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS 'adEntity' ('adId' TEXT PRIMARY KEY " +
                    "NOT NULL, 'lastModifyTime' INTEGER NOT NULL, 'position' INTEGER NOT NULL, 'name' TEXT NOT NULL, 'pictureUrl' TEXT NOT NULL, " +
                    "'videoUrl' TEXT " +
                    "NOT NULL, 'adIsJump' INTEGER NOT NULL, 'linkType' INTEGER NOT NULL, 'linkUrl' TEXT NOT NULL, 'startDate' INTEGER NOT NULL, " +
                    "'endDate' " +
                    "INTEGER NOT NULL, 'keepTime' INTEGER NOT NULL, 'rank' INTEGER NOT NULL, 'creator' TEXT NOT NULL, 'adType' INTEGER NOT NULL, 'adW' " +
                    "INTEGER NOT NULL, 'adH' INTEGER NOT NULL, 'resLocalUrl' TEXT NOT NULL, 'resIsReady' INTEGER NOT NULL )")
        }
    }
    /**
     * 增加share字段
     */
    val migration6To7 = object : Migration(6, 7) {
        // Existing groupModel rows get share = 1 from the default. SQLite only accepts adding a
        // NOT NULL column when a non-null default is given, which is why each NOT NULL column
        // added in these migrations carries one.
        override fun migrate(database: SupportSQLiteDatabase) {

            //分享
            database.execSQL("ALTER TABLE groupModel  ADD COLUMN share INTEGER  NOT NULL DEFAULT 1")
        }
    }
    /**
     * 增加用户id字段
     */
    val migration7To8 = object : Migration(7, 8) {
        // Rows written before this step get an empty userId, so queries that filter by a real user
        // id do not match them.
        override fun migrate(database: SupportSQLiteDatabase) {
            //用户id
            database.execSQL("ALTER TABLE groupModel  ADD COLUMN userId TEXT  NOT NULL DEFAULT ''")
        }
    }
    /**
     * 加入下载数据记录
     */
    val migration8To9 = object : Migration(8, 9) {
        // Creates two download tables, each with a text primary key (modelId and gcodeId), so one
        // row exists per id.
        override fun migrate(database: SupportSQLiteDatabase) {
            //下载模型数据
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS 'downModel' ('modelId' TEXT PRIMARY KEY " +
                    "NOT NULL, 'name' TEXT NOT NULL, 'groupId' TEXT NOT NULL, 'fileSize' INTEGER NOT NULL, 'progress' INTEGER NOT NULL, " +
                    "'status' INTEGER NOT NULL, " +
                    "'downloadUrl' TEXT NOT NULL, 'coverUrl' TEXT NOT NULL, 'userId' TEXT NOT NULL )"
            )

            //下载GCode数据
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS 'downCodeModel' ('gcodeId' TEXT PRIMARY KEY " +
                    "NOT NULL, 'modelName' TEXT NOT NULL, 'fileSize' INTEGER NOT NULL, 'progress' INTEGER NOT NULL, " +
                    "'status' INTEGER NOT NULL, " +
                    "'downloadUrl' TEXT NOT NULL, 'coverUrl' TEXT NOT NULL, 'sliceid' TEXT NOT NULL, " +
                    "'sliceName' TEXT NOT NULL, 'nickName' TEXT NOT NULL, 'avatarUrl' TEXT NOT NULL, 'addTime' INTEGER NOT NULL, " +
                    "'custom' INTEGER NOT NULL, 'x' REAL NOT NULL, 'y' REAL NOT NULL, 'z' REAL NOT NULL, 'userId' TEXT NOT NULL )"
            )

        }
    }

    /**
     * Drops downCodeModel and recreates it with the same columns it had at version 9, so the only
     * effect on data is that every stored row is deleted.
     */
    val migration9To10 = object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //修改GCode表
            database.execSQL("DROP TABLE downCodeModel")

            database.execSQL(
                "CREATE TABLE IF NOT EXISTS 'downCodeModel' ('gcodeId' TEXT PRIMARY KEY " +
                    "NOT NULL, 'modelName' TEXT NOT NULL, 'fileSize' INTEGER NOT NULL, 'progress' INTEGER NOT NULL, " +
                    "'status' INTEGER NOT NULL, " +
                    "'downloadUrl' TEXT NOT NULL, 'coverUrl' TEXT NOT NULL, 'sliceid' TEXT NOT NULL, " +
                    "'sliceName' TEXT NOT NULL, 'nickName' TEXT NOT NULL, 'avatarUrl' TEXT NOT NULL, 'addTime' INTEGER NOT NULL, " +
                    "'custom' INTEGER NOT NULL, 'x' REAL NOT NULL, 'y' REAL NOT NULL, 'z' REAL NOT NULL, 'userId' TEXT NOT NULL )"
            )
        }
    }

    /**
     * 加入组派发类型
     */
    val migration10To11 = object : Migration(10, 11) {
        // Adds type to groupModel, with existing rows getting 1, and creates gCodeModel. In
        // gCodeModel only uploadId and errorCode are nullable, so inserts must supply every other
        // column.
        override fun migrate(database: SupportSQLiteDatabase) {
            //模型的派发类型
            database.execSQL("ALTER TABLE groupModel  ADD COLUMN type INTEGER  NOT NULL DEFAULT 1")

            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `gCodeModel` (`name` TEXT NOT NULL, `size` INTEGER " +
                    "NOT NULL, `localPath` TEXT NOT NULL, `userId` TEXT NOT NULL, `fileKey` TEXT NOT NULL, `fileBucket` TEXT NOT NULL, " +
                    "`taskState` INTEGER NOT NULL, `taskProgress` REAL NOT NULL, `fileMd5` TEXT NOT NULL, " +
                    "`taskId` TEXT NOT NULL, `uploadId` TEXT, `localGZPath` TEXT NOT NULL, `errorCode` INTEGER," +
                    " `id` INTEGER NOT NULL, PRIMARY KEY(`id`))"
            )
        }
    }

    /**
     * Existing downCodeModel rows get type 0.
     */
    val migration11To12 = object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //GCode的类型
            database.execSQL("ALTER TABLE downCodeModel  ADD COLUMN type INTEGER  NOT NULL DEFAULT 0")
        }
    }

    /**
     * 加入模型授权协议
     */
    val migration12To13 = object : Migration(12, 13) {
        // Existing groupModel rows get license 'CC BY-SA' and source 0. The two ALTER statements
        // touch different columns, so their order does not affect the result.
        override fun migrate(database: SupportSQLiteDatabase) {
            //模型授权协议
            database.execSQL("ALTER TABLE 'groupModel'  ADD COLUMN 'license' TEXT  NOT NULL " +
                "DEFAULT 'CC BY-SA'")
            database.execSQL("ALTER TABLE 'groupModel'  ADD COLUMN 'source' INTEGER  NOT NULL " +
                "DEFAULT 0")
        }
    }

    /**
     * 下载GCode中增加目标机型名称标识
     */
    val migration13To14 = object : Migration(13, 14) {
        // Adds deviceName with an empty default and deviceId as INTEGER with default 0 to
        // downCodeModel. The rebuild in migration19To20 later redefines deviceId as TEXT.
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE 'downCodeModel'  ADD COLUMN 'deviceName' TEXT  NOT NULL " +
                "DEFAULT ''")
            database.execSQL("ALTER TABLE 'downCodeModel'  ADD COLUMN 'deviceId' INTEGER  NOT NULL " +
                "DEFAULT 0")
        }
    }

    /**
     * Existing groupModel rows get an empty widgetId.
     */
    val migration14To15 = object : Migration(14, 15) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE 'groupModel'  ADD COLUMN 'widgetId' TEXT  NOT NULL " +
                "DEFAULT ''")
        }
    }

    /**
     * 加入发布内容
     */
    val migration15To16 = object : Migration(15, 16) {
        // Adds isShowSub and userId to modelFile and creates the two draft tables. SQLite accepts
        // ADD without the COLUMN keyword with the same meaning as ADD COLUMN. groupDraftModel and
        // ContentDraft both use AUTOINCREMENT ids. Many ContentDraft columns are nullable, so
        // existing code reading them must allow NULL.
        override fun migrate(database: SupportSQLiteDatabase) {
            //加入是否折叠显示列表字段
            database.execSQL(
                "ALTER TABLE `modelFile` " +
                    "ADD `isShowSub` INTEGER NOT NULL DEFAULT 0"
            )
            //加入字段用户id
            database.execSQL(
                "ALTER TABLE `modelFile` " +
                    "ADD `userId` TEXT NOT NULL DEFAULT ''"
            )
            //加入组模型草稿
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `groupDraftModel` " +
                    "(`upDateTime` INTEGER NOT NULL, " +
                    "`name` TEXT NOT NULL, " +
                    "`color` INTEGER NOT NULL, " +
                    "`category` INTEGER NOT NULL, " +
                    "`desc` TEXT NOT NULL, " +
                    "`pictureIds` TEXT NOT NULL, " +
                    "`modelIds` TEXT NOT NULL, " +
                    "`modelCount` INTEGER NOT NULL, " +
                    "`thumbnail` TEXT NOT NULL, " +
                    "`coversFileKey` TEXT NOT NULL, " +
                    "`modelFiles` TEXT NOT NULL, " +
                    "`fileTaskList` TEXT NOT NULL, " +
                    "`share` INTEGER NOT NULL, " +
                    "`userId` TEXT NOT NULL, " +
                    "`type` INTEGER NOT NULL, " +
                    "`license` TEXT NOT NULL, " +
                    "`source` INTEGER NOT NULL, " +
                    "`widgetId` TEXT NOT NULL, " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
            )
            //加入动态草稿
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `ContentDraft` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`userId` TEXT NOT NULL, " +
                    "`postId` TEXT NOT NULL, " +
                    "`groupId` TEXT NOT NULL, " +
                    "`avatar` TEXT NOT NULL, " +
                    "`name` TEXT NOT NULL, " +
                    "`content` TEXT NOT NULL, " +
                    "`mediaType` INTEGER NOT NULL, " +
                    "`createTime` INTEGER NOT NULL, " +
                    "`upDateTime` INTEGER NOT NULL, " +
                    "`tags` TEXT, " +
                    "`media` TEXT, " +
                    "`columnId` TEXT NOT NULL, " +
                    "`channelId` TEXT, " +
                    "`widgetType` INTEGER, " +
                    "`description` TEXT, " +
                    "`title` TEXT, " +
                    "`widgetId` TEXT, " +
                    "`pageType` INTEGER NOT NULL, " +
                    "`xId` TEXT, " +
                    "`xName` TEXT, " +
                    "`xType` INTEGER, " +
                    "`lng` REAL, " +
                    "`lat` REAL, " +
                    "`country` TEXT, " +
                    "`province` TEXT, " +
                    "`city` TEXT, " +
                    "`district` TEXT, " +
                    "`poiName` TEXT, " +
                    "`gId` TEXT, " +
                    "`gName` TEXT, " +
                    "`gFileSize` INTEGER, " +
                    "`gThumbnail` TEXT)"
            )
        }
    }

    /**
     * 加入动态发布是否失败
     */
    val migration16To17 = object : Migration(16, 17) {
        // Existing drafts get isPostError 0.
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "ALTER TABLE `ContentDraft` " +
                    "ADD `isPostError` INTEGER NOT NULL DEFAULT 0"
            )
        }
    }

    /**
     * xIsChange is nullable with no default, so every draft saved before version 18 reads NULL
     * here rather than 0.
     */
    val migration17To18 = object : Migration(17, 18) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "ALTER TABLE `ContentDraft` " +
                    "ADD `xIsChange` INTEGER"
            )
        }
    }

    /**
     * 上传GCode加入modelId字段
     */
    val migration18To19 = object : Migration(18, 19) {
        // Existing gCodeModel rows get an empty modelId.
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "ALTER TABLE `gCodeModel` " +
                    "ADD `modelId` TEXT NOT NULL DEFAULT ''"
            )
        }
    }

    /**
     * Replaces downCodeModel by building downCodeModel_new, dropping the old table, then renaming
     * the new one. The rename has to follow the drop because the name downCodeModel stays taken
     * until the old table is gone.
     */
    val migration19To20 = object : Migration(19, 20) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `downCodeModel_new` (" +
                        "`sliceid` TEXT NOT NULL, " +
                        "`sliceName` TEXT NOT NULL, " +
                        "`modelName` TEXT NOT NULL, " +
                        "`nickName` TEXT NOT NULL, " +
                        "`avatarUrl` TEXT NOT NULL, " +
                        "`addTime` INTEGER NOT NULL, " +
                        "`custom` INTEGER NOT NULL, " +
                        "`x` REAL NOT NULL, " +
                        "`y` REAL NOT NULL, " +
                        "`z` REAL NOT NULL, " +
                        "`type` INTEGER NOT NULL, " +
                        "`deviceId` TEXT NOT NULL, " +
                        "`deviceName` TEXT NOT NULL, " +
                        "`gcodeId` TEXT NOT NULL, " +
                        "`fileSize` INTEGER NOT NULL, " +
                        "`downloadUrl` TEXT NOT NULL, " +
                        "`coverUrl` TEXT NOT NULL, " +
                        "`progress` INTEGER NOT NULL, " +
                        "`status` INTEGER NOT NULL, " +
                        "`userId` TEXT NOT NULL, " +
                        "PRIMARY KEY(`gcodeId`))"
            )
            // No INSERT copies rows across before this drop, so downCodeModel is empty after this
            // migration. The new definition makes deviceId TEXT and declares gcodeId as primary
            // key through a table constraint.
            database.execSQL("DROP TABLE downCodeModel")
            database.execSQL("ALTER TABLE downCodeModel_new RENAME TO downCodeModel")
        }
    }

    /**
     * Existing modelFile rows get an empty extension.
     */
    val migration20To21 = object : Migration(20, 21) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "ALTER TABLE `modelFile` " +
                    "ADD `extension` TEXT NOT NULL DEFAULT ''"
            )
        }
    }

    /**
     * 增加本地激光文件数据库
     */
    val migration21To22 = object : Migration(21, 22) {
        // Creates laserFileInfo with an integer primary key id. createTime is already part of this
        // definition, which the column check in migration28To29 depends on.
        override fun migrate(database: SupportSQLiteDatabase) {

            /**
             * 本地激光文件数据库
             */
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS 'laserFileInfo' ('id' INTEGER PRIMARY KEY " +
                        "NOT NULL, 'iconUrl' TEXT NOT NULL, 'name' TEXT NOT NULL, 'model' TEXT " +
                        "NOT NULL, 'type' TEXT NOT NULL, 'material' TEXT NOT NULL, 'topTime' " +
                        "TEXT NOT NULL, 'printAllTime' TEXT NOT NULL, 'createTime' TEXT " +
                        "NOT NULL, 'power' INTEGER NOT NULL, 'deep' INTEGER NOT NULL, 'count' " +
                        "INTEGER NOT NULL, 'width' INTEGER NOT NULL, 'height' INTEGER NOT " +
                        "NULL, 'typeWidth' INTEGER NOT NULL, 'typeHeight' INTEGER NOT NULL, " +
                        "'offsetX' INTEGER NOT NULL, 'offsetY' INTEGER NOT NULL, 'isTop' " +
                        "INTEGER NOT NULL, 'userId' TEXT NOT NULL )"
            )
        }
    }

    /**
     * 模型商城部分字段
     */
    val migration22To23 = object : Migration(22, 23) {
        // Adds pricing, category and activity columns to groupModel, pricingMethod and newCategory
        // to groupDraftModel, price to modelFile, newCategory to modelUpload and orderId to
        // downModel. Each column is NOT NULL with a default, so existing rows get 0 or an empty
        // string. totalPrice goes only to groupModel here; groupDraftModel gains it in
        // migration42To43.
        override fun migrate(database: SupportSQLiteDatabase) {
            /**
             * 新增模型下载 模型定价方法
             */
            //pricingMethod 定价方法
            database.execSQL(
                "ALTER TABLE `groupModel` " +
                        "ADD `pricingMethod` INTEGER NOT NULL DEFAULT 0"
            )
            //totalPrice 总价
            database.execSQL(
                "ALTER TABLE `groupModel` " +
                        "ADD `totalPrice` INTEGER NOT NULL DEFAULT 0"
            )
            //新分类ID
            database.execSQL(
                "ALTER TABLE `groupModel` " +
                        "ADD `newCategory` TEXT NOT NULL DEFAULT ''"
            )
            //活动ID
            database.execSQL(
                "ALTER TABLE `groupModel` " +
                        "ADD `activeId` TEXT NOT NULL DEFAULT ''"
            )
            /**
             * 发布也要加入相同字段
             */
            //pricingMethod 定价方法
            database.execSQL(
                "ALTER TABLE `groupDraftModel` " +
                        "ADD `pricingMethod` INTEGER NOT NULL DEFAULT 0"
            )
            //新分类ID
            database.execSQL(
                "ALTER TABLE `groupDraftModel` " +
                        "ADD `newCategory` TEXT NOT NULL DEFAULT ''"
            )
            //modelFile加入价格属性
            database.execSQL(
                "ALTER TABLE `modelFile` " +
                        "ADD `price` INTEGER NOT NULL DEFAULT 0"
            )
            /**
             * modelUpload加入新分类字段
             */
            database.execSQL(
                "ALTER TABLE `modelUpload` " +
                        "ADD `newCategory` TEXT NOT NULL DEFAULT ''"
            )
            /**
             * 下载资源增加订单id
             */
            database.execSQL(
                "ALTER TABLE `downModel` " +
                        "ADD `orderId` TEXT NOT NULL DEFAULT ''"
            )
        }
    }

    /**
     * Existing modelFile rows get an empty modelColor.
     */
    val migration23To24 = object : Migration(23, 24) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //modelFile加入modelColor字段
            database.execSQL(
                "ALTER TABLE `modelFile` " +
                        "ADD `modelColor` TEXT NOT NULL DEFAULT ''"
            )
        }
    }

    /**
     * Rebuilds downModel with a new text id key while keeping its rows. The steps are: create
     * NewsDownModel, copy every downModel row into it, drop downModel, then rename NewsDownModel
     * to take the old name.
     */
    val migration24To25 = object : Migration(24, 25) {
        override fun migrate(database: SupportSQLiteDatabase) {
            /**
             * 模型下载列表表更新
             */
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `NewsDownModel` " +
                        "('id' TEXT PRIMARY KEY NOT NULL, " +
                        "`modelId` TEXT NOT NULL," +
                        "`name` TEXT NOT NULL, " +
                        "`orderId` TEXT NOT NULL, " +
                        "`groupId` TEXT NOT NULL, " +
                        "`groupName` TEXT NOT NULL, " +
                        "`groupThumbnail` TEXT NOT NULL, " +
                        "`groupModelCount` INTEGER NOT NULL, " +
                        "`fileSize` INTEGER NOT NULL, " +
                        "`downloadUrl` TEXT NOT NULL, " +
                        "`coverUrl` TEXT NOT NULL, " +
                        "`progress` INTEGER NOT NULL, " +
                        "`status` INTEGER NOT NULL, " +
                        "`userId` TEXT NOT NULL)"
            )
            // Each old row's modelId fills both id and modelId, and the group fields start blank.
            // For example, a row with modelId m1, name a and orderId o1 becomes id m1, modelId m1,
            // name a, orderId o1, groupName '', groupThumbnail '' and groupModelCount 0. modelId
            // was the primary key of downModel, so the copied ids are unique and the insert meets
            // no duplicate key. Reading orderId relies on migration22To23 having added it.
            database.execSQL("INSERT INTO NewsDownModel "                                                             +
                    "(id, "                                                                                           +
                    "modelId, "                                                                                       +
                    "name, "                                                                                          +
                    "orderId, "                                                                                       +
                    "groupId, "                                                                                       +
                    "groupName, "                                                                                     +
                    "groupThumbnail, "                                                                                +
                    "groupModelCount, "                                                                               +
                    "fileSize, "                                                                                      +
                    "downloadUrl, "                                                                                   +
                    "coverUrl, "                                                                                      +
                    "progress, "                                                                                      +
                    "status, "                                                                                        +
                    "userId) "                                                                                        +
                    "select modelId, modelId, name, orderId, groupId, '', '', 0, fileSize, downloadUrl, coverUrl, " +
                    "progress, status, userId "                                                                       +
                    "from downModel")
            // Dropping first frees the name downModel for the rename on the next line. Both
            // statements run inside the migration, so the copy above must already have finished.
            database.execSQL("DROP TABLE downModel")
            database.execSQL("ALTER TABLE NewsDownModel RENAME TO downModel")
        }
    }

    /**
     * 加入激光机
     */
    val migration25To26 = object : Migration(25, 26) {
        // Creates laserEntity keyed by the integer id. Every column is NOT NULL with no default,
        // so each insert must supply all values.
        override fun migrate(database: SupportSQLiteDatabase) {
            /**
             * 加入激光机信息
             */
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `laserEntity` (" +
                        "`name` TEXT NOT NULL, `host` TEXT NOT NULL, `macAddress` TEXT NOT " +
                        "NULL, `model` TEXT NOT NULL, `picture` TEXT NOT NULL, `id` INTEGER " +
                        "NOT NULL, `userId` TEXT NOT NULL,`fileId` INTEGER " +
                        "NOT NULL,`imageUrl` TEXT NOT NULL,`ip` TEXT NOT NULL, " +
                        "`starCarvingTime` INTEGER NOT NULL, PRIMARY KEY(`id`))"
            )
        }
    }

    /**
     * Creates laserMateInfo keyed by the integer id. IF NOT EXISTS leaves any table already named
     * laserMateInfo as it is.
     */
    val migration26To27 = object : Migration(26, 27) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS 'laserMateInfo' ('id' INTEGER PRIMARY KEY " +
                        "NOT NULL, 'iconUrl' TEXT NOT NULL, 'name' TEXT NOT NULL, 'type' TEXT " +
                        "NOT NULL, 'power' INTEGER NOT NULL, 'deep' INTEGER NOT NULL, 'userId' " +
                        "TEXT NOT NULL )"
            )
        }
    }

    /**
     * Adds fileFormat to downModel for a database moving from 27 to 28. migration28To29 does not
     * touch downModel, so on the 27→28→29 route this is the only place fileFormat is added.
     */
    val migration27To28 = object : Migration(27, 28) {
        override fun migrate(database: SupportSQLiteDatabase) {
            /**
             * downModel 加入fileFormat
             */
            //fileFormat 模型格式
            database.execSQL(
                "ALTER TABLE `downModel` " +
                        "ADD `fileFormat` TEXT NOT NULL DEFAULT ''"
            )
        }
    }

    /**
     * Runs the same statement as migration27To28 but ends at 29, giving a second route out of
     * version 27. Either route adds fileFormat exactly once. On this route migration28To29 does
     * not run, so laserFileInfo is not checked for createTime.
     */
    val migration27To29 = object : Migration(27, 29) {
        override fun migrate(database: SupportSQLiteDatabase) {
            /**
             * downModel 加入fileFormat
             */
            //fileFormat 模型格式
            database.execSQL(
                "ALTER TABLE `downModel` " +
                        "ADD `fileFormat` TEXT NOT NULL DEFAULT ''"
            )
        }
    }

    /**
     * Adds createTime to laserFileInfo only when the table lacks it, because ALTER TABLE ADD fails
     * in SQLite for a column that already exists. A database that went through migration21To22
     * already has createTime, so for it this migration changes nothing.
     */
    val migration28To29 = object : Migration(28, 29) {
        override fun migrate(database: SupportSQLiteDatabase) {
            val hasCreateTime = database.query("PRAGMA table_info(`laserFileInfo`)").use { c ->
                val nameIndex = c.getColumnIndex("name")
                var found = false
                // The loop reads every row without stopping early. found ends true if any row's
                // name equals createTime. If the table has no such column, no row matches and
                // found stays false.
                while (c.moveToNext()) if (c.getString(nameIndex) == "createTime") found = true
                found
            }
            if (!hasCreateTime) {
                database.execSQL(
                    "ALTER TABLE `laserFileInfo` " +
                            "ADD `createTime` TEXT NOT NULL DEFAULT ''"
                )
            }
        }
    }

    /**
     * Adds three text columns to ContentDraft with default ''. They lack NOT NULL, so existing
     * drafts get '' while later inserts may still store NULL.
     */
    val migration29To30 = object : Migration(29, 30) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE `ContentDraft` ADD `gWidgetId` TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE `ContentDraft` ADD `gWidgetName` TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE `ContentDraft` ADD `widgetName` TEXT  DEFAULT ''")
        }
    }

    /**
     * Adds workRegister and modelSource to groupDraftModel and modelSource to groupModel. All
     * three are NOT NULL, with defaults of '' or 0.
     */
    val migration30To31 = object : Migration(30, 31) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE `groupDraftModel` ADD `workRegister` TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE `groupDraftModel` ADD COLUMN `modelSource` INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE `groupModel` " +
                "ADD COLUMN `modelSource` INTEGER NOT NULL DEFAULT 0")
        }
    }

    /**
     * Existing drafts get an empty atUserUsersInfo.
     */
    val migration31To32 = object : Migration(31, 32) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE `ContentDraft` ADD `atUserUsersInfo` TEXT NOT NULL DEFAULT ''")
        }
    }

    /**
     * Existing downModel rows get accOpen 0.
     */
    val migration32To33 = object : Migration(32, 33) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE downModel  ADD COLUMN accOpen INTEGER  NOT NULL DEFAULT 0")
        }
    }

    /**
     * Adds fileType and downUrlCreateTime to downModel and textureList to modelFile. It also adds
     * otherIds and printType to both groupModel and groupDraftModel, plus otherFiles to
     * groupDraftModel. Existing rows get 0 or an empty string.
     */
    val migration33To34 = object : Migration(33, 34) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //模型文件类型
            database.execSQL("ALTER TABLE downModel  ADD COLUMN fileType INTEGER  NOT NULL DEFAULT 0")
            //模型下载链接创建时间
            database.execSQL("ALTER TABLE downModel  ADD COLUMN downUrlCreateTime INTEGER  NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE modelFile  ADD COLUMN textureList TEXT NOT NULL DEFAULT ''")
            //加入其他类型id列表
            database.execSQL("ALTER TABLE groupModel  ADD COLUMN otherIds TEXT NOT NULL " +
                    "DEFAULT ''")
            //工艺id
            database.execSQL("ALTER TABLE groupModel  ADD COLUMN printType TEXT NOT NULL DEFAULT " +
                    "''")
            //加入其他草稿字段
            database.execSQL("ALTER TABLE groupDraftModel  ADD COLUMN otherIds TEXT NOT NULL " +
                    "DEFAULT ''")
            //工艺id
            database.execSQL("ALTER TABLE groupDraftModel  ADD COLUMN printType TEXT NOT NULL " +
                    "DEFAULT ''")
            database.execSQL("ALTER TABLE groupDraftModel  ADD COLUMN otherFiles TEXT NOT NULL " +
                    "DEFAULT ''")
        }
    }

    /**
     * Existing downModel rows get downUrlExpireTime 0, just as downUrlCreateTime was set to 0 for
     * them in migration33To34.
     */
    val migration34To35 = object : Migration(34, 35) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //模型下载链接过期时间
            database.execSQL("ALTER TABLE downModel " +
                " ADD COLUMN downUrlExpireTime INTEGER  NOT NULL DEFAULT 0")
        }
    }

    /**
     * Existing downModel rows get trailType 0.
     */
    val migration35To36 = object : Migration(35, 36) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE downModel " +
                " ADD COLUMN trailType INTEGER  NOT NULL DEFAULT 0")
        }
    }

    /**
     * Creates adFileEntity keyed by md5, so two resources with the same md5 share one row.
     */
    val migration36To37 = object :Migration(36, 37) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //创建广告文件缓存表
            database.execSQL("CREATE TABLE IF NOT EXISTS `adFileEntity` (`md5` TEXT NOT NULL, `pictureUrl` " +
                "TEXT NOT NULL, `videoUrl` TEXT NOT NULL, `resLocalUrl` TEXT NOT NULL, `resIsReady` INTEGER " +
                "NOT NULL, `adId` TEXT NOT NULL, PRIMARY KEY(`md5`))")
        }
    }

    /**
     * Adds activityId to groupModel, activeId and activityId to groupDraftModel, and a nullable
     * activityId to ContentDraft. groupModel already gained activeId in migration22To23, which is
     * why only activityId is added to it here.
     */
    val migration37To38 = object :Migration(37, 38) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //加入activityId
            database.execSQL("ALTER TABLE groupModel  ADD COLUMN activityId TEXT NOT NULL DEFAULT ''")
            //加入activeId,草稿
            database.execSQL("ALTER TABLE groupDraftModel  ADD COLUMN activeId TEXT NOT NULL DEFAULT ''")
            //加入activityId,草稿
            database.execSQL("ALTER TABLE groupDraftModel  ADD COLUMN activityId TEXT NOT NULL DEFAULT ''")
            //加入activityId,动态
            database.execSQL("ALTER TABLE ContentDraft  ADD COLUMN activityId TEXT DEFAULT ''")
        }
    }

    /**
     * Existing downModel rows get an empty countTag.
     */
    val migration38To39 = object :Migration(38, 39) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //标签识别数据
            database.execSQL("ALTER TABLE downModel  ADD COLUMN countTag TEXT NOT NULL DEFAULT ''")
        }
    }

    /**
     * Adds groupDbId to downModel, with existing rows getting '', and creates downGroupModel keyed
     * by a text id. Every column of the new table is NOT NULL without a default, so inserts must
     * supply all of them.
     */
    val migration39To40 = object :Migration(39, 40) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //加入所属组id
            database.execSQL("ALTER TABLE downModel  ADD COLUMN groupDbId TEXT NOT NULL DEFAULT ''")
            //创建组数据表
            database.execSQL("CREATE TABLE IF NOT EXISTS `downGroupModel` (`id` TEXT NOT NULL, " +
                    "`fileName` TEXT NOT NULL, " +
                    "`userId` TEXT NOT NULL, " +
                    "`orderId` TEXT NOT NULL, " +
                    "`groupId` TEXT NOT NULL, " +
                    "`groupName` TEXT NOT NULL, " +
                    "`groupThumbnail` TEXT NOT NULL, " +
                    "`groupModelCount` INTEGER NOT NULL, " +
                    "`accOpen` INTEGER NOT NULL, " +
                    "`downUrlCreateTime` INTEGER NOT NULL, " +
                    "`downUrlExpireTime` INTEGER NOT NULL, " +
                    "`trailType` INTEGER NOT NULL, " +
                    "`tootleSize` INTEGER NOT NULL, " +
                    "`gzLocalPath` TEXT NOT NULL, " +
                    "`countTag` TEXT NOT NULL, " +
                    "`status` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        }
    }

    /**
     * postParameterBean is nullable with no default, so drafts saved earlier read NULL.
     */
    val migration40To41 = object :Migration(40, 41) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //加入发布的参数字段
            database.execSQL("ALTER TABLE `ContentDraft` ADD `postParameterBean` TEXT")
        }
    }

    /**
     * Adds tags to both group tables, with existing rows getting an empty string.
     */
    val migration41To42 = object :Migration(41, 42) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //分组模型加入标签
            database.execSQL("ALTER TABLE `groupModel` ADD `tags` TEXT NOT NULL DEFAULT ''")
            //分组模型加入标签
            database.execSQL("ALTER TABLE `groupDraftModel` ADD `tags` TEXT NOT NULL DEFAULT ''")
        }
    }

    /**
     * Adds modelOriginList to both group tables and totalPrice to groupDraftModel. groupModel has
     * had totalPrice since migration22To23, so only the draft table needs it here.
     */
    val migration42To43 = object :Migration(42, 43) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //分组模型加入模型原始列表
            database.execSQL("ALTER TABLE `groupModel` ADD `modelOriginList` TEXT NOT NULL DEFAULT ''")
            //分组模型加入模型原始列表
            database.execSQL("ALTER TABLE `groupDraftModel` ADD `modelOriginList` TEXT NOT NULL DEFAULT ''")
            //分组模型加入总价
            database.execSQL("ALTER TABLE `groupDraftModel` ADD `totalPrice` INTEGER NOT NULL DEFAULT 0")
        }
    }

    /**
     * Adds maturityRating to both group tables and addTime only to groupModel, with existing rows
     * getting '' and 0.
     */
    val migration43To44 = object :Migration(43, 44) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //分组模型加入成熟度
            database.execSQL("ALTER TABLE `groupModel` ADD `maturityRating` TEXT  NOT NULL DEFAULT ''")

            database.execSQL("ALTER TABLE `groupDraftModel` ADD `maturityRating` TEXT  NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE `groupModel` ADD `addTime` INTEGER  NOT NULL DEFAULT 0")
        }
    }

    /**
     * Adds saleTime as text and discount as integer to both group tables. Existing rows get '' and
     * 0.
     */
    val migration44To45 = object :Migration(44, 45) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //分组模型加入销售时间
            database.execSQL("ALTER TABLE `groupModel` ADD `saleTime` TEXT  NOT NULL DEFAULT ''")
            //分组模型加入折扣
            database.execSQL("ALTER TABLE `groupModel` ADD `discount` INTEGER  NOT NULL DEFAULT 0")
            //分组模型加入销售时间
            database.execSQL("ALTER TABLE `groupDraftModel` ADD `saleTime` TEXT  NOT NULL DEFAULT ''")
            //分组模型加入折扣
            database.execSQL("ALTER TABLE `groupDraftModel` ADD `discount` INTEGER  NOT NULL DEFAULT 0")
        }
    }


    @Volatile
    private var database: AppDataBase? = null

    /**
     * Returns the cached database and builds it on the first call. The unlocked check spares later
     * calls from taking the lock. initDatabase checks again under the lock, so two threads that
     * both see null still build only one database.
     */
    fun getDatabase(context: Context): AppDataBase {
        if (null == database) {
            initDatabase(context)
        }
        // The value cannot be null here, because initDatabase either assigns the built database or
        // throws from build.
        return database!!
    }

    /**
     * Synchronized on this provider, so concurrent first calls run one after another. The early
     * return at the top lets the second caller reuse the database the first one built.
     */
    @Synchronized
    fun initDatabase(context: Context) {
        if (null != database) return

        // Uses the application context so the database does not keep a reference to whatever
        // context was passed in. Room opens the file and runs migrations on first database access,
        // not during build. It chains registered migrations from the stored version to the
        // declared one, then checks the resulting tables against the schema it expects and throws
        // if they differ. When no chain exists from the stored version,
        // fallbackToDestructiveMigration makes Room drop and recreate every table, losing its
        // rows.
        database = Room.databaseBuilder(
            context.applicationContext,
            AppDataBase::class.java,
            "sdprinter.db"
        ).addMigrations(
            migration4To5,
            migration5To6,
            migration6To7,
            migration7To8,
            migration8To9,
            migration9To10,
            migration10To11,
            migration11To12,
            migration12To13,
            migration13To14,
            migration14To15,
            migration15To16,
            migration16To17,
            migration17To18,
            migration18To19,
            migration19To20,
            migration20To21,
            migration21To22,
            migration22To23,
            migration23To24,
            migration24To25,
            migration25To26,
            migration26To27,
            migration27To28,
            migration27To29,
            migration28To29,
            migration29To30,
            migration30To31,
            migration31To32,
            migration32To33,
            migration33To34,
            migration34To35,
            migration35To36,
            migration36To37,
            migration37To38,
            migration38To39,
            migration39To40,
            migration40To41,
            migration41To42,
            migration42To43,
            migration43To44,
            migration44To45,
        ).fallbackToDestructiveMigration()
            .build()

        // Printed once per built database, since the early return above skips this code on repeat
        // calls.
        println("----- AppDataBaseHelper initDB -----")
    }

    /**
     * Keeps the single provider and builds accessors over its database. Each accessor creates a
     * new wrapper object per call, but every wrapper holds the same AppDataBase instance.
     */
    companion object {
        /**
         * Volatile so that a provider stored inside the lock is seen by the unlocked read in
         * getInstance.
         */
        @Volatile private var instance: AppDatabaseProvider? = null

        @JvmStatic
        fun getInstance(): AppDatabaseProvider {
            // Double-checked locking: the fast path returns the cached provider without locking.
            // Inside the lock on the class object it checks again. If the provider is still
            // missing, it stores a new one and the return inside the inline synchronized block
            // exits getInstance with it.
            return instance ?: synchronized(AppDatabaseProvider::class) {
                instance ?: return AppDatabaseProvider().also { instance = it }
            }
        }

        /**
         * Wraps the shared database in a new DraftRepository2. The context matters only if the
         * database has not been built yet.
         */
        fun getModelRepository(context: Context): DraftRepository2 =
            DraftRepository2(getInstance().getDatabase(context))

        /**
         * Wraps the shared database in a new GCodeRepository2.
         */
        fun getDownloadRepository(context: Context): GCodeRepository2  =  GCodeRepository2(getInstance().getDatabase(context))

        /**
         * Wraps the shared database in a new CodeRepository.
         */
        fun getCodeRepository(context: Context): CodeRepository  =  CodeRepository(getInstance().getDatabase(context))

        /**
         * Wraps the shared database in a new GroupModelDbServer.
         */
        fun getContentRepository(context: Context): GroupModelDbServer  = GroupModelDbServer(getInstance().getDatabase(context))

        /**
         * Wraps the shared database in a new LaserDeviceRepository.
         */
        fun getAdRepository(context: Context): LaserDeviceRepository  = LaserDeviceRepository(getInstance().getDatabase(context))

        /**
         * Wraps the shared database in a new LaserRepository. Like the accessors above, it builds
         * the database on first use.
         */
        fun getLaserRepository(context: Context): LaserRepository  =  LaserRepository(getInstance().getDatabase(context))

        /** The model group drafts (table groupDraftModel) of the single database. */
        fun getDatabase(context: Context): GroupDraftModelDao = getInstance().getDatabase(context).getUserInfoDao()

    }


}
