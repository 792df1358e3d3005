/*
 * Backs a model detail page: it holds the loaded group info, exposes LiveData streams and a
 * StateFlow of UI state, and runs network calls on the IO dispatcher before publishing results on
 * Main. Intents sent into _intent are collected by observeFeed, which starts in init, and are
 * routed to the like, boost, share, collect and follow handlers. initData should run first,
 * because most methods read groupInfo and either return early or send an empty id when it is null.
 * refresh loads the group info and then calls fetchMedal, which publishes the success state and
 * syncs the like pair. Picture uploads go through one PictureUploader, created lazily, whose
 * listener forwards to the callbacks stored by the latest startUpload.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.toJsonBody
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libuser.model.bean.MedalInfoEntity
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.PromoInfoBean
import com.rentetia.model.bean.TagInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelDelBean
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.module.addgroup.view.UpLoadWebBean
import com.rentetia.modulemodel.module.modeldetail.intent.BaseModelDetailUiIntent
import com.rentetia.modulemodel.module.modeldetail.intent.ModelDetailUiState
import com.rentetia.modulemodel.module.modeldetail.intent.EditState
import com.rentetia.modulemodel.module.modeldetail.intent.FollowLoading
import com.rentetia.modulemodel.module.modeldetail.intent.ModelDetailState
import io.reactivex.disposables.CompositeDisposable as DisposableContainer
import kotlinx.coroutines.flow.receiveAsFlow
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData

/**
 * ModelDetailViewModel（模型详情ViewModel）
 */
class ModelDetailViewModel : ObservableViewModel() {
    /**
     * Replaced by refresh with the server's copy, and otherwise changed in place by the like,
     * share, boost, folder and cart methods.
     */
    var groupInfo: GroupModelInfoBean? = null

    /**
     * The same list instance is handed to PictureUploader, so startUpload refills it in place;
     * assigning a new list would leave the uploader reading the old one.
     */
    var pictures = ArrayList<PictureInfoBean>()
    private var uploader: PictureUploader? = null
    private var successCallback: (() -> Unit)? = null
    private var errorCallback: ((code: Int?, msg: String?, e: Throwable?) -> Unit)? = null
    /**
     * Each repository is built on first use with its own DisposableContainer.
     */
    val repository: GroupModelRepository by lazy { createRepository() }
    private fun createRepository(): GroupModelRepository {
        val disposable = DisposableContainer()
        return GroupModelRepository(disposable)
    }

    private val netRepository: UserRepository by lazy { createNetRepository() }
    private fun createNetRepository(): UserRepository {
        val disposable = DisposableContainer()
        return UserRepository(disposable)
    }

    private val _tagsState = MutableLiveData2<Pair<List<TagInfoBean>, Boolean>>()
    val tagsFlow: LiveData<Pair<List<TagInfoBean>, Boolean>> = _tagsState
    val _textState = MutableLiveData2<String>()
    val textFlow: LiveData<String> = _textState

    private val _loadingState = MutableLiveData2<NetLiveData<Int>>()
    val loadingFlow: LiveData<NetLiveData<Int>> = _loadingState

    private val _countState = MutableLiveData2<NetLiveData<Int>>()
    val countFlow: LiveData<NetLiveData<Int>> = _countState

    var fromType: Int = ModelFromType.F_DEFAULT.v
    var extraInfo: String? = null
    var objectId: String = ""
    var recReqId: String = ""
    /**
     * Stays -1 until toggleShare sets it to 102 or 103.
     */
    var resultCode = -1

    /** True when the shared model is not this group's own model; unset counts as false. */
    val isNotThisGroupModel = androidx.lifecycle.MutableLiveData<Boolean>()

    private val _uiState = MutableStateFlow(ModelDetailUiState())
    val uiState: StateFlow<ModelDetailUiState> = _uiState

    /**
     * A Channel built with no capacity is rendezvous, so each send suspends until observeFeed
     * takes the intent.
     */
    val _intent = Channel<BaseModelDetailUiIntent>()

    // 基于当前状态生成新状态，并发修改时重试
    fun updateUiState(function: (ModelDetailUiState) -> ModelDetailUiState) {
        // The function may run more than once, because the loop retries whenever another writer
        // changed the state between the read and compareAndSet, so it should only build a copy.
        do {
            val oldState = _uiState.value
            val newState = function(_uiState.value)
        } while (!_uiState.compareAndSet(oldState, newState))
    }

    private val _likeFlow = MutableLiveData2<Pair<Boolean, Int>>()
    val likeFlow: LiveData<Pair<Boolean, Int>> = _likeFlow
    private val _loggedInFlow = MutableLiveData2<Boolean>()
    val loggedInFlow: LiveData<Boolean> = _loggedInFlow
    private val _boostFlow = MutableLiveData2<Boolean>()
    val boostFlow: LiveData<Boolean> = _boostFlow
    /** Whether the paid model is unlocked for this user; the detail binding reads it. */
    val unlockedLiveData: LiveData<Boolean> = MutableLiveData2<Boolean>()
    /**
     * Starts the intent collector as soon as the view model exists, so intents can be sent before
     * initData.
     */
    init {
        observeFeed()
    }

    fun initData(info: GroupModelInfoBean, fromPage: Int, objId: String, recReqId: String) {
        fromType = fromPage
        objectId = objId
        this.recReqId = recReqId
        groupInfo = info
        // init is true here, and fetchMedal passes it on as the restrictedTip flag of the success
        // state.
        refresh(false, true)
    }

    /**
     * Emits Loading, then Success with the result on code 0 or Error with the code and message; an
     * empty id is sent when no group is loaded.
     */
    fun fetchGroupState() {
        _loadingState.value = NetLiveData.Loading
        viewModelScope.launch(Dispatchers.IO) {
            val id = groupInfo?.groupItem?.id ?: ""
            val bean = repository.getGroupStateSuspend(id)

            withContext(Dispatchers.Main) {
                _loadingState.value = if (bean.code == 0) {
                    NetLiveData.Success(bean.result)
                } else {
                    NetLiveData.Error(null, bean.code, bean.msg)
                }
            }
        }
    }

    /**
     * Requests the opposite of the current follow state. On code 0 the relationship takes the
     * server value, or keeps the old one if the result is null. Loading is hidden on success and
     * on failure alike.
     */
    private fun followAuthor() {
        val detailItem = groupInfo?.groupItem ?: return
        val authorInfo = detailItem.authorInfo ?: return
        updateUiState { it.copy(followLoading = FollowLoading.Pending) }
        viewModelScope.launch(Dispatchers.IO) {
            val bean = netRepository.updateRelationship(
                authorInfo.userId,
                authorInfo.relationship,
                !authorInfo.isFollow()
            )

            withContext(Dispatchers.Main) {
                if (bean.code == 0) {
                    authorInfo.relationship = bean.result ?: authorInfo.relationship
                }
                updateUiState { it.copy(followLoading = FollowLoading.HideLoading(authorInfo, null)) }
            }
        }
    }

    /**
     * Only code 0 with a non-null result replaces groupInfo and goes on to fetchMedal; on any
     * other outcome the LoadingState set here is not replaced by this call.
     */
    fun refresh(isRefresh: Boolean, init: Boolean = false) {
        updateUiState { it.copy(loadSate = ModelDetailState.LoadingState(isRefresh)) }
        viewModelScope.launch(Dispatchers.IO) {
            val detailItem = groupInfo?.groupItem
            val id = detailItem?.id ?: ""
            val bean = repository.fetchGroupInfoAsync(id)

            withContext(Dispatchers.Main) {
                if (bean.code == 0) {
                    val data = bean.result ?: return@withContext

                    groupInfo = data
                    fetchMedal(isRefresh, init)
                }
            }
        }
    }

    fun boost() {
        // For example, a count of 4 becomes 5. Nothing is assigned when groupItem is null, and
        // notifyPropertyChanged lets bound views redraw the new count.
        groupInfo?.groupItem?.boostCount = groupInfo?.groupItem?.boostCount?.plus(1) ?: 0
        groupInfo?.groupItem?.notifyPropertyChanged(BR.boostCount)
        _boostFlow.value = true
    }

    /**
     * runCatching swallows any failure of the medal request, so medalImg stays null and the
     * success state is still published. The icon is taken only when both getMedalNum and
     * wealMedalNum are above zero: counts 3 and 1 give the first list entry's icon, while 3 and 0
     * give null.
     */
    private suspend fun fetchMedal(isRefresh: Boolean, restrictedTip: Boolean) {
        // 模型徽章
        var medalImg: String? = null
        runCatching {
            // 作者 id
            val id = groupInfo?.groupItem?.authorInfo?.userId ?: 0L
            val parameters = HashMap<String, Any>().apply {
                put("userId", id)
                put("page", 1)
                put("pageSize", 10)
            }
            val apiService = ExtendedRetrofitClient.create(UserApi2::class.java)
            val body = parameters.toJsonBody()
            val bean = apiService.getMedalWearList(body)

            if (bean.code == 0) {
                val entity = bean.result
                if (entity != null && entity.getMedalNum > 0 && entity.wealMedalNum > 0) {
                    // 获取当前佩戴的徽章信息，正常只有一个
                    val medal = entity.medalConfigList?.getOrNull(0)
                    // 获取当前佩戴的徽章图片，正常只有一个
                    medalImg = getMedalIcon(medal)
                }
            }
        }

        // groupInfo here is the copy that refresh has just stored.
        updateUiState { it.copy(loadSate = ModelDetailState.SuccessState(isRefresh, groupInfo, medalImg, restrictedTip)) }

        withContext(Dispatchers.Main) {
            // Pushes the loaded like state to likeFlow, so observers start from the server's
            // values.
            groupInfo?.groupItem?.let { updateLike(it.isLike, it.likeNum) }
        }
    }

    /**
     * The uploader is built only on the first call and keeps that first context, but its listener
     * reads the callback fields when it fires, so each call's own callbacks are the ones invoked.
     */
    fun startUpload(
        context: Context,
        pathList: ArrayList<String>,
        uploadSuccess: () -> Unit,
        uploadError: (code: Int?, msg: String?, e: Throwable?) -> Unit
    ) {
        pictures.clear()

        pictures.addAll(pathList.map {
            PictureInfoBean(Uri.parse(it))
        })

        successCallback = uploadSuccess
        errorCallback = uploadError
        initUploader(context)
        uploader?.startUploadPipeline()
    }

    /**
     * Asks the server for the opposite of the current collection flag; the item is not changed
     * before the response arrives.
     */
    private fun toggleCollection() {
        val detailItem = groupInfo?.groupItem ?: return
        val actionId = detailItem.id
        viewModelScope.launch(Dispatchers.IO) {
            val bean =
                repository.updateModelAction(actionId, !detailItem.isCollection)

            // The handler flips the shown item and sets the page's collection state (or its failure).
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.Main) {
                CollectionToggleHandler(bean as SimpleResponseBean<Map<String, Any>>, this@ModelDetailViewModel).invoke()
            }
        }
    }

    /**
     * 模型添加购物车，只修改本地状态
     */
    fun updateAddCart(isAdd: Boolean) {
        groupInfo?.groupItem?.isAddCart = isAdd
    }

    /**
     * Changes only local state: for example, unliked with 10 likes becomes liked with 11. syncLike
     * wraps this with the server call.
     */
    fun toggleLike() {
        val detailItem = groupInfo?.groupItem ?: return
        detailItem.isLike = !detailItem.isLike
        detailItem.likeNum =
            if (detailItem.isLike) detailItem.likeNum + 1 else detailItem.likeNum - 1
        updateLike(detailItem.isLike, detailItem.likeNum)
    }

    /**
     * 模型评论数量变化
     */
    fun updateCommentCount(commentCount: Int) {
        groupInfo?.groupItem?.commentCount = commentCount
    }

    fun updateFolder(id: String?, name: String?) {
        groupInfo?.groupItem?.folderId = id
        groupInfo?.groupItem?.folderName = name
    }

    /**
     * Emits the pair first and then writes both values back onto the item, keeping the stream and
     * the model in step.
     */
    fun updateLike(isLike: Boolean, likeNum: Int) {
        _likeFlow.value = (isLike to likeNum)
        groupInfo?.groupItem?.isLike = isLike
        groupInfo?.groupItem?.likeNum = likeNum
    }

    fun toggleShare() {
        val detailItem = groupInfo?.groupItem ?: return
        detailItem.share = !detailItem.share
        detailItem.shareCount = if (detailItem.share) {
            detailItem.shareCount + 1
        } else {
            detailItem.shareCount - 1
        }

        // 102 when logged in or when share is now on; 103 only when not logged in and share was
        // just turned off.
        resultCode = when (loggedInFlow.value == true || detailItem.share) {
            true -> 102
            else -> 103
        }
    }

    /**
     * 模型子模型删除（包含模型组）
     */
    fun removeChildModels(delBean: GroupModelDelBean) {
        // Children are replaced only when childs is an ArrayList and the bean's list is non-empty;
        // otherwise they stay as they are. The item update below runs in every case.
        val groupInfo = groupInfo ?: return
        val childs = groupInfo.childs
        if (childs is ArrayList) {
            val list = delBean.list
            if (list != null && list.isNotEmpty()) {
                childs.clear()
                childs.addAll(requireNotNull(delBean.list))
            }
        }

        // 同步
        val detailItem = groupInfo.groupItem
        detailItem?.update(delBean)
    }

    private fun initUploader(context: Context) {
        // Returns early after the first build, so later calls keep the existing listener and list
        // binding.
        if (uploader != null) return

        val listener = object : IndexedItemListener<Boolean> {
            override fun onSuccess(data: Boolean?) {
                successCallback?.invoke()
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                errorCallback?.invoke(code, msg, e)
            }

            // Per-item change notices are ignored.
            override fun notifyItemChanged(index: Int) {
            }
        }

        uploader = PictureUploader(
            context, 1, pictures, listener, false
        )
    }

    /**
     * False when no item is loaded.
     */
    val isOffset: Boolean
        get() = groupInfo?.groupItem?.isOffsetState() ?: false

    /**
     * The symbol follows the region flag; only the currency part of the text differs.
     */
    val exchangeRateText: String
        get() {
            if (AppConfig2.isChinaRegion) {
                return "100 \u2248 \u00A51 )"
            } else {
                return "100 \u2248 US$1 )"
            }
        }

    /**
     * A null promo yields "()".
     */
    fun formatPromo(context: Context, promoInfo: PromoInfoBean?): String =
        "(${promoInfo?.let { FormatUtils.formatDiscount(context, it.value) } ?: ""})"

    /**
     * A non-empty objectId takes precedence over the item's category; with neither, the result is
     * empty.
     */
    fun getCategoryId(): String {
        return objectId.ifEmpty {
            groupInfo?.groupItem?.categoryId ?: ""
        }
    }

    /**
     * Updates the UI first and then sends the new like state. On a non-zero code, the server's
     * Boolean result is used if present, otherwise the local toggle is reversed: local liked with
     * 11 and a failed call without a result gives unliked with 10, while a result equal to the
     * local flag keeps the count.
     */
    fun syncLike() {
        val detailItem = groupInfo?.groupItem ?: return
        // 本地数据修改
        toggleLike()

        viewModelScope.launch(Dispatchers.IO) {
            val bean = repository.updateModelLikeSuspend(
                detailItem.id,
                detailItem.isLike
            )

            withContext(Dispatchers.Main) {
                if (bean.code != 0) {
                    // 本地与接口不同步
                    val isLike = bean.result as? Boolean ?: !detailItem.isLike
                    val likeNum = when {
                        isLike == detailItem.isLike -> detailItem.likeNum
                        isLike -> detailItem.likeNum + 1
                        else -> detailItem.likeNum - 1
                    }
                    updateLike(isLike, likeNum)
                }
            }
        }
    }

    /**
     * Does nothing unless loggedInFlow holds true; the edit state is reset before the upload work
     * runs on IO.
     */
    fun uploadWeb(context: Context, bean: UpLoadWebBean) {
        if (loggedInFlow.value == true) {
            updateUiState { it.copy(editState = EditState.Reset) }

            viewModelScope.launch(Dispatchers.IO) {
                UploadPicturesLambda(bean, this@ModelDetailViewModel, context)()
            }
        }
    }

    /**
     * Only when logged in. The tags are stored and emitted with true only on code 0; a failure
     * emits nothing.
     */
    fun addTags(list: List<TagInfoBean>) {
        if (loggedInFlow.value == true) {
            updateUiState { it.copy(editState = EditState.Reset) }

            viewModelScope.launch(Dispatchers.IO) {
                val actionId = groupInfo?.groupItem?.id ?: ""
                val bean = repository.updateGroupTags(actionId, list)
                withContext(Dispatchers.Main) {
                    if (bean.code == 0) {
                        groupInfo?.groupItem?.tags = list
                        _tagsState.value = (Pair(list, true))
                    }
                }
            }
        }
    }

    /**
     * viewModelScope runs on the main dispatcher, so the handlers start on Main; intent types that
     * are not listed are dropped.
     */
    private fun observeFeed() {
        viewModelScope.launch {
            _intent.receiveAsFlow().collect { action ->
                when (action) {
                    is ModelDetailLike -> {
                        syncLike()
                    }
                    is ModelDetailBoost -> {
                        boost()
                    }
                    is ModelDetailShare -> {
                        toggleShare()
                    }
                    //收藏
                    is ModelDetailCollect -> {
                        toggleCollection()
                    }
                    is ModelFollow -> {
                        followAuthor()
                    }
                }
            }
        }
    }

    /**
     * The price is in hundredths and "#.##" drops trailing zeros: 1999 gives "19.99" and 1500
     * gives "15".
     */
    fun formatPrice(price: Long): String {
        return if (AppConfig2.isChinaRegion) {
            val yuan = DecimalFormat("#.##").format(price / 100f)
            "\u2248 \u00A5$yuan ( "
        } else {
            val yuan = DecimalFormat("#.##").format(price / 100f)
            "\u2248 US$$yuan ( "
        }
    }

    /**
     * Returns an empty string when the medal or its icon is null.
     */
    fun getMedalIcon(medalConfigBean: MedalInfoEntity?): String {
        return medalConfigBean?.icon ?: ""
    }
}
