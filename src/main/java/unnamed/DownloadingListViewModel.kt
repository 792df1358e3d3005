/*
 * Backs a list of pending downloads made up of single models and model groups, and refreshes their
 * signed download links when needed. initDataList2 merges the entries from DownloadModelManager
 * and DownGroupManager off the main thread and publishes them through dataList. loadModel and
 * loadGroup both post Loading, Success or Error to the single shared result stream, so a later
 * call replaces the state left by an earlier one. Database writes go through a lazily created
 * repository, and every LiveData update is switched back to Dispatchers.Main.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libdb.bean.DownGroupDbInfo
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libdb.bean.ModelDownStatus
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ModeDownBean
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData

class DownloadingListViewModel  : ObservableViewModel() {

    var name = ""
    var loaded = false
        private set
    val listData = MutableLiveData<ArrayList<MultiItemEntity>>()

    private val mutableDataList = MutableLiveData2<ArrayList<MultiItemEntity>>()
    val dataList: LiveData<ArrayList<MultiItemEntity>> = mutableDataList
    private val repository = GroupModelRepository(CompositeDisposable())
    private val mutableResult = MutableLiveData2<NetLiveData<Any>>()
    val result: LiveData<NetLiveData<Any>> = mutableResult
    private val mutableVip = MutableLiveData2<Boolean>()
    val vip: LiveData<Boolean> = mutableVip

    /**
     * Holds the running list-loading coroutine so initDataList2 can cancel an earlier load and
     * only the newest one writes dataList.
     */
    private var job: Job? = null


    fun setVip(vip : Boolean){
        mutableVip.value = vip
    }

    /**
     * With an unexpired link this posts Success at once and makes no request; otherwise it posts
     * Loading, fetches a new link, stores it on the item, saves the item on IO and then posts
     * Success.
     */
    fun loadModel(item : DownModelInfoBean){
        if(item.isNotExpireTime){
            mutableResult.value = NetLiveData.Success(item)
            return
        }

        mutableResult.value = NetLiveData.Loading
        repository.fetchModeDown(item.modelId, 0, object: ResultCallback2<ModeDownBean?>{
            override fun onSuccess(t: ModeDownBean?) {
                // A null response or a blank signUrl is sent to onError with code 0, which also
                // means t is non-null at the t!! below.
                if(t?.signUrl.isNullOrBlank()){
                    onError(0,"",null)
                    return
                }
                item.updateDownUrl(t!!.signUrl,t.expire,0,LoginConstant.isVip())
                viewModelScope.launch(Dispatchers.IO){
                    // Exceptions from the database save are caught and dropped, so Success is
                    // still posted when saving fails.
                    try {
                        val userId = LoginConstant.userInfo?.profileUserInfo?.base?.userId
                        item.userId = userId.toString()
                        dbRepository.insertDownModel(item)
                    } catch (e: Throwable) {
                    }

                    // LiveData.value may only be set on the main thread, hence the switch back
                    // from IO.
                    withContext(Dispatchers.Main){
                        mutableResult.value = NetLiveData.Success(item)
                    }
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                mutableResult.value = NetLiveData.Error(Throwable(msg),code, msg)
            }
        })
    }

    /**
     * 以下是加载分组
     */
    fun loadGroup(item  : DownGroupDbInfo){
        // The request is skipped only when accChange returns false for the current VIP flag and
        // the stored link has not expired.
        if(!item.accChange(LoginConstant.isVip()) && item.isNotExpireTime){
            mutableResult.value = NetLiveData.Success(item)
            return
        }

        mutableResult.value = NetLiveData.Loading
        // A group with null or empty children gets an Error right after Loading, with no request
        // made.
        if(item.children.isNullOrEmpty()){
            mutableResult.value = NetLiveData.Error(null, 0, Utils.getApp().getString(R.string.m_model_has_deleted))
            return
        }
        // Any exception thrown in the IO coroutine below is converted by transferThrowable and
        // posted as an Error with code 0 and an empty message.
        val errorHandler = CoroutineExceptionHandler{ _, t ->
            viewModelScope.launch(Dispatchers.Main){
                val error = RetrofitThrowable.transferThrowable(t)
                mutableResult.value = NetLiveData.Error(error,0,"")
            }
        }
        viewModelScope.launch(errorHandler + Dispatchers.IO){
            val fileIds: ArrayList<String> = arrayListOf()
            val groupId = item.group.groupId
            val downloadRes = repository.fetchMemberDownload(groupId, fileIds,0)
            if(downloadRes.code == 0){
                val downloadUrls: List<ModeDownBean> = downloadRes.result?.downloadUrls?: arrayListOf()
                // Starts at the current time and is overwritten by each matched child, so the
                // group keeps the expire value of the last matched child. Example: A (type 0,
                // returned, expire 500), B (type 0, not returned) and C (type 1) give allModels =
                // A, C, removedModels = B, expire = 500 and tootleSize = size of A + size of C.
                var expire = System.currentTimeMillis()
                val allModels = mutableListOf<DownModelInfoBean>()
                val removedModels = arrayListOf<DownModelInfoBean>()
                //没有返回下载地址的模型置为空链接并标记为完成
                for (model in item.children!!){
                    // Only children with fileType 0 are matched against the returned URLs; all
                    // other children are kept without a lookup.
                    if(model.fileType == 0){
                        val timeBean = downloadUrls.firstOrNull { it.fileId == model.modelId }
                        if(timeBean != null){
                            allModels.add(model)
                            expire = timeBean.expire
                            model.updateDownUrl(timeBean.signUrl, timeBean.expire, 0, LoginConstant.isVip())
                        }else{
                            model.downloadUrl = ""
                            model.status = ModelDownStatus.STATUS_COMPLETE.index
                            removedModels.add(model)
                        }
                    }else{
                        allModels.add(model)
                    }
                }

                // This branch runs only when every child had fileType 0 and none was returned, so
                // a single child of another type always leads to the Success branch.
                if(removedModels.size  == item.children!!.size){
                    //全部模型都没有下载地址
                    saveGroup(item)
                    withContext(Dispatchers.Main){
                        mutableResult.value = NetLiveData.Error(null,downloadRes.code,Utils.getApp().getString(R.string.m_model_deleted_change))
                    }
                }else{
                    item.group.tootleSize = allModels.sumOf { it.fileSize }
                    item.group.updateDownUrlState(expire, 0, LoginConstant.isVip())
                    withContext(Dispatchers.Main){
                        mutableResult.value = NetLiveData.Success(item)
                    }
                }
            }else{
                withContext(Dispatchers.Main){
                    mutableResult.value = NetLiveData.Error(null,downloadRes.code,downloadRes.msg)
                }
            }

        }
    }


    /**
     * Created on first use, so the database provider is first reached from whichever call needs it
     * first.
     */
    private val dbRepository: GroupModelDbServer by lazy { createDbRepository() }

    private fun createDbRepository(): GroupModelDbServer{
        return  AppDatabaseProvider.getContentRepository(Utils.getApp())
    }

    /**
     * The CDN host lookup runs separately from the list load and writes its result into name
     * whenever its callback fires.
     */
    fun initDataList2() {
        CdnHostProvider.getInstance().fetchCdnHost(object : CdnHostCallback{
            override fun onCdnHost(name: String) {
                this@DownloadingListViewModel.name = name
            }
        })
        try {
            job?.cancel()
            job = viewModelScope.launch(Dispatchers.IO) {
                val data = mutableListOf<MultiItemEntity>()
                data.addAll(DownloadModelManager.getModelList())
                data.addAll(DownGroupManager.cache.getGroupList())
                if (data.size > 1) {
                    //按 id 倒序排列
                    data.sortByDescending { if (it is DownModelInfoBean)it.id else if(it is DownGroupDbInfo) it.group.id else ""}
                }
                withContext(Dispatchers.Main){
                    // The cast relies on mutableListOf creating an ArrayList on the JVM.
                    mutableDataList.value = (data as ArrayList<MultiItemEntity>?)
                }
            }
        }catch (e: Throwable){
            LogUtils.e("DownloadingListViewModel initDataList() error:"+e.message)
        }
    }




    /**
     * The error status is set on the in-memory item before the background save, and save failures
     * are only logged.
     */
    private fun saveGroup(item : DownGroupDbInfo){
        item.group.status = ModelDownStatus.STATUS_ERROR.index
        val errorHandler = CoroutineExceptionHandler{ _, t ->
            val error = RetrofitThrowable.transferThrowable(t)
            LogUtils.e("DownGroupZipManager updateDbGroup error code:${error.code} msg:${error.message}")
        }
        viewModelScope.launch(errorHandler + Dispatchers.IO){
            dbRepository.saveDownGroupInfo(item)
        }
    }
}
