/*
 * Declares an abstract Room database exposing seven DAO accessors, some as functions and some as
 * abstract properties; any concrete instance must implement every one of them.
 */
package com.rentetia.libdb

import androidx.room.RoomDatabase
import unnamed.ModelFileDao
import unnamed.DownGroupDao
import unnamed.DownModelDao
import unnamed.DraftDao
import unnamed.GCodeDao
import unnamed.GroupDraftModelDao
import unnamed.LaserDeviceQueries

/**

@class  说明：用于 Room 数据库实例的存储

 **/
abstract class AppDataBase: RoomDatabase() {

    abstract fun getAdDao(): DraftDao

    abstract val adChildDao: DownGroupDao

   abstract fun getUserInfoDao(): GroupDraftModelDao

    abstract val commonBundleDao: DownModelDao

    abstract fun getResDao(): LaserDeviceQueries

    abstract fun getAdRecordDao(): ModelFileDao


    abstract val miscDao: GCodeDao

}
