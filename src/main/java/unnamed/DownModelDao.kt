/*
 * Room data-access interface for two tables: down_info, whose rows are single downloaded models
 * that can be found by did, modelId, groupDbId or countTag, and down_diamond, whose rows are model
 * collections. Each down_info query and the collection list filter on the user column, so callers
 * must pass the owning user id; single-row lookups return null when nothing matches.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libdb.bean.GroupModelDBEntity
import java.util.ArrayList

@Dao
interface DownModelDao {
    //模型操作的数据操作
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertModels(models: ArrayList<DownModelInfoBean>): List<Long>

    /**
     * Room finds the row by the entity's primary key and returns how many rows changed, 0 when
     * none matched.
     */
    @Update
    fun updateModel(model: DownModelInfoBean): Int

    /**
     * Returns the number of rows removed; entries with no matching row add nothing to the count.
     */
    @Delete
    fun deleteModels(list: List<DownModelInfoBean>): Int

    @Delete
    fun deleteModel(code: DownModelInfoBean): Int

    /**
     * Returns the user's countTag values, each one once, because GROUP BY folds rows sharing a tag
     * into one.
     */
    @Query("SELECT countTag FROM down_info WHERE user=:userId GROUP BY countTag")
    fun findModelIdsByUser(userId: String): List<String>

    //获取符合id和用户的模型
    @Query("SELECT * FROM down_info WHERE user=:userId" + " AND modelId=:modelId AND groupDbId=:groupDbId LIMIT 1")
    fun findModel(userId: String, modelId: String, groupDbId: String): DownModelInfoBean?

    //获取符合id和用户的模型
    @Query("SELECT * FROM down_info WHERE user=:userId AND countTag=:countTag ORDER BY did")
    fun findModelsByCountTag(userId: String, countTag: String): List<DownModelInfoBean>

    //获取符合id和用户的模型(一个账户下是有一个)
    @Query("SELECT * FROM down_info WHERE user=:userId" + " AND modelId=:groupId GROUP BY countTag")
    fun findModelsByUserAndGroup(userId: String, groupId: String): List<DownModelInfoBean>

    //表格的id
    @Query("SELECT * FROM down_info WHERE user=:id" + " AND groupDbId=:groupDbId ORDER BY did")
    fun findModelsByGroupDbId(id: String, groupDbId: String): List<DownModelInfoBean>

    //获取符合保存dbid的模型
    @Query("SELECT * FROM down_info WHERE user=:userId" + " AND did=:dbId LIMIT 1")
    fun findModelByDbId(userId: String, dbId: String): DownModelInfoBean?

    //模型合集的数据操作
    @Query("SELECT * FROM down_diamond WHERE user=:id ORDER BY refreshTime DESC")
    fun findGroupModelsByUser(id: String): List<GroupModelDBEntity>

    /**
     * No conflict strategy is given, so Room's default ABORT makes a clashing primary key throw;
     * the return value is the new row id.
     */
    @Insert
    fun insertGroupModel(model: GroupModelDBEntity): Long

    /**
     * Returns 1 when the row was removed and 0 when no row matched.
     */
    @Delete
    fun deleteGroupModel(model: GroupModelDBEntity): Int

    /**
     * Unlike the user-scoped queries, this one matches on did alone and returns null when no row
     * has that id.
     */
    @Query("SELECT * FROM down_diamond WHERE did=:id")
    fun findGroupModelById(id: Long): GroupModelDBEntity?
}
