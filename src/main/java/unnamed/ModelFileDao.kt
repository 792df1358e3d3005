/*
 * Room data access for the modelFile table: lookup by id, bulk insert, update, delete and two
 * filtered reads.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.rentetia.libdb.bean.ModelFileDBEntity
import java.util.ArrayList

/** Room DAO of the model files being uploaded (table modelFile). */
@Dao
interface ModelFileDao {
    /**
     * Returns null when no row has this id. findById runs the same query.
     */
    @Query("SELECT * FROM modelFile WHERE id = :id")
    fun getById(id: Long): ModelFileDBEntity?

    @Insert
    fun insertAll(entities: ArrayList<ModelFileDBEntity>): List<Long>

    /**
     * The row is matched by its primary key. Returns how many rows changed, or 0 when none
     * matched.
     */
    @Update
    fun update(oldDbEntity: ModelFileDBEntity): Int

    @Delete
    fun delete(entity: ModelFileDBEntity): Int

    @Query("DELETE FROM modelFile where id= :id")
    fun deleteById(id: Long): Int

    @Query("SELECT * FROM modelFile WHERE id = :id")
    fun findById(id: Long): ModelFileDBEntity?

    @Query("SELECT * FROM modelFile WHERE fileType = :fileType order by id desc")
    fun findByFileType(fileType: Int): List<ModelFileDBEntity>

    /**
     * Counts only rows where isShowSub is 0, so a user with no such rows gives 0.
     */
    @Query("SELECT COUNT(*) FROM modelFile WHERE fileType = :type AND isShowSub = 0 AND userId= :userId")
    fun countUnshownByUserAndType(type: Int, userId: String): Int
}
