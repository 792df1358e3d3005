/*
 * Room data-access interface for drafts in the groupDraftModel table, written one entity at a time
 * and read by id or per user.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.rentetia.libdb.bean.GroupDraftModelDBEntity

/** Room DAO of the model-group drafts (table groupDraftModel). */
@Dao
interface GroupDraftModelDao {
    /**
     * Returns the row id Room assigns to the new row.
     */
    @Insert
    fun insertAndGetId(entity: GroupDraftModelDBEntity): Long

    @Update
    fun update(entity: GroupDraftModelDBEntity): Int

    @Delete
    fun delete(entity: GroupDraftModelDBEntity): Int

    /**
     * Null when no row has that id.
     */
    @Query("SELECT * FROM groupDraftModel WHERE id = :id")
    fun findById(id: Long): GroupDraftModelDBEntity?

    @Query("SELECT COUNT(*) FROM groupDraftModel WHERE userId = :userId")
    fun countByUserId(userId: String): Int

    /**
     * Newest first by upDateTime; an empty list when the user has none.
     */
    @Query("SELECT * FROM groupDraftModel WHERE userId = :userId order by upDateTime desc")
    fun findByUserId(userId: String): List<GroupDraftModelDBEntity>
}
