/*
 * Reads, inserts, updates and deletes rows of downGroupModel. The two reads return each group
 * together with its models.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.rentetia.libdb.bean.DownGroupDbEntity
import com.rentetia.libdb.bean.DownGroupDbInfo

/** Room DAO of the downloaded model groups (table downGroupModel), read with their models. */
@Dao
interface DownGroupDao {
    @Transaction
    @Query("SELECT * FROM downGroupModel WHERE userId = :userId")
    fun queryByUserId(userId: String): List<DownGroupDbInfo>

    /**
     * Returns the new row id; by default, a duplicate key aborts the insert.
     */
    @Insert
    fun insert(downGroupDbEntity: DownGroupDbEntity): Long

    /**
     * Returns the number of rows changed, 0 when no row has this entity's key.
     */
    @Update
    fun update(downGroupDbEntity: DownGroupDbEntity): Int

    @Delete
    fun delete(downGroupDbEntity: DownGroupDbEntity): Int

    /**
     * Null when this user has no group with that id.
     */
    @Transaction
    @Query("SELECT * FROM downGroupModel WHERE userId = :userId AND id = :id")
    fun queryByUserIdAndId(userId: String, id: String): DownGroupDbInfo?
}
