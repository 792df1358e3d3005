/*
 * Backs a paged list of a component group's other model files. initGroup stores the group and
 * fetches a CDN host into keyPrefix. reload and loadNextPage fetch pages on the IO dispatcher and
 * merge them on Main into the file list, count and load-state LiveData. prepareDownload turns one
 * file into a DownModelInfoBean and saves it to the offline database. Exceptions thrown while
 * loading reach ErrorHandler, which posts an Error state flagged by whether page 1 was requested.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.Utils
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.GroupModelState
import com.rentetia.modulemodel.model.bean.ModelOtherFileInfo
import com.google.gson.JsonArray
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.reactivex.disposables.CompositeDisposable
import androidx.lifecycle.LiveData

class ModelFilesViewModel : BaseViewModel3() {

    private val placeholderLive = MutableLiveData2<Any>()
    val placeholder: LiveData<Any> = placeholderLive

    /**
     * 组件信息
     */
    private val groupInfoLive = MutableLiveData2<GroupModelSimpleBean<SimpleUserInfo>>()
    val groupInfo: LiveData<GroupModelSimpleBean<SimpleUserInfo>> = groupInfoLive

    /**
     * 模型文件列表
     */
    private val fileListLive = MutableLiveData2<ArrayList<ModelOtherFileInfo>>()
    val fileList: LiveData<ArrayList<ModelOtherFileInfo>> = fileListLive

    //加载状态
    private val loadStateLive = MutableLiveData2<NetListLiveData>()
    val loadState: LiveData<NetListLiveData> = loadStateLive

    /**
     * 资源
     */
    val repository by lazy {
        createRepository()
    }

    /**
     * 模型数量
     */
    private val countLive = MutableLiveData2<Int>()
    val count: LiveData<Int> = countLive

    /**
     * 文件下载地址前缀
     */
    var keyPrefix = ""

    /**
     * 离线文件数据库
     */
    private val databaseLazy by lazy {
        createDatabase()
    }

    /**
     * 是否有修改
     */
    var modified = false

    /**
     * 当前页码
     */
    private var currentPage = 1

    companion object {

        /**
         * 资源对象
         */
        private fun createRepository(): GroupModelRepository {
            return GroupModelRepository(CompositeDisposable())
        }

        /**
         * 离线组件数据库
         */
        private fun createDatabase(): GroupModelDbServer {
            return AppDatabaseProvider.getContentRepository(Utils.getApp())
        }
    }

    /**
     * 初始化
     * 设置组件信息
     */
    fun initGroup(groupInfo: GroupModelSimpleBean<SimpleUserInfo>?) {
        CdnHostProvider.getInstance().fetchCdnHost(object : CdnHostCallback {
            override fun onCdnHost(host: String) {
                // The callback may fire after initGroup returns; until then keyPrefix keeps its
                // earlier value, so createDownloadBean called in between builds its URL without
                // this host.
                keyPrefix = host
            }
        })
        // A null argument leaves any previously set group in place.
        if (groupInfo != null) {
            groupInfoLive.value = groupInfo
        }
    }

    /**
     * 获取模型颜色
     */
    fun getModelColorName(): String {
        val colors = AppConfigStore.getModelColors()
        // A missing group falls back to index 1, and any index outside colors, such as -1 or
        // colors.size, is reset to 0.
        var index = groupInfo.value?.modelColor ?: 1
        if (index < 0 || index >= colors.size) {
            index = 0
        }
        return colors[index]
    }

    /**
     * 是否是自己作者
     */
    fun isCurrentUserAuthor(): Boolean {
        return LoginManager.isSameUser(groupInfoLive.value?.authorInfo?.userId?.toString() ?: "")
    }

    /**
     * 加载第一页
     */
    fun reload() {
        loadPage(1)
    }

    /**
     * 加载下一页
     */
    fun loadNextPage() {
        // currentPage advances only after a successful response, so after a failed page the next
        // call requests the same page number again.
        loadPage(currentPage + 1)
    }

    /**
     * 加载指定页
     */
    private fun loadPage(pageIndex: Int) {
        // The error handler and the IO dispatcher share one context, so an exception from
        // fetchOtherFiles skips the Main block and lands in ErrorHandler with this pageIndex.
        viewModelScope.launch(ErrorHandler(this, pageIndex) + Dispatchers.IO) {
            val response = repository.fetchOtherFiles(groupInfo.value?.id ?: "", pageIndex)
            withContext(Dispatchers.Main) {
                //检查错误
                if (response == null || response.code != 0) {
                    // The third argument is true only when pageIndex is 1.
                    loadStateLive.value = NetListLiveData.Error(
                        response!!.code,
                        response.msg,
                        if (pageIndex == 1) {
                            true
                        } else {
                            false
                        }
                    )
                    // Returning here leaves currentPage, the count and the list unchanged.
                    return@withContext
                }
                //处理数据
                val isFirstPage = pageIndex == 1
                val requestData = response.data
                if (isFirstPage) {
                    // The total count is taken only from page 1; later pages keep the earlier
                    // value.
                    countLive.value = requestData?.count ?: 0
                }
                currentPage = pageIndex
                // The existing list instance is mutated and reposted rather than replaced, and
                // page 1 clears it first.
                val fileList = fileListLive.value ?: arrayListOf()
                if (isFirstPage) {
                    fileList.clear()
                }
                // startPosition is the index of the first appended item, e.g. 20 existing files
                // plus 10 new gives Success(20, 10, false, true).
                val startPosition = fileList.size
                val sourceCount = requestData?.list?.size ?: 0
                if (sourceCount > 0) {
                    val list = response.data?.list
                    if (list != null) {
                        fileList.addAll(list)
                    }
                }
                fileListLive.value = fileList
                // The last flag is false when the page returned no items.
                loadStateLive.value = NetListLiveData.Success(
                    startPosition,
                    sourceCount,
                    isFirstPage,
                    sourceCount > 0
                )
            }
        }
    }

    /**
     * 移除文件 同时更新数量
     */
    fun removeFile(file: ModelOtherFileInfo) {
        val files = fileListLive.value
        if (files != null) {
            // modified is set and the count drops by one whether or not the file was in the list,
            // and coerceAtLeast keeps the count from going below 0.
            modified = true
            files.remove(file)
            fileListLive.value = files
            countLive.value = ((countLive.value ?: 0) - 1).coerceAtLeast(0)
        }
    }

    /**
     * 创建要下载的实体
     */
    fun createDownloadBean(fileInfo: ModelOtherFileInfo): DownModelInfoBean {
        val group = groupInfo.value
        val thumbnail = group?.getThumbnail()
        // Kotlin's toString on a null id yields the text "null" rather than throwing.
        val userId = LoginConstant.userInfo?.profileUserInfo?.base?.userId.toString()
        val groupName = group?.name

        val groupId = group?.id ?: ""
        val modelCount = group?.modelCount
        // The download address is keyPrefix followed by the file's fileKey.
        return fileInfo.createDownload(
            groupId,
            groupName,
            thumbnail,
            modelCount,
            keyPrefix + fileInfo.fileKey,
            0L
        ).apply {
            this.userId = userId
        }
    }

    /**
     * 准备下载实体
     */
    fun prepareDownload(file: ModelOtherFileInfo, finish: (success: Boolean, keyList: JsonArray) -> Unit) {
        // Work runs on IO because saveDownModels writes to the database; finish is invoked on Main
        // with the save result and a JsonArray holding the single bean id.
        viewModelScope.launch(Dispatchers.IO) {
            //创建下载实体
            val list = arrayListOf<DownModelInfoBean>()
            val keyList = JsonArray()
            val bean = createDownloadBean(file)
            list.add(bean)
            keyList.add(bean.id)
            //保存基础信息到数据库
            val user = databaseLazy.saveDownModels(LoginConstant.userInfo?.profileUserInfo?.base?.userId.toString(), list)
            //执行结束方法
            withContext(Dispatchers.Main) {
                finish.invoke(user, keyList)
            }
        }
    }

    /**
     * 是否被作者拉入黑名单
     */
    fun isBlackListed(): Boolean {
        return RelationshipUtil.isBlockRelation(groupInfo.value?.authorInfo?.blackRelationship ?: 0)
    }

    /**
     * 是否已下架
     */
    fun isOffShelf(): Boolean {
        return groupInfo.value?.status == GroupModelState.OffShelf.v
    }

    /**
     * Keyed as CoroutineExceptionHandler, so when loadPage adds it to the launch context it
     * receives that coroutine's uncaught exceptions.
     */
    class ErrorHandler(
        private val viewModel: ModelFilesViewModel,
        private val pageIndex: Int,
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // The LiveData write is relaunched on Main because handleException can be called on
            // the IO thread; the message stays empty and the code comes from transferThrowable.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                val throwable = RetrofitThrowable.transferThrowable(exception)
                viewModel.loadStateLive.value = NetListLiveData.Error(
                    throwable.code.v,
                    "",
                    if (pageIndex == 1) {
                        true
                    } else {
                        false
                    }
                )
            }
        }
    }

}
