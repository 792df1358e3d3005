/*
 * Stores and reads download records through two DAOs of AppDataBase: adChildDao for group download
 * records, and commonBundleDao for downloaded models and group models. Most methods catch
 * exceptions and return false, null or an empty list instead, logging some of them;
 * findDownGroupInfos and findDownGroupInfo let exceptions propagate. The observe methods and
 * findAllDownModelByCountTag wrap a single lookup in an RxJava Observable that queries on
 * subscription and emits one value.
 */
package unnamed

import com.rentetia.libdb.AppDataBase
import com.rentetia.libdb.bean.DownGroupDbEntity
import com.rentetia.libdb.bean.DownGroupDbInfo
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libdb.bean.GroupModelDBEntity
import com.rentetia.libutils.LogUtils
import io.reactivex.Observable

class GroupModelDbServer(private val db: AppDataBase) {

    /**
     * 保存组合下载记录
     */
    fun saveDownGroup(groupDbEntity: DownGroupDbEntity) {
        db.adChildDao.insert(groupDbEntity)
    }

    suspend fun saveDownGroupInfo(downGroupDbInfo: DownGroupDbInfo) {
        // Works as an upsert: the row is inserted only when the update reports that zero rows
        // changed.
        downGroupDbInfo.group.let { if (db.adChildDao.update(it) == 0) db.adChildDao.insert(it) }
    }

    /**
     * For each bean, any stored record with the same user, model id and group db id is deleted
     * first. The whole list is then inserted in one call, and the method returns false if any step
     * throws.
     */
    fun saveDownModels(userId: String, list: ArrayList<DownModelInfoBean>): Boolean {
        return try {
            list.forEach { it ->
                val model = findDownModelByIds(userId, it.modelId, it.groupDbId)
                if (model != null) {
                    removeDownModel(model)
                    it.update(it)
                }
            }

            db.commonBundleDao.insertModels(list)
            true
        } catch (e: Exception) {
            LogUtils.d("DB_insert", e)
            false
        }
    }

    fun saveGroupModel(model: GroupModelDBEntity): Boolean {
        return try {
            // The returned row id is ignored here; insertGroupModel is the variant that checks it.
            db.commonBundleDao.insertGroupModel(model)
            true
        } catch (e: Exception) {
            LogUtils.d("DB_insert", e)
            false
        }

    }

    fun findAllDownModels(userId: String): List<DownModelInfoBean> {
        val downList = arrayListOf<DownModelInfoBean>()
        try {
            // If the query throws, the method returns the empty list instead of raising an error.
            val list: List<DownModelInfoBean> = db.commonBundleDao.findModelsByGroupDbId(userId, "")
            if (list.isNotEmpty()) {
                downList.addAll(list)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return downList
    }

    fun findDownModelsByGroup(userId: String, groupId: String): ArrayList<DownModelInfoBean> {
        val list = arrayListOf<DownModelInfoBean>()
        try {
            list.addAll(db.commonBundleDao.findModelsByUserAndGroup(userId, groupId))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * 根据条件查询单个下载模型
     */
    fun findDownModel(userId: String, dbId: String): DownModelInfoBean? {
        var downModels: DownModelInfoBean? = null
        try {
            downModels = db.commonBundleDao.findModelByDbId(userId, dbId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return downModels
    }

    /**
     * Returns null both when no row matches and when the query throws.
     */
    fun findDownModelByIds(userId: String, modelId: String, groupDbId: String): DownModelInfoBean? {
        var downModels: DownModelInfoBean? = null
        try {
            downModels = db.commonBundleDao.findModel(userId, modelId, groupDbId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return downModels
    }

    fun findAllDownModelByCountTag(userId: String, countTag: String): Observable<List<DownModelInfoBean>> {
        // The query runs inside map, so it repeats on each subscription and on whatever scheduler
        // the subscriber uses. A failed or null result becomes an empty list.
        return Observable.just(userId)
            .map {
                var downModels: List<DownModelInfoBean>? = null
                try {
                    downModels = db.commonBundleDao.findModelsByCountTag(userId, countTag)
                } catch (e: Throwable) {
                    LogUtils.e("GroupModelDBServer findAllDownModelByCountTag error:${e.message}")
                }
                downModels ?: listOf<DownModelInfoBean>()
            }
    }

    /**
     * Has no try block, so DAO exceptions reach the caller.
     */
    fun findDownGroupInfos(userId: String): List<DownGroupDbInfo> {
        return db.adChildDao.queryByUserId(userId)
    }

    suspend fun findDownGroupInfo(userId: String, groupDbId: String): DownGroupDbInfo? {
        return db.adChildDao.queryByUserIdAndId(userId, groupDbId)
    }

    /**
     * 保存
     */
    fun insertDownModel(code: DownModelInfoBean): Boolean {
        return try {
            db.commonBundleDao.insertModels(arrayListOf(code))
            true
        } catch (e: Exception) {
            LogUtils.d("DB_insert", e)
            false
        }

    }

    /**
     * 保存
     */
    fun insertGroupModel(model: GroupModelDBEntity): Boolean {
        return try {
            val groupModelId = db.commonBundleDao.insertGroupModel(model)
            // Success means a positive row id. A rejected insert and a thrown exception both give
            // false.
            groupModelId > 0
        } catch (e: Exception) {
            false
        }

    }

    fun removeDownModel(model: DownModelInfoBean): Boolean {
        return try {
            // False covers both a thrown exception and a delete that matched no row.
            val count = db.commonBundleDao.deleteModel(model)
            count > 0
        } catch (e: Exception) {
            false
        }

    }

    fun findGroupModelById(id: Long): GroupModelDBEntity? {
        return try {
            db.commonBundleDao.findGroupModelById(id)
        } catch (e: Exception) {
            null
        }

    }

    fun findGroupModels(userId: String): MutableList<GroupModelDBEntity> {
        val groupModelDBEntities = arrayListOf<GroupModelDBEntity>()
        try {
            // Exceptions are dropped without logging, and the method returns whatever was added so
            // far.
            groupModelDBEntities.addAll(db.commonBundleDao.findGroupModelsByUser(userId))
        } catch (e: Exception) {
        }
        return groupModelDBEntities
    }

    fun deleteGroupModel(model: GroupModelDBEntity): Boolean {
        return try {
            db.commonBundleDao.deleteGroupModel(model) > 0
        } catch (e: Exception) {
            false
        }
    }

    fun removeDownGroup(dbEntity: DownGroupDbEntity): Boolean {
        return try {
            val count = db.adChildDao.delete(dbEntity)
            count > 0
        } catch (e: Exception) {
            LogUtils.e("GroupModelDBServer removeDownGroupModel error:${e.message}")
            false
        }

    }

    fun removeChildDownModels(list: List<DownModelInfoBean>): Boolean {
        return try {
            val count = db.commonBundleDao.deleteModels(list)
            count > 0
        } catch (e: Exception) {
            LogUtils.e("GroupModelDBServer removeChildDownModel error:${e.message}")
            false
        }

    }


    /**
     * 获取下载的模型的id
     */
    fun findDownModelIds(userId: String): ArrayList<String> {
        val list = arrayListOf<String>()
        try {
            list.addAll(db.commonBundleDao.findModelIdsByUser(userId))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * 监听本地所有下载模型数据
     */
    fun observeAllDownModels(userId: String): Observable<List<DownModelInfoBean>> {
        // The lookup runs on subscription. findAllDownModels already catches errors, so this emits
        // one list, possibly empty, and then completes.
        return Observable.create { emitter ->
            val downModels = findAllDownModels(userId)
            emitter.onNext(downModels)
            emitter.onComplete()
        }
    }

    /**
     * 监听本地指定的下载模型数据
     */
    fun observeDownModel(userId: String, dbId: String): Observable<DownModelInfoBean> {
        return Observable.just(Pair(userId, dbId))
            .map {
                var downModel = findDownModel(userId, dbId)

                // RxJava 2 cannot emit null, so a missing row is replaced by a bean built with an
                // empty id.
                if (downModel == null) {
                    downModel = DownModelInfoBean(
                        id = ""
                    )
                }
                downModel
            }
    }

    /**
     * 监听本地指定的下载模型数据
     */
    fun observeDownModelByIds(userId: String, modelId: String, groupDbId: String): Observable<DownModelInfoBean> {
        return Observable.create { emitter ->
            emitter.onNext(findDownModelByIds(userId, modelId, groupDbId) ?: DownModelInfoBean(id = ""))
            emitter.onComplete()
        }
    }
}
