package unnamed

import com.rentetia.libdb.AppDataBase
import com.rentetia.libdb.bean.GCodeDBEntity

class GCodeRepository2(private val db: AppDataBase) {

    /**
     * 通过id查询单条GCode信息
     * @param gCodeId GCode id
     * @return GCode信息
     */
    fun findById(gCodeId: String): GCodeDBEntity? {
        // An id that is not a whole number, such as "abc", gives null without a query. A database
        // error also gives null.
        return try {
            gCodeId.toLongOrNull()?.let {
                db.miscDao.getById(it)
            }
        } catch (e: Exception) {
            null
        }
    }

    fun findByUserId(userId: String): List<GCodeDBEntity> {
        val result = mutableListOf<GCodeDBEntity>()
        // Errors are swallowed, so an empty list can mean either no rows or a failed query.
        try {
            val cursor = db.miscDao.queryByFileId(userId) ?: emptyList()
            if (cursor.isNotEmpty()) {
                result.addAll(cursor)
            }
        } catch (_: Exception) {
        }
        return result
    }

    fun insertAll(list: ArrayList<GCodeDBEntity>): Boolean {
        return try {
            db.miscDao.insertAll(list)
            true
        } catch (_: Exception) {
            false
        }
    }

    fun insertOne(gCode: GCodeDBEntity): Boolean {
        return try {
            // Despite its name this removes the row: its callers (GCodeRepository.deleteGCode and
            // deleteGCodeGroup) delete the saved G-code. Only a count above zero counts as success.
            // An exception gives false.
            val result = db.miscDao.delete(gCode)
            return result > 0
        } catch (_: Exception) {
            false
        }
    }

    fun saveAllInTransaction(list: List<GCodeDBEntity>): Boolean {
        return try {
            val fd: GCodeRepository2 = this
            // All removals (insertOne) run inside one database transaction.
            return db.runInTransaction<Boolean> {
                saveEach(list, fd)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    companion object {
        /**
         * Every item is still tried after a failure. The result is true only if every removal
         * (insertOne) succeeded, and true for an empty list.
         */
        private fun saveEach(list: List<GCodeDBEntity>, fd: GCodeRepository2): Boolean {
            var result = true
            for (gCodeBean in list) {
                val saveResult = fd.insertOne(gCodeBean)
                if (result) {
                    result = saveResult
                }
            }
            return result
        }

        private fun deleteEach(list: ArrayList<GCodeDBEntity>, fd: GCodeRepository2): Boolean {
            var result = true
            for (gCodeBean in list) {
                val deleteResult = fd.deleteOne(gCodeBean)
                if (result) {
                    result = deleteResult
                }
            }
            return result
        }
    }

    fun deleteOne(gCodeBean: GCodeDBEntity): Boolean {
        return try {
            // Despite its name this updates the row: its caller (GCodeRepository.checkGCodeList)
            // stores an upload's progress. Only a count above zero counts, so an entity that is
            // not in the table gives false.
            val result = db.miscDao.update(gCodeBean)
            return (result > 0)
        } catch (_: Exception) {
            false
        }
    }

    fun deleteAllInTransaction(list: ArrayList<GCodeDBEntity>): Boolean {
        return try {
            val fd: GCodeRepository2 = this
            return db.runInTransaction<Boolean> {
                deleteEach(list, fd)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }
}
