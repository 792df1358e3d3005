/*
 * Room builds the implementation; callers delete, update or bulk-insert drafts and read one user's
 * drafts.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.rentetia.libdb.bean.DraftEntity

/** Room DAO of the post drafts (table ContentDraft). */
@Dao
interface DraftDao {
    @Delete
    fun delete(draftTable: DraftEntity)

    @Insert
    fun insertAll(draftTables: List<DraftEntity>): List<Long>

    @Update
    fun update(draftTable: DraftEntity)

    /**
     * Newest update comes first; a user with no drafts gets an empty list.
     */
    @Query("SELECT * FROM ContentDraft where userId =:userId order by upDateTime desc")
    fun getDraftsByUserId(userId: String): List<DraftEntity>
}
