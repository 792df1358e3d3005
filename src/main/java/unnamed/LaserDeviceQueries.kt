package unnamed

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.rentetia.libdb.bean.LaserDeviceEntity

/** Room DAO of the laser engravers added by the user (table laserEntity). */
@Dao
interface LaserDeviceQueries {
    @Query("SELECT * FROM laserEntity WHERE id = :id")
    fun findById(id: Long): LaserDeviceEntity?

    @Insert
    fun insert(data: LaserDeviceEntity): Long

    @Delete
    fun delete(data: LaserDeviceEntity): Int

    @Update
    fun update(data: LaserDeviceEntity): Int
}
