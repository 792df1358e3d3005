/*
 * Data-access contract for GCodeDBEntity records: batch insert returning IDs, update, delete, and
 * lookups by ID or by file ID.
 */
package unnamed

import com.rentetia.libdb.bean.GCodeDBEntity

import java.util.ArrayList

interface GCodeDao {

    fun insertAll(uploads: ArrayList<GCodeDBEntity>): List<Long>

    fun update(entity: GCodeDBEntity): Int

    fun delete(model: GCodeDBEntity): Int

    fun getById(id: Long): GCodeDBEntity?

    fun queryByFileId(id: String): List<GCodeDBEntity>?
}
