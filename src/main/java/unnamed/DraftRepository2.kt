/*
 * Routes draft loading by user id, bulk insert, update and delete straight to the DAO obtained
 * from the given AppDataBase, with no caching or extra logic of its own.
 */
package unnamed

import com.rentetia.libdb.AppDataBase
import com.rentetia.libdb.bean.DraftEntity

class DraftRepository2(private val database: AppDataBase) {

    fun loadDrafts(userId: String): List<DraftEntity> {
        return database.getAdDao().getDraftsByUserId(userId)
    }


    fun saveDrafts(uploads: List<DraftEntity>): List<Long> {
        return database.getAdDao().insertAll(uploads)
    }

    /**
     * Updates a stored draft.
     *
     * @param model 草稿实体
     */
    fun saveDraft(model: DraftEntity) {
        database.getAdDao().update(model)
    }

    fun removeDraft(entity: DraftEntity) {
        database.getAdDao().delete(entity)
    }
}
