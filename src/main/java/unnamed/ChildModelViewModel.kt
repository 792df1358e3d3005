/*
 * Backs a screen that shows one model group and its child models. It holds the loaded group,
 * derives the group type and a total count from it, and exposes messages, loading state, edit
 * results, pay prompts, extra files and visibility as LiveData. Editing a child goes through
 * saveChildEdit. That either uploads a new cover through replaceCover and startUpload and then
 * calls updateChildInfo with the uploaded path, or calls updateChildInfo directly. Downloading a
 * child first fetches a signed URL with downloadChild, then downloadChildFile or downloadOtherFile
 * save a download record to the local database on the IO dispatcher and return to the main thread
 * for the callback.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.ModeCoverInfo
import com.rentetia.model.bean.ModelGroupType
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import com.rentetia.modulemodel.model.bean.ModeDownBean
import com.rentetia.modulemodel.model.bean.ModelOtherFileInfo
import com.rentetia.modulemodel.model.bean.PricingType
import com.google.gson.JsonArray
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.reactivex.disposables.CompositeDisposable
import androidx.lifecycle.LiveData
import unnamed.ResultCallback2 as ResultCallback

/**
 * Remote calls go through a lazily built repository that onCleared disposes; local download
 * records go through a lazily built database server.
 */
class ChildModelViewModel : ObservableViewModel() {

    /**
     * Assigning a group derives groupType from its item type, falling back to the NORMAL code when
     * the item is missing, and refreshes both the totalCount and groupInfo bindings.
     */
    var groupInfo: GroupModelInfoBean? = null
        set(value) {
            field = value
            updateGroupType(value?.groupItem?.type ?: ModelGroupType.NORMAL.v)
            notifyPropertyChanged(BR.totalCount)
            notifyPropertyChanged(BR.groupInfo)
        }

    /**
     * Added to modelCount in totalCount; loadOtherFiles sets it from the server's count, while
     * removeOtherFile sets it to the remaining list size.
     */
    var otherFileCount = 0

    /**
     * Built on the first startUpload call and kept afterwards, so later calls only change
     * uploadPosition and uploadName.
     */
    private var uploadTask: PictureUploader? = null

    /**
     * Read by the upload completion listener; overwritten on every startUpload, so a finished
     * upload applies the most recent edit.
     */
    private var uploadPosition = 0

    private var uploadName = ""

    /**
     * The repository and its CompositeDisposable are created on first access of presenter;
     * onCleared touches presenter, which creates it if it was never used.
     */
    private val presenterLazy = lazy { GroupModelRepository(CompositeDisposable()) }


    /**
     * Prefix joined with a file key in createDownloadBean; registerListener fills it
     * asynchronously, so it stays empty until the callback fires.
     */
    var savePath = ""

    var groupType: ModelGroupType = ModelGroupType.NORMAL
        set(value) {
            field = value
            notifyPropertyChanged(BR.groupType)
        }

    /**
     * For example, modelCount 3 and otherFileCount 2 give 5; with no group item only
     * otherFileCount counts.
     */
    val totalCount: Int get() = (groupInfo?.groupItem?.modelCount ?: 0) + otherFileCount

    /**
     * Carries either a string resource id or a server message string, hence the Any type.
     */
    private val messageSource = MutableLiveData2<Any>()

    val messages: LiveData<Any> = messageSource

    private val loadingSource = MutableLiveData2<Boolean>()

    val loading: LiveData<Boolean> = loadingSource

    /**
     * replaceCover clears and refills this before each upload; the completion listener reads its
     * first entry.
     */
    private var pictures = ArrayList<PictureInfoBean>()

    /**
     * Holds the matched index, the updated child and whether its cover changed.
     */
    private val childEditSource = MutableLiveData2<Triple<Int, ChildModelInfoBean,Boolean>>()

    val childEdit: LiveData<Triple<Int, ChildModelInfoBean,Boolean>> = childEditSource

    private val payRequiredSource = MutableLiveData2<Boolean>()

    val payRequired: LiveData<Boolean> = payRequiredSource

    private val otherFilesSource = MutableLiveData2<List<ModelOtherFileInfo>>()

    val otherFiles: LiveData<List<ModelOtherFileInfo>> = otherFilesSource

    private val visibilitySource = MutableLiveData2<Boolean>()

    val visibility: LiveData<Boolean> = visibilitySource

    private val databaseLazy = lazy { createDatabase() }

    private val database: GroupModelDbServer by databaseLazy

    /**
     * Uses the application context, so the database does not hold on to a screen.
     */
    private fun createDatabase(): GroupModelDbServer {
        val context = Utils.getApp()
        return AppDatabaseProvider.getContentRepository(context)
    }

    /**
     * Works on a copy of the current list and removes the first equal entry; if the item is
     * absent, nothing is emitted and the count is untouched.
     */
    fun removeOtherFile(other: ModelOtherFileInfo) {
        val list = ArrayList<ModelOtherFileInfo>();
        otherFilesSource.value?.let {
            list.addAll(it)
        }
        if (list.contains(other)) {
            list.remove(other)
            otherFileCount = list.size
            otherFilesSource.value = list
            notifyPropertyChanged(BR.totalCount)
        }
    }

    /**
     * Sends the new name and cover with flags saying which of them differ from the stored child; a
     * missing group id is sent as an empty string.
     */
    fun updateChildInfo(position: Int, name: String, coverUrl: String) {
        groupInfo?.childs?.get(position)?.let { item ->
            val nameChanged = item.name != name
            val changedCover = item.coverUrl != coverUrl
            presenter.updateChildModel(
                item.id,
                name,
                coverUrl,
                nameChanged,
                changedCover,
                groupInfo?.groupItem?.id ?: "",
                object : ResultCallback<Boolean> {
                    override fun onSuccess(t: Boolean?) {
                        if (t == true) {
                            // Matches by id, not by position, and writes the new values into both
                            // the list entry and the captured item; if no child has that id any
                            // more, index is -1 and only loading is cleared.
                            val index = groupInfo?.childs!!.indexOfFirst { child ->
                                if (child.id == item.id) {
                                    child.name = name
                                    child.coverUrl = coverUrl

                                    item.name = name
                                    item.coverUrl = coverUrl
                                    true
                                } else {
                                    false
                                }
                            }
                            loadingSource.value = false
                            if (index != -1) {
                                childEditSource.value = Triple(index, item,changedCover)
                                messageSource.value = R.string.m_model_text_tips_edit_done
                            }
                        } else {
                            // A false or null result goes to the error path with an empty message,
                            // so the generic edit-failed text is shown.
                            onError(
                                0, "", null
                            )
                        }
                    }

                    override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                        loadingSource.value = false
                        messageSource.value = msg?.takeIf { it.isNotEmpty() }
                            ?: R.string.m_model_text_tips_edit_is_failed
                    }
                })
        }
    }


    fun findChild(modelId: String): ChildModelInfoBean? {
        groupInfo?.childs?.let {
            for (child in it) {
                if (child.id == modelId) {
                    return child
                }
            }
        }
        return null
    }

    /**
     * The cover is the first group cover URL, or empty when there are none; the local path is
     * savePath followed by the file key.
     */
    fun createDownloadBean(model: ModelOtherFileInfo): DownModelInfoBean {
        val info = groupInfo?.groupItem

        val cover = if (info != null && info.covers?.isNotEmpty() == true) {
            info.covers!![0].url
        } else {
            ""
        }

        // With no logged-in user the chain is null and toString gives the text null.
        val userId = LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId.toString()

        val modelId = info?.id ?: ""

        val downModel = model.createDownload(modelId,
            info?.name,
            cover,
            info?.modelCount,
            savePath + model.fileKey,
            0)

        downModel.userId = userId

        return downModel
    }

    /**
     * Shows loading, asks the repository for a signed URL for this child and trail type, then
     * reports the URL and its expiry through suc.
     */
    fun downloadChild(
        b: ChildModelInfoBean,
        trailType: Int,
        suc: (String, Long) -> Unit,
        pus: () -> Unit,
        vipDownloadLimit: () -> Unit
    ) {
        loadingSource.value = true
        presenter.fetchModeDown(
            b.id,
            trailType,
            object : ResultCallback<ModeDownBean> {
                override fun onSuccess(t: ModeDownBean?) {

                    // A blank or missing signUrl is handled as error code 0, which handleError
                    // ignores, so only the generic download error message appears.
                    if (t?.signUrl.isNullOrBlank()) {
                        onError(0, "", null)
                        return
                    }

                    LogUtils.e("ChildModelHelperPresenter getDownUrl signUrl:${t?.signUrl}")


                    loadingSource.value = false

                    // May raise payRequired before the caller starts the download.
                    checkPay(b)

                    suc(t!!.signUrl, t.expire)
                }

                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    loadingSource.value = false
                    // Runs before the code checks below, so codes 512, 1084 and 1000005 can raise
                    // payRequired in addition to what follows.
                    handleError(b, code)
                    // This code calls vipDownloadLimit and returns before any message is posted.
                    if (code== 1000048){
                        vipDownloadLimit()
                        return
                    }

                    messageSource.value = msg.takeIf { it?.isNotEmpty() == true }
                        ?: com.rentetia.baselibrary.R.string.text_my_download_status_error

                    // Here pus runs after the message has already been posted.
                    if (code == 1000005) {
                        pus()
                    }
                }
            })
    }


    fun registerListener() {
        // Each callback overwrites savePath, so downloads built afterwards use the latest value.
        CdnHostProvider.getInstance().fetchCdnHost(object : CdnHostCallback {
            override fun onCdnHost(name: String) {
                this@ChildModelViewModel.savePath = name
            }
        })
    }

    /**
     * Position and name are stored before the early return, so a second edit during an existing
     * task still targets the new child and name.
     */
    fun startUpload(context: Context, position: Int, name: String) {
        uploadPosition = position
        uploadName = name
        if (uploadTask != null) {
            return
        }

        val h1 = object : IndexedItemListener<Boolean> {
            // A true result with a picture present takes the first picture's uploaded path (empty
            // if it has none) and hands it to updateChildInfo, which clears loading; false shows
            // the upload failure text; null does nothing.
            override fun onSuccess(t: Boolean?) {
                if (t != null) {
                    if (t && pictures.isNotEmpty()) {
                        val uploadBean = pictures[0].preuploadBean
                        val coverUrl = uploadBean?.filePath ?: ""
                        updateChildInfo(uploadPosition, uploadName, coverUrl)
                    } else {
                        loadingSource.value = false
                        messageSource.value = com.rentetia.baselibrary.R.string.text_tips_fail_upload_picture
                    }
                }
            }

            override fun notifyItemChanged(index: Int) {}

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {}
        }
        uploadTask =
            PictureUploader(context, 1, pictures, h1, false)
    }

    val presenter by presenterLazy


    fun downloadOtherFile(model: ModelOtherFileInfo, finish: (Boolean, JsonArray) -> Unit) {

        // Record building and the database write run on IO; finish is called on Main with the save
        // result and a JsonArray holding the one new record id.
        viewModelScope.launch(Dispatchers.IO) {
            val downList = ArrayList<DownModelInfoBean>()
            val downIds = JsonArray()

            val downModel = createDownloadBean(model)
            downList.add(downModel)
            downIds.add(downModel.id)

            val ret = database.saveDownModels(
                LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId.toString(),
                downList
            )
            withContext(Dispatchers.Main) {
                finish(ret, downIds)
            }
        }

    }

    fun downloadChildFile(
        url: String,
        downUrlExpireTime: Long,
        model: ChildModelInfoBean,
        trailType: Int,
        finish: (Boolean, JsonArray) -> Unit
    ) {
        // Same flow as downloadOtherFile but uses the signed URL, its expiry and the trail type.
        viewModelScope.launch(Dispatchers.IO) {
            val item = groupInfo?.groupItem

            val modelId = item?.id ?: ""
            val cover = if (item != null && item.covers?.isNotEmpty() == true) {
                item.covers!![0].url
            } else {
                ""
            }
            val userId = LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId.toString()

            val downList = ArrayList<DownModelInfoBean>()
            val downIds = JsonArray()

            var downModel: DownModelInfoBean = model.createDownload(
                modelId,
                item?.name,
                cover,
                item?.modelCount,
                url,
                downUrlExpireTime,
                trailType,
                System.currentTimeMillis().toString() + groupInfo?.groupItem?.id
            )

            downModel.userId = userId
            downList.add(downModel)
            downIds.add(downModel.id)

            val ret = database.saveDownModels(userId, downList)

            withContext(Dispatchers.Main) {
                finish(ret, downIds)
            }
        }

    }

    /**
     * Without mastRefresh, an existing list is assigned to itself so observers receive it again
     * and no request is made.
     */
    fun loadOtherFiles(mastRefresh: Boolean) {
        if (otherFilesSource.value != null && !mastRefresh) {
            otherFilesSource.value = otherFilesSource.value
            return
        }
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            LogUtils.e(
                "ChildModelV3ContainViewModel getOtherFileInfo error:${throwable.message}"
            )
        }

        // Exceptions are only logged by the handler; a non-zero result code is ignored, leaving
        // the old list and count.
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            // Fetches page 1 with 20 entries, so otherFileCount can exceed the number of listed
            // files.
            val result = presenter.fetchOtherFiles(groupInfo?.groupItem?.id ?: "", 1, 20)
            if (result.code == 0) {
                withContext(Dispatchers.Main) {
                    otherFileCount = result.data?.count ?: 0
                    otherFilesSource.value = result.data?.list ?: emptyList()
                    notifyPropertyChanged(BR.totalCount)
                }
            }
        }
    }


    fun isBlacklisted(): Boolean {
        // A missing relationship is checked as 0.
        val relation = groupInfo?.groupItem?.authorInfo?.blackRelationship ?: 0
        return RelationshipUtil.isBlockRelation(relation)
    }

    fun canShowAction(
        info: GroupModelItemBean?
    ): Boolean {
        // True only when the current user is the author, the item is not in offset state, and the
        // group type is none of the five listed types.
        return isAuthorOfItem(info) && !isOffsetState() && groupType != ModelGroupType.IMAGE_3D && groupType != ModelGroupType.MOON && groupType != ModelGroupType.PARK_SIGN && groupType != ModelGroupType.PEN && groupType != ModelGroupType.IMAGE_SCAN
    }

    /**
     * Groups with one model or fewer are never downloadable here, not even for the author;
     * otherwise the author, a free pricing method, a purchase, or a VIP item with a VIP user
     * allows it.
     */
    fun canDownload(info: GroupModelItemBean?): Boolean {
        if (info == null) {
            return false
        }
        if (info.modelCount > 1) {
            return when {
                isAuthorOfItem(info) -> true
                info.pricingMethod == PricingType.TYPE_FREE.v -> true
                info.isPurchased -> {
                    true
                }
                info.isVip && LoginConstant.isVip() -> true
                else -> {
                    false
                }
            }
        }
        return false
    }

    fun isAuthorOfItem(info: GroupModelItemBean? = groupInfo?.groupItem): Boolean {
        // Defaults to the loaded group item; a missing author id is checked as 0.
        return LoginManager.isCurrentUser(info?.authorInfo?.userId ?: 0)
    }

    fun isAuthorOfGroup(): Boolean {
        return LoginManager.isCurrentUser(
            groupInfo?.groupItem?.authorInfo?.userId ?: 0
        )
    }

    /**
     * Both the group and its item must be present before the item's own state is consulted.
     */
    fun isOffsetState(): Boolean {
        return groupInfo != null && groupInfo?.groupItem != null && groupInfo!!.groupItem!!.isOffsetState()
    }

    /**
     * Replaces the picture list with the single new cover before startUpload, so the listener
     * reads this cover's upload result.
     */
    fun replaceCover(context: Context, position: Int, name: String, coverPath: String) {
        pictures.clear()
        pictures.add(PictureInfoBean(Uri.parse(coverPath)))
        startUpload(context, position, name)
        uploadTask?.startUploadPipeline()
    }

    /**
     * Any code that is not one of the five special types maps to NORMAL.
     */
    fun updateGroupType(type: Int) {
        groupType =
            when (type) {
                ModelGroupType.IMAGE_3D.v -> ModelGroupType.IMAGE_3D
                ModelGroupType.MOON.v -> ModelGroupType.MOON
                ModelGroupType.PARK_SIGN.v -> ModelGroupType.PARK_SIGN
                ModelGroupType.PEN.v -> ModelGroupType.PEN
                ModelGroupType.IMAGE_SCAN.v -> ModelGroupType.IMAGE_SCAN
                else -> ModelGroupType.NORMAL
            }
    }

    fun setVisibility(isShow: Boolean) {
        visibilitySource.value = isShow
    }

    override fun onCleared() {
        super.onCleared()
        presenter.dispose()
    }

    companion object {

        @JvmStatic
        fun isModelAuthor(groupItem: GroupModelSimpleBean<SimpleUserInfo>?): Boolean {
            val userId = groupItem?.authorInfo?.userId ?: 0L
            return LoginManager.isCurrentUser(userId)
        }

        @JvmStatic
        fun isChildAccessible(
            groupItem: GroupModelSimpleBean<SimpleUserInfo>?,
            child: ChildModelInfoBean
        ): Boolean {
            when {
                isModelAuthor(groupItem) -> {
                    return false
                }

                groupItem?.pricingMethod == PricingType.TYPE_FREE.v -> {
                    return false
                }

                groupItem?.isPurchased == true -> {
                    return false
                }

                groupItem?.isVip == true && LoginConstant.isVip() -> {
                    return false
                }

                else -> {
                    return child.isPurchased && child.isEncryptSuc()
                }
            }
        }
    }

    /**
     * An empty name is rejected before loading starts. Loading then stays on until the update
     * callback clears it.
     */
    fun saveChildEdit(context: Context, pos: Int, name: String, coverPath: String?) {
        if (name.isEmpty()) {
            messageSource.value = R.string.m_model_text_tips_name_not_empty
            return
        }

        groupInfo?.childs?.get(pos)?.let { item ->
            loadingSource.value = true
            // A new cover is uploaded only when a path is given and it differs from the stored
            // cover; otherwise the current cover URL is sent unchanged.
            if (!coverPath.isNullOrEmpty() && item.coverUrl != coverPath) {
                replaceCover(context, pos, name, coverPath)
            } else {
                updateChildInfo(pos, name, item.coverUrl)
            }
        }
    }

    /**
     * Only ever sets payRequired to true, for a paid group whose child is not purchased; it never
     * resets it.
     */
    fun checkPay(model: ChildModelInfoBean) {
        if (groupInfo?.groupItem?.isPay == true && model.isPurchased == false) {
            payRequiredSource.value = true
        }
    }

    fun handleError(model: ChildModelInfoBean, code: Int) {
        // These codes always raise payRequired; code 1000005 raises it except for a paid group
        // with an unpurchased child, and other codes change nothing.
        if(code == 512 || code == 1084) {
            payRequiredSource.value = true
            return
        }
        when (code) {
            1000005 -> {
                if (groupInfo?.groupItem?.isPay == true && model.isPurchased == false) {
                } else {
                    payRequiredSource.value = true
                }
            }

            else -> {
            }
        }
    }

    /**
     * Combines the child's own fields with group-level author, id, color, pricing and VIP flag;
     * missing group values become empty, 0 or false.
     */
    fun toSimpleModelInfo(item: ChildModelInfoBean): SimpleModelInfo<SimpleUserInfo> {

        return SimpleModelInfo<SimpleUserInfo>(
            item.id,
            item.name,
            item.coverUrl,
            groupInfo?.groupItem?.authorInfo,
            item.fileSize,
            item.downloadUrl,
            groupInfo?.groupItem?.id ?: "",
            modelColor = groupInfo?.groupItem?.modelColor ?: 0,
            type = groupType.v,
            isPurchased = item.isPurchased,
            pricingMethod = groupInfo?.groupItem?.pricingMethod ?: 0,
            fileFormat = item.fileFormat ?: "",
            isVip = groupInfo?.groupItem?.isVip ?: false
        )

    }

    /**
     * Sends the child and the group id to the repository; on success the server's group replaces
     * the local child list and price fields.
     */
    fun deleteChild(model: ChildModelInfoBean, suc: (List<ModeCoverInfo>?) -> Unit) {

        loadingSource.value = true
        presenter.addChildModel(model,
            groupInfo?.groupItem?.id ?: "",
            object : ResultCallback<GroupModelInfoBean> {
                override fun onSuccess(t: GroupModelInfoBean?) {
                    loadingSource.value = false

                    // A null result only clears loading. Otherwise the existing child list is
                    // refilled in place and the existing group item takes the returned pricing, so
                    // observers of groupInfo keep the same objects.
                    if (t != null) {
                        (groupInfo?.childs as ArrayList<ChildModelInfoBean>?)?.let {
                            it.clear()
                            t.childs?.let { childs ->
                                if (childs.isNotEmpty()) {
                                    it.addAll(childs)
                                }
                            }
                        }

                        t.groupItem?.let {
                            groupInfo?.groupItem?.updatePrice(
                                it.modelCount,
                                it.fileSize,
                                it.pricingMethod,
                                it.totalPrice,
                                it.isPurchased,
                                it.payMethod
                            )
                        }

                        notifyPropertyChanged(BR.totalCount)
                        suc.invoke(t.groupItem?.covers)
                    }
                }

                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    loadingSource.value = false
                    // This code gets its own message; other errors show the server text, or the
                    // generic delete failure when it is empty.
                    if(code == 1000103){
                        messageSource.value = com.rentetia.ui.R.string.tip_model_priced_not_deletable
                    }else{
                        messageSource.value = msg.takeIf { it?.isNotEmpty() == true }
                            ?: com.rentetia.baselibrary.R.string.failed_delete
                    }
                }
            })
    }
}
