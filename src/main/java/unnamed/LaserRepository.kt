/*
 * Wraps the model-file DAO from AppDataBase: reads return lists or nullable rows, and each write
 * returns false when an Exception is thrown. Batch updates and deletes run in one Room
 * transaction, so a failure partway through rolls back the whole batch.
 */
package unnamed

import com.rentetia.libdb.AppDataBase
import com.rentetia.libdb.bean.ModelFileDBEntity

/** The model file tasks (table modelFile) of the app's database, as AppDatabaseProvider hands them out. */
class LaserRepository(val db: AppDataBase) {

    fun queryTasks(fileType: Int): MutableList<ModelFileDBEntity> =
        db.getAdRecordDao().findByFileType(fileType).toMutableList()

    /** The user's model file tasks (fileType 1) not yet shown. */
    fun getCountByUserId(userId: String): Int = db.getAdRecordDao().countUnshownByUserAndType(1, userId)

    fun findTaskById(id: Long): ModelFileDBEntity? = db.getAdRecordDao().findById(id)

    /**
     * Does one lookup per id, in the given order; ids with no row are dropped, and a repeated id
     * yields its row twice.
     */
    fun findTasksByIds(ids: List<Long>): List<ModelFileDBEntity> = ids.mapNotNull { findTaskById(it) }

    fun insertTasks(list: List<ModelFileDBEntity>): Boolean = try {
        db.getAdRecordDao().insertAll(ArrayList(list))
        true
    } catch (e: Exception) {
        false
    }

    fun saveTask(task: ModelFileDBEntity): Boolean = try {
        // True only when at least one row matched the task's primary key.
        db.getAdRecordDao().update(task) > 0
    } catch (e: Exception) {
        false
    }

    fun updateTasks(list: List<ModelFileDBEntity>): Boolean = try {
        // An update that matches no row does not count as a failure, and an empty list also gives
        // true.
        db.runInTransaction<Unit> { list.forEach { db.getAdRecordDao().update(it) } }
        true
    } catch (e: Exception) {
        false
    }

    fun deleteTask(task: ModelFileDBEntity): Boolean = try {
        db.getAdRecordDao().delete(task) > 0
    } catch (e: Exception) {
        false
    }

    fun deleteTasks(list: List<ModelFileDBEntity>): Boolean = try {
        db.runInTransaction<Unit> { list.forEach { db.getAdRecordDao().delete(it) } }
        true
    } catch (e: Exception) {
        false
    }
}
