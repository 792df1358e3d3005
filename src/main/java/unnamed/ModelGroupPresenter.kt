/*
 * Presents one group of child models to a ModelDownloadView. It pages the group's children from
 * the repository into a local list and builds each child's download URL from a host name supplied
 * by CdnHostProvider. Renames, cover changes, deletions and downloads are sent back through the
 * repository, and each callback object updates the list, the group bean or the dirty flag before
 * telling the view. The dirty flag records that something changed and is read through isDirty.
 * start must run before EventBus events can arrive, onDestroy unregisters and releases the
 * repository and host provider, and a login event only sets a flag that onResume turns into a
 * group refresh.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.events.ModelFileTaskEvent
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.model.bean.ModeDownBean
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ModelGroupPresenter(
    val rootView: ModelDownloadView,
    private var groupModel: GroupModelSimpleBean<SimpleUserInfo>?,
    private val mGroupModelRepository: GroupModelRepository
) : ChildModelPresenter {

    /**
     * Child models in page order. The first page clears the list and later pages are appended, so
     * positions passed to removeItem and notifyItemChanged3 match list indexes.
     */
    private val models = mutableListOf<ChildModelInfoBean>()
    /**
     * Cursor returned by the last successful page; while it is blank, loadModels treats the next
     * request as a first page.
     */
    private var nextCursor = ""
    /**
     * Set by any change that callers of isDirty should learn of; nothing in this class resets it.
     */
    private var dirty = false
    /**
     * List shared with the uploader; startCoverUpload empties it and puts the chosen picture in
     * before each upload.
     */
    private val pictures: ArrayList<PictureInfoBean> = ArrayList()
    /**
     * Set by a login event and cleared in onResume, so the group is refetched once, when the page
     * is visible again.
     */
    private var pendingLoginRefresh = false
    /**
     * Built on the first cover upload and reused for every later one.
     */
    private var pictureUploadTask: PictureUploader? = null
    /** The child model and name of the current cover upload, read by the reused uploader's callback. */
    private var coverModel: ChildModelInfoBean? = null
    private var coverName: String = ""
    /**
     * Host prefix from the latest CDN callback, empty until one arrives; it is put in front of
     * each file key to form a download URL.
     */
    private var latestName: String = ""

    override fun getModels(): List<ChildModelInfoBean> = models

    override fun getGroupModel(): GroupModelSimpleBean<SimpleUserInfo>? = groupModel

    override fun loadNextPage() {
        // If no page has set a cursor yet, this request is handled as a first page and clears the
        // list.
        loadModels(nextCursor)
    }

    override fun updateModelCount(modelCount: Int) {
        // Marked dirty even when there is no group bean to hold the count.
        dirty = true
        groupModel?.modelCount = modelCount
    }

    /**
     * An empty name is refused with a message. A non-empty coverUrl that differs from the model's
     * cover is uploaded first, and the uploaded path becomes the new cover. Otherwise the current
     * cover is kept and only the name is sent. Example: cover "a" and coverUrl "b" upload, while
     * coverUrl null or "a" goes straight to updateModelInfo.
     */
    override fun renameModel(model: ChildModelInfoBean, text: String, coverUrl: String?) {
        if (text.isEmpty()) {
            rootView.showMsg(R.string.m_model_text_tips_name_not_empty)
            return
        }
        rootView.hideLoading()
        when {
            !TextUtils.isEmpty(coverUrl) && !TextUtils.equals(model.coverUrl, coverUrl) -> {
                startCoverUpload(model, text, coverUrl!!)
            }
            else -> updateModelInfo(model, text, model.coverUrl)
        }
    }

    /**
     * Refetches the group only for a paid group whose child is not purchased; with no group bean
     * it does nothing.
     */
    override fun ensurePurchased(model: ChildModelInfoBean) {
        groupModel?.let {
            if (it.isPay && !model.isPurchased) {
                refreshGroup()
            }
        }
    }

    override fun isDirty(): Boolean = dirty

    /**
     * Only three codes get handling here and all others are ignored. 512 marks dirty and closes
     * the page. 1084 marks dirty and reloads from the first page. 1000005 refetches the group
     * unless the group is paid and this child is unpurchased.
     */
    override fun handleDownloadError(model: ChildModelInfoBean, errorCode: Int) {
        when (errorCode) {
            512 -> {
                dirty = true
                rootView.finishPage()
            }
            1084 -> {
                dirty = true
                refresh()
            }
            1000005 -> {
                groupModel?.let {
                    if (it.isPay && !model.isPurchased) return
                }
                refreshGroup()
            }
            else -> Unit
        }
    }

    override fun addToCart(): GroupModelSimpleBean<SimpleUserInfo>? {
        // Flags the stored bean itself, so the returned object is the same one getGroupModel
        // gives; null when there is no group.
        groupModel?.isAddCart = true
        dirty = true
        return groupModel
    }

    override fun deleteModel(model: ChildModelInfoBean) {
        rootView.hideLoading()
        // The model and group id go through addChildModel. On success, when the model is still
        // listed, the group bean is replaced from the result's groupItem and the row at that index
        // is removed from both the list and the view. The dirty flag is set even when the model is
        // no longer listed.
        mGroupModelRepository.addChildModel(model, groupModel?.id ?: "", object : ResultCallback2<GroupModelInfoBean> {
            override fun onSuccess(result: GroupModelInfoBean?) {
                val index = models.indexOfFirst { it.id == model.id }
                rootView.showLoading()
                if (index != -1) {
                    result?.groupItem?.let { groupModel = it.getGroupModelSimpleBean() }
                    models.removeAt(index)
                    rootView.removeItem(index)
                }
                dirty = true
            }

            override fun onError(errorCode: Int, message: String?, error: Throwable?) {
                rootView.showLoading()
                // 1000103 has its own message; any other error shows the server message, or the
                // generic delete failure when that is empty.
                if (errorCode == 1000103) {
                    rootView.showMsg(com.rentetia.ui.R.string.tip_model_priced_not_deletable)
                } else {
                    rootView.showMsg(
                        if (message.isNullOrEmpty()) com.rentetia.baselibrary.R.string.failed_delete else message
                    )
                }
            }
        })
    }

    /**
     * Merges bean into the first item with the same id and returns that position so the caller can
     * redraw the row. Example: ids [a, b, c] and bean id c give 2. With no match it returns null
     * and leaves dirty unchanged.
     */
    override fun updateModel(bean: ChildModelInfoBean): Int? {
        var index = -1
        models.forEach { item ->
            index++
            if (item.id == bean.id) {
                dirty = true
                item.update(bean)
                return index
            }
        }
        return null
    }

    override fun findModel(modelId: String): ChildModelInfoBean? =
        models.firstOrNull { it.id == modelId }

    /**
     * Marks dirty before the request. On success the group bean is replaced by the result's
     * groupItem, which becomes null if groupItem is missing, and the list is redrawn. A null
     * result shows an empty message.
     */
    override fun refreshGroup() {
        dirty = true
        rootView.hideLoading()
        mGroupModelRepository.fetchGroupInfo(
            groupModel?.id ?: "",
            object : ResultCallback2<GroupModelInfoBean> {
                override fun onSuccess(result: GroupModelInfoBean?) {
                    if (result != null) {
                        rootView.showLoading()
                        groupModel = result.groupItem?.getGroupModelSimpleBean()
                        rootView.refreshList()
                    } else {
                        rootView.showLoading()
                        rootView.showMsg("")
                    }
                }

                override fun onError(errorCode: Int, message: String?, error: Throwable?) {
                    rootView.showLoading()
                    rootView.showMsg(message ?: "")
                }
            })
    }

    override fun isBlocked(): Boolean {
        // A missing group or author is treated as relationship 0.
        val relationship = groupModel?.authorInfo?.blackRelationship ?: 0
        return RelationshipUtil.isBlockRelation(relationship)
    }

    override fun isOwnModel(): Boolean =
        LoginManager.isSameUser(groupModel?.authorInfo?.userId?.toString() ?: "")

    override fun downloadModel(
        model: ChildModelInfoBean,
        type: String?,
        fragmentType: Int,
        pus: () -> Unit,
        vipDownloadLimit: () -> Unit,
    ) {
        rootView.hideLoading()
        // Asks for a signed URL for this child. A signUrl that is present but blank is sent to
        // onError with code 0, while a null signUrl still reaches startDownload. Before the
        // download starts, ensurePurchased may refetch the group.
        mGroupModelRepository.fetchModeDown(model.id, fragmentType, object : ResultCallback2<ModeDownBean> {
            override fun onSuccess(result: ModeDownBean?) {
                if (result != null) {
                    val signUrl = result.signUrl
                    if (signUrl != null && signUrl.isBlank()) {
                        onError(0, "", null)
                        return
                    }
                }

                rootView.showLoading()
                ensurePurchased(model)
                rootView.startDownload(
                    result!!.signUrl,
                    result.expire,
                    model,
                    type ?: "",
                    fragmentType
                )
            }

            override fun onError(errorCode: Int, message: String?, error: Throwable?) {
                rootView.showLoading()
                // handleDownloadError runs first for every code. 1000048 then calls
                // vipDownloadLimit instead of showing a message. Other codes show the message
                // together with the code, and 1000005 also calls pus afterwards.
                handleDownloadError(model, errorCode)
                if (errorCode == 1000048) {
                    vipDownloadLimit.invoke()
                } else {
                    rootView.showMsg(
                        if (message.isNullOrEmpty()) com.rentetia.baselibrary.R.string.text_my_download_status_error else message,
                        errorCode
                    )
                    if (errorCode == 1000005) {
                        pus.invoke()
                    }
                }
            }
        })
    }

    /**
     * Returns the host prefix, which stays empty until the first CDN callback.
     */
    override fun currentName(): String = latestName

    override fun openModelDetail(model: ChildModelInfoBean) {
        // Needs a download URL. The cache name is the text between the last '/' and the last '.'.
        // Example: "h/x/abc.stl" gives "abc", while "h/x.y/abc" has its last '.' before its last
        // '/' and gives an empty name.
        if (model.downloadUrl.length <= 0) return

        // File name between the last '/' and the last '.' of the download URL
        val cacheName = run {
            var start = model.downloadUrl.lastIndexOf('/')
            val end = model.downloadUrl.lastIndexOf('.')
            if (start < end && start != -1) {
                start += 1
                model.downloadUrl.substring(start, end)
            } else {
                ""
            }
        }
        // For an empty name, true.takeIf gives true and the run block is skipped, so nothing
        // opens. For a non-empty name, takeIf gives null and the block runs.
        cacheName.isEmpty().takeIf { it } ?: run {
            val cacheFile = ModelFileCache.findDownloadedFile(
                cacheName,
                model.fileSize
            )

            // The WiFi tip is considered only when no cached file matches the name and size and
            // mobile data is not allowed. It is shown only while shouldShowWifiTip holds, and
            // setWifiTipShown(false) is called before the message. Navigation goes on either way.
            if (cacheFile == null && !AppConfig3.isMobileDataAllowed()) {
                val flagsContainer = AppConfig2
                var thresholdReached = false
                if (flagsContainer.shouldShowWifiTip()) {
                    thresholdReached = true
                    flagsContainer.setWifiTipShown(false)
                }

                if (thresholdReached) {
                    rootView.showMsg(com.rentetia.baselibrary.R.string.tip_wifi_play)
                }
            }
            // Combines the child's fields with the group's, using 0, false or empty defaults when
            // there is no group bean.
            RouteNavigator.openModelInfo(
                    rootView.getViewContext()!!,
                    SimpleModelInfo(
                        id = model.id,
                        name = model.name,
                        thumbnail = model.coverUrl,
                        authorInfo = groupModel?.authorInfo,
                        fileSize = model.fileSize,
                        url = model.downloadUrl,
                        groupId = groupModel?.id ?: "",
                        modelColor = groupModel?.modelColor ?: 0,
                        type = groupModel?.type ?: 0,
                        isPurchased = model.isPurchased,
                        fileFormat = model.fileFormat ?: "",
                        payMethod = groupModel?.pricingMethod ?: 0,
                        isVip = groupModel?.isVip ?: false,
                    )
                )
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Releases the repository's disposables, the EventBus registration and the CDN host
        // provider.
        mGroupModelRepository.clearDisposables()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        CdnHostProvider.getInstance().dispose()
    }

    override fun onResume(owner: LifecycleOwner) {
        // The flag is cleared before refreshing, so one login event causes one refetch.
        if (pendingLoginRefresh) {
            pendingLoginRefresh = false
            refreshGroup()
        }
    }

    override fun refresh() {
        // Reloads the first page while the host is requested. Whichever arrives last wins: the
        // callback rewrites the URLs of items already loaded, and pages loaded later use
        // latestName. Example: host "h/" and key "k1" give "h/k1".
        loadModels("")
        CdnHostProvider.getInstance().fetchCdnHost(object : CdnHostCallback {
            override fun onCdnHost(name: String) {
                latestName = name
                // The files may have come in before the host did
                models.forEach { it.downloadUrl = name + it.fileKey }
            }
        })
    }

    override fun start() {
        // The check keeps repeated start calls from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * A blank cursor marks a first page. A null result resets the cursor on a first page and
     * reports failure with code 0. On success previousSize is taken after any clearing, so a first
     * page reports 0. Example: 20 items loaded and a page of 10 gives onLoadSuccess(20, 10, false,
     * more). The last argument says whether another cursor exists.
     */
    private fun loadModels(cursor: String) {
        mGroupModelRepository.fetchChildModelsCallback(
            groupModel?.id ?: "",
            null,
            cursor,
            callback = object : ResultCallback2<CommonListBean<ChildModelInfoBean>> {
                override fun onSuccess(result: CommonListBean<ChildModelInfoBean>?) {
                    val isFirstPage = cursor.isNullOrBlank()
                    if (result == null) {
                        if (isFirstPage) nextCursor = ""
                        rootView.onLoadFailed(0, "", isFirstPage)
                        return
                    }

                    nextCursor = result.nextCursor
                    if (isFirstPage) models.clear()
                    val previousSize = models.size
                    val newModels = result.list as List<ChildModelInfoBean>
                    val newSize = newModels.size
                    // Download URL is the host prefix followed by the file key
                    newModels.forEach {
                        it.downloadUrl = latestName + it.fileKey
                    }

                    if (newSize > 0) {
                        models.addAll(newModels)
                    }
                    rootView.onLoadSuccess(
                        previousSize,
                        newSize,
                        isFirstPage,
                        nextCursor.isNotBlank()
                    )
                }

                // Neither the list nor nextCursor changes on error, so a failed next page can be
                // asked for again with the same cursor.
                override fun onError(errorCode: Int, message: String?, error: Throwable?) {
                    val isFirstPage = cursor.isNullOrBlank()
                    rootView.onLoadFailed(errorCode, message ?: "", !isFirstPage)
                }
            })
    }

    /**
     * Sends both values together with flags saying which of them differ from the model's current
     * ones. A true result writes them into the listed item and redraws its row. A false or null
     * result goes to onError, which shows the generic edit failure.
     */
    private fun updateModelInfo(model: ChildModelInfoBean, name: String, coverUrl: String?) {
        val coverChanged = !TextUtils.equals(model.coverUrl, coverUrl)
        val nameChanged = !TextUtils.equals(model.name, name)
        mGroupModelRepository.updateChildModel(
            childModelId = model.id,
            name = name,
            coverUrl = coverUrl ?: "",
            isUpdateName = nameChanged,
            isUpdateCover = coverChanged,
            modelId = groupModel?.id ?: "",
            callback = object : ResultCallback2<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    if (result == true) {
                        val index = models.indexOfFirst { it.id == model.id }
                        if (index != -1) {
                            models[index].apply {
                                this.name = name
                                this.coverUrl = coverUrl ?: ""
                            }
                        }
                        dirty = true
                        rootView.showLoading()
                        if (index != -1) {
                            rootView.notifyItemChanged3(index)
                        }
                    } else {
                        onError(0, "", null)
                    }
                }

                override fun onError(errorCode: Int, message: String?, error: Throwable?) {
                    rootView.showLoading()
                    rootView.showMsg(
                        if (message.isNullOrEmpty()) R.string.m_model_text_tips_edit_is_failed else message
                    )
                }
            })
    }

    /**
     * The target model and name are stored before the early return, so the reused uploader's
     * callback always works on the latest request. The uploader is built only once, around the
     * shared pictures list, which later uploads refill.
     */
    private fun uploadCover(model: ChildModelInfoBean, name: String) {
        coverModel = model
        coverName = name
        if (pictureUploadTask != null) {
            return
        }

        val callback = object : IndexedItemListener<Boolean> {
            override fun onError(errorCode: Int, message: String?, error: Throwable?) {
                rootView.showMsg(
                    if (message.isNullOrEmpty()) com.rentetia.baselibrary.R.string.text_tips_fail_upload_picture else message
                )
            }

            override fun notifyItemChanged(index: Int) {
            }

            // True uses the first picture's preupload file path as the new cover, and false shows
            // the upload failure. Null does nothing, and a missing coverModel ends the callback.
            override fun onSuccess(result: Boolean?) {
                if (result != null) {
                    if (result && pictures.isNotEmpty()) {
                        val path = pictures[0].preuploadBean?.filePath ?: ""
                        updateModelInfo(coverModel ?: return, coverName, path)
                    } else {
                        rootView.showLoading()
                        rootView.showMsg(com.rentetia.baselibrary.R.string.text_tips_fail_upload_picture)
                    }
                }
            }
        }
        pictureUploadTask =
            PictureUploader(
                rootView.getViewContext()!!,
                1,
                pictures,
                callback,
                false
            )
    }

    private fun startCoverUpload(
        model: ChildModelInfoBean,
        name: String,
        coverUrl: String
    ) {
        // Order matters: the list is refilled before uploadCover so the uploader sees the new
        // picture, and uploadCover must create the uploader before startUploadPipeline is called
        // on it.
        pictures.clear()
        pictures.add(PictureInfoBean(Uri.parse(coverUrl)))
        uploadCover(model, name)
        pictureUploadTask?.startUploadPipeline()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        if (event.eventType == LoginEvent.LOGIN) {
            // Only a login sets the flag; other login-related events are ignored.
            pendingLoginRefresh = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelFileTaskEvent) {
        // Only code 2 for this group's id is handled. The event's children are appended to the end
        // of the list, the pricing and purchase fields are copied into the group bean, and the
        // whole list is redrawn. The dirty flag is not set here.
        if (event.errorCode == 2) {
            val groupItem = event.data ?: return
            if (groupItem.groupId == getGroupModel()?.id) {
                groupItem.list?.let { list ->
                    if (list.isNotEmpty()) {
                        models.addAll(list)
                    }
                }
                groupModel?.apply {
                    modelCount = groupItem.modelCount
                    totalPrice = groupItem.totalPrice
                    pricingMethod = groupItem.pricingMethod
                    isPurchased = groupItem.isPurchased
                    payMethod = groupItem.payMethod
                    isPay = groupItem.isPay
                }
                rootView.refreshList()
            }
        }
    }
}
