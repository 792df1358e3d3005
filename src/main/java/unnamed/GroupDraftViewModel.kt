/*
 * Reads and writes the current user's group drafts through the database from AppDatabaseProvider,
 * plus a count from its laser repository. Results are posted to LiveData wrapped in
 * NetLiveData.Success; no error value is ever posted. loadDrafts, loadCounts, saveGroup and
 * deleteGroup launch in viewModelScope on the IO dispatcher. loadDraft, saveDraft and updateDraft
 * run on the caller's thread.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libdb.bean.GroupModelDBEntity
import com.rentetia.libuser.common.LoginConstant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupDraftViewModel: ViewModel() {
    /**
     * 草稿
     */
    val draftsLiveData = MutableLiveData<NetLiveData<List<GroupModelDBEntity>>>()
    /**
     *保存结果
     */
    val saveResultLiveData=MutableLiveData<NetLiveData<String>>()
    /**
     * 数量统计：first 为 getLaserRepository 中的数量，second 为草稿数
     */
    val countsLiveData = MutableLiveData<NetLiveData<Pair<Int, Int>>>()
    /**
     * 加载本地草稿列表（当前用户的）
     */
    fun loadDrafts(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            val repo = AppDatabaseProvider.getDatabase(context)
            // When no login token is held, the empty-string fallback is used as the user id.
            val userId = LoginConstant.loginTokenInfo?.userId ?: ""
            val localList = repo.findByUserId(userId)
            // postValue is used because this runs on an IO thread; each stored row is mapped
            // through toModelEntity.
            draftsLiveData.postValue(NetLiveData.Success(localList.map { it.toModelEntity() }))
        }
    }

    /**
     * 同时加载两类数量（在 IO 线程并行执行），结果在主线程发布
     */
    fun loadCounts(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // Both queries run at the same time as children of this coroutine, and both are
            // awaited before anything is published.
            val remoteDeferred = async {
                val repo = AppDatabaseProvider.getDatabase(context)
                val userId = LoginConstant.loginTokenInfo?.userId ?: ""
                repo.countByUserId(userId)
            }
            val localDeferred = async {
                val laserRepo = AppDatabaseProvider.getLaserRepository(context)
                val userId = LoginConstant.loginTokenInfo?.userId ?: ""
                laserRepo.getCountByUserId(userId)
            }
            withContext(Dispatchers.Main) {
                // Setting value needs the main thread. In the pair, first is the laser repository
                // count and second is the draft count, despite the variable names.
                countsLiveData.value = NetLiveData.Success(localDeferred.await() to remoteDeferred.await())
            }
        }
    }
    /**
     * 保存群组草稿，完成后在主线程回调
     */
    fun saveGroup(context: Context, groupModelDBEntity: GroupModelDBEntity,
                  callback: (() -> Unit)? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            val repo = AppDatabaseProvider.getDatabase(context)
            // This is an upsert: if update changes no rows, the entity is inserted instead. The
            // new id is discarded, and upDateTime is not stamped here.
            groupModelDBEntity.toDraftEntity().let { if (repo.update(it) == 0) repo.insertAndGetId(it) }
            // Success is posted once the write returns. The optional callback then runs on the
            // main thread.
            saveResultLiveData.postValue(NetLiveData.Success(""))
            withContext(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }

    /** Deletes the draft from the database (the drafts page's delete and batch delete). */
    fun deleteGroup(context: Context, groupModelDBEntity: GroupModelDBEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            // Nothing is published when the delete finishes.
            AppDatabaseProvider.getDatabase(context).delete(groupModelDBEntity.toDraftEntity())
        }
    }

    /**
     * 根据 ID 加载草稿
     *
     * @param id 草稿 ID
     * @return 草稿数据（GroupModelDBEntity），未找到返回 null
     */
    fun loadDraft(context: Context, id: Long): GroupModelDBEntity? {
        // Returns null when findById finds no row.
        return AppDatabaseProvider.getDatabase(context).findById(id)?.toModelEntity()
    }

    /**
     * 保存草稿
     *
     * @param context 上下文
     * @param model 群组数据（GroupModelDBEntity）
     */
    fun saveDraft(context: Context, model: GroupModelDBEntity) {
        // This always inserts, stamping upDateTime with the current time in milliseconds.
        AppDatabaseProvider.getDatabase(context).insertAndGetId(
            model.toDraftEntity().apply { upDateTime = System.currentTimeMillis() }
        )
    }

    /**
     * 更新已有草稿
     *
     * @param context 上下文
     * @param model 群组数据
     */
    fun updateDraft(context: Context, model: GroupModelDBEntity) {
        // The update count is ignored, so a draft with no matching row is not saved and no error
        // is reported.
        AppDatabaseProvider.getDatabase(context).update(
            model.toDraftEntity().apply { upDateTime = System.currentTimeMillis() }
        )
    }
}
