/*
 * Drives the community post editor: it keeps the post being edited in mPostInfo and a picture grid
 * that ends in an add-picture entry while slots remain, plus video frames, labels, location, model
 * and group columns, and it pushes each change to the view. start() stamps the page type and
 * restores a JSON draft from a per-user cache directory on a background thread, and saveDraft()
 * writes one back the same way. publish() checks the text, copies the selected channel, tool or
 * group into the post, then takes the video, image or text route. Images are uploaded first, and
 * their uploaded paths become media entries before the same request a text post uses. Failures go
 * through one handler that shows a toast and tracks an analytics event, and onDestroy() disposes
 * pending work and cancels uploads.
 */
package com.rentetia.m.group.module.publish.mvpcontract

import android.net.Uri
import com.rentetia.baselibrary.common.ChannelLocationEum
import com.rentetia.baselibrary.helper.PublishFromType
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.libpicture.model.bean.PictureInfoBean
import com.rentetia.libutils.ImageUtils
import com.rentetia.m.group.R
import com.rentetia.m.group.model.ChannelAndSortListBean
import com.rentetia.m.group.model.CircleColumnInfoBean
import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.EditPostLocationInfoBean
import com.rentetia.m.group.model.EditPostMediaInfoBean
import com.rentetia.m.group.model.EditPostVideoInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostLabelInfoBean
import com.google.gson.Gson
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import unnamed.AccountManager
import unnamed.AccountSession
import unnamed.Analytics
import unnamed.CircleRepository
import unnamed.DateFormatter
import unnamed.FileUtils
import unnamed.Logger
import io.reactivex.Observable
import unnamed.PictureUploader
import unnamed.PostPublishContract.PostPublishView
import unnamed.PostPublishContract.PublishPresenter
import unnamed.PostRepository
import unnamed.ResultCallback2 as ResultCallback
import unnamed.UploadCallback
import unnamed.UploadTask
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import androidx.lifecycle.LifecycleOwner

/**
 * 社区发布内容逻辑处理
 *
 * @property rootView 发布内容View
 */
class CircleSenPostPresenter(val rootView: PostPublishView,
                             private val mCircleRepository:CircleRepository): PublishPresenter{

    /**
     * 最大字符限制
     */
    private var mMaxContentLength = 4000
    /**
     * 内容图片最大限制
     */
    private val mMaxPictureCount = 9

    /**
     * 剩余上传数量
     */
    private var mRemainingCount = mMaxPictureCount
    /**
     * 上传之前的主备附件信息
     */
    private var mVideoUri: Uri? = null
    /**
     * Video pixel size, set by setVideoPaths or a restored draft, and copied into the video entry
     * and every frame entry when publishing or saving a draft.
     */
    private var mVideoWidth = 0
    private var mVideoHeight = 0
    /**
     * 添加图片标识
     */
    private val mAddPicture = PictureInfoBean(localUri = null, itemType = 1)
    /**
     * 默认图片高
     */
    private val mDefaultHeight = 360
    /**
     * 默认图片宽
     */
    private val mDefaultWidth = 360

    /**
     * 标签信息
     */
    private val mLabelList = ArrayList<PostLabelInfoBean>()

    /**
     * Columns of the current group as loaded by loadColumns; mColumnIndex indexes this list at
     * publish time, and getAvailableColumns prunes it in place.
     */
    private val mColumnList = ArrayList<CircleColumnInfoBean>()

    /**
     * 上传预处理对象
     */
    private var mUploader: PictureUploader? = null
    /**
     * 上传Presenter
     */
    private var mUploadTask: UploadTask? = null
    /**
     * 图片内容集合
     */
    private val  mPictureList = ArrayList<PictureInfoBean>()
    /**
     * 内容实体
     */
    private val mPostInfo = EditPostInfoBean()

    /**
     * A second repository instance, used here only for the channel fallback in
     * loadChannelThenPublish and disposed in onDestroy next to the injected one.
     */
    private var mRepository = CircleRepository()

    /**
     * 是否有草稿文件
     */
    private var mHasDraft = false

    /**
     * 本地需要删除的文件
     */
    private val mImagePaths = ArrayList<String>()

    /**
     * Picture URIs restored from an image draft; refreshPictureList turns each into a grid entry.
     */
    private val mImageUris = ArrayList<Uri>()

    /**
     * Pictures handed to the uploader; publishImages clears and refills this same object, and
     * buildMediaAndPublish reads it back for the uploaded paths.
     */
    private var mUploadPictures = ArrayList<PictureInfoBean>()

    private var mAlive = true

    /**
     * Selected column position, -1 meaning none; publishText and publishVideo set columnId only
     * when it is not -1 and the column list is non-empty.
     */
    private var mColumnIndex = -1
    /*
    草稿保存位置
     */
    private var mDraftDir = "${AccountManager.getLoginToken()?.userId}${File.separator}Circle"

    override fun setColumnIndex(index: Int) {
        mColumnIndex = index
    }

    override fun getColumnIndex(): Int {
        return mColumnIndex
    }

    /**
     * Disposes both repositories, which include the draft and post subscriptions added to
     * mCircleRepository, then cancels the uploader and the upload task.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        mAlive = false
        mCircleRepository.dispose()
        mRepository.dispose()
        mUploader?.cancel()
        mUploadTask?.cancel()
        mUploader?.cancel()
    }

    /**
     * Records the publish page type on the post so drafts and published posts carry it, then
     * starts the asynchronous draft restore.
     */
    override fun start() {
        mPostInfo.pageType = rootView.getPublishFromType().index
        readDraft()
    }

    override fun getGroupId(): String {
        return mPostInfo.groupId
    }

    override fun setVideoUri(uri: Uri?) {
        mVideoUri = uri
    }

    /**
     * Throws a NullPointerException when no video URI has been set or restored.
     */
    override fun requireVideoUri(): Uri {
        return mVideoUri!!
    }

    override fun getLabels(): List<PostLabelInfoBean> {
        return mLabelList
    }

    override fun getPictures(): List<PictureInfoBean> {
        return mPictureList
    }

    /**
     * Counts media, tags, model and location but not the typed text; after setPictures the grid
     * holds at least the add-picture entry, so this reports true even with no chosen pictures.
     */
    override fun hasContent(): Boolean {
        return mImagePaths.isNotEmpty() ||
                mPictureList.isNotEmpty() ||
                mPostInfo.tags?.isNotEmpty() == true||
                mPostInfo.modelInfo != null ||
                mPostInfo.location != null
    }

    /**
     * 仅隶属小组内进行栏目选择
     */
    override fun loadColumnsIfGroup() {
        // Columns only apply to group posts, so an empty group id skips the request.
        if(getGroupId().isNotEmpty()) {
            loadColumns(groupId = getGroupId())
        }
    }

    /**
     * Builds the grid from what readDraft restored: image-draft URIs become picture entries,
     * followed by the add entry while room remains, and a video draft shows one entry for its
     * first frame path with item type 2. Example: 3 restored URIs give mRemainingCount 9 - 3 = 6
     * and a grid of 3 pictures plus the add entry.
     */
    private fun refreshPictureList() {
        if (mImageUris.isEmpty() && mImagePaths.isEmpty()) {
            rootView.refreshPictureView()
            rootView.setEmptyPictureVisible(mPictureList.isEmpty())
        } else if (mImageUris.isNotEmpty()) {
            for (uri in mImageUris) {
                mPictureList.add(PictureInfoBean(uri, ""))
            }
            val count = mPictureList.size
            if (count > 0) {
                mRemainingCount = mMaxPictureCount - count
                if (mRemainingCount > 0) {
                    mPictureList.add(mAddPicture)
                }
            }
        } else if (mImagePaths.isNotEmpty()) {
            // Only the first frame path is displayed; the other paths stay in mImagePaths for
            // publishing.
            mPictureList.add(PictureInfoBean(
                null,
                mImagePaths[0],
                2
            ))
        }
        rootView.refreshPictureView()
        rootView.setEmptyPictureVisible(mPictureList.isEmpty())
    }

    /**
     * Replaces the grid with a fresh selection. Example: 4 pictures give mRemainingCount 5 and a
     * list of 4 pictures plus the add entry, while 9 pictures give 0 and no add entry. An empty
     * selection still leaves the add entry in the list.
     */
    override fun setPictures(pictures: ArrayList<PictureInfoBean>) {
        mPictureList.clear()
        mRemainingCount = mMaxPictureCount - pictures.size
        mPictureList.addAll(pictures)
        if (mPictureList.size < mMaxPictureCount) {
            mPictureList.add(mAddPicture)
        }
        rootView.refreshPictureView()
        rootView.setEmptyPictureVisible(mPictureList.isEmpty())
    }

    /**
     * Indexes out of range are ignored. After a removal the remaining count rises by one. Once it
     * is back at 9 the list is cleared, add entry included, so the empty state shows. Otherwise
     * the add entry is re-appended if it was missing, as when the grid had been full.
     */
    override fun removePicture(index: Int) {
        if (index >= 0 && index < mPictureList.size) {
            mPictureList.removeAt(index)
            mRemainingCount++
            if (mRemainingCount == mMaxPictureCount) {
                mPictureList.clear()
            } else if (!mPictureList.contains(mAddPicture)) {
                mPictureList.add(mAddPicture)
            }
            rootView.refreshPictureView()
            rootView.setEmptyPictureVisible(mPictureList.isEmpty())
        }
    }

    /**
     * Adds newly picked pictures behind the existing ones; the add entry is taken out first so it
     * ends up last again. Example: 4 pictures plus the add entry and 3 new ones give
     * mRemainingCount 5 - 3 = 2 and a list of 7 pictures plus the add entry.
     */
    override fun appendPictures(pictures: ArrayList<PictureInfoBean>) {
        if (pictures.isEmpty()) {
            return
        }
        mRemainingCount -= pictures.size
        mPictureList.remove(mAddPicture)
        mPictureList.addAll(pictures)
        if (mPictureList.size < mMaxPictureCount) {
            mPictureList.add(mAddPicture)
        }
        rootView.refreshPictureView()
        rootView.setEmptyPictureVisible(mPictureList.isEmpty())
    }

    override fun getRemainingCount(): Int {
        return mRemainingCount
    }

    /**
     * The argument must be an ArrayList of at least four strings, with index 3 holding the video
     * height and index 2 the width. Index 3 is removed first so index 2 still points at the width.
     * The caller's list is modified, and what remains becomes the frame paths. Example: [p0, p1,
     * "720", "1280"] gives height 1280, width 720 and paths [p0, p1].
     */
    override fun setVideoPaths(path: List<String>) {
        val list = path as ArrayList<String>
        mVideoHeight = list.removeAt(3).toInt()
        mVideoWidth = list.removeAt(2).toInt()
        mImagePaths.clear()
        mImagePaths.addAll(path)
        mPictureList.clear()
        mPictureList.add(PictureInfoBean(null, mImagePaths[0], 2))

        rootView.refreshPictureView()
        rootView.setEmptyPictureVisible(mPictureList.isEmpty())
    }

    /**
     * Drops the video URI and frame paths together with the grid; the size fields and
     * mRemainingCount keep their values.
     */
    override fun clearMedia() {
        mVideoUri = null
        mImagePaths.clear()
        mPictureList.clear()
        rootView.refreshPictureView()
        rootView.setEmptyPictureVisible(mPictureList.isEmpty())
    }

    /**
     * A null or empty list clears the labels. The post's tags then refer to this same list object,
     * so later changes to mLabelList also show up in mPostInfo.tags.
     */
    override fun setLabels(list: List<PostLabelInfoBean>?) {
        mLabelList.clear()
        if (list != null && list.isNotEmpty()) {
            mLabelList.addAll(list)
        }
        rootView.refreshLabels()
        rootView.setLabelsEmpty(mLabelList.isEmpty())
        mPostInfo.tags = mLabelList
    }

    /**
     * A null bean clears the location and shows an empty name.
     */
    override fun setLocation(bean: EditPostLocationInfoBean?) {
        mPostInfo.location = bean
        val location = bean?.poiName ?: ""
        rootView.setLocationName(location)
    }

    override fun setModel(bean: GroupModelSimpleBean?) {
        mPostInfo.modelInfo = bean
        rootView.setModel(bean)
    }

    /**
     * Empty text returns without feedback, and text over 4000 characters only shows a toast. The
     * selected target is copied into mPostInfo before the type-specific checks, so a small-tool or
     * channel page without a selection stops at a toast.
     */
    override fun publish(content: String) {
        if (content.isEmpty()) {
            return
        }
        if (content.length > mMaxContentLength) {
            rootView.showToast(R.string.m_group_tips_post_content_length)
            return
        }
        mPostInfo.content = content
        fillChannelOrGroup(mPostInfo)
        when(rootView.getPublishFromType()){
            PublishFromType.TYPE_PRINTER->{
                rootView.showLoading()
                val channelId = mPostInfo.channelId
                // A printer post without a chosen channel falls back to the first printer channel.
                if (channelId != null && channelId.isNotEmpty()) {
                    rootView.showLoading()
                    publishPost()
                } else { //先获得渠道列表，再获取渠道id
                    loadChannelThenPublish()
                }
            }
            PublishFromType.TYPE_SMALL->{
                if(mPostInfo.widgetId == null){
                    rootView.showToast(R.string.m_group_tip_small)
                    return
                }
                rootView.showLoading()
                publishPost()
            }
            PublishFromType.TYPE_CHANNEL->{
                if(mPostInfo.channelId == null){
                    rootView.showToast(R.string.m_group_tip_channel)
                    return
                }
                rootView.showLoading()
                publishPost()
            }
            else ->{
                rootView.showLoading()
                publishPost()
            }
        }
    }

    /**
     * Copies the view's current selection for the page type: channel id on printer and channel
     * pages, widget type and id on small-tool pages, group id and name otherwise. A missing
     * selection leaves null ids, or empty group strings in the default case.
     */
    private fun fillChannelOrGroup(bean: EditPostInfoBean) {
        when(rootView.getPublishFromType()){
            PublishFromType.TYPE_PRINTER->{
                val channelInfoBean = rootView.getSelectedChannel()
                bean.channelId = channelInfoBean?.id
            }
            PublishFromType.TYPE_SMALL->{
                val smallToolsBean = rootView.getSelectedSmallTool()
                bean.widgetType = smallToolsBean?.widgetType
                bean.widgetId = smallToolsBean?.id
            }
            PublishFromType.TYPE_CHANNEL->{
                val channelInfoBean = rootView.getSelectedChannel()
                bean.channelId = channelInfoBean?.id
            }
            else ->{
                val groupInfoBean= rootView.getSelectedGroup()
                bean.groupId = groupInfoBean?.id ?: ""
                bean.name = groupInfoBean?.name ?: ""
            }
        }
    }

    /**
     * Takes the first cached printer channel. If the cache has none, it asks the network and
     * publishes with the first channel returned. An empty answer goes to onError with the
     * response's error code, or 0, so the user sees the failure toast.
     */
    private fun loadChannelThenPublish() {
        val location = ChannelLocationEum.PRINT.location
        val channelList = CircleRepository.getCachedChannelList(location)
        //第一个渠道id，如果从本地获取不到列表就从网络获取
        if (channelList != null && channelList.isNotEmpty()) {
            mPostInfo.channelId = channelList[0].id
            publishPost()
        }else{
            mRepository.loadChannels(
                object : ResultCallback<ChannelAndSortListBean> {
                    override fun onSuccess(result: ChannelAndSortListBean?) {
                        if (result != null && result.list?.isNotEmpty() == true) {
                            mPostInfo.channelId = result.list!![0].id
                            publishPost()
                        }else{
                            onError(
                                result?.errorCode ?: 0,
                                result?.msg,
                                null
                            )
                        }
                    }

                    override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                        handleError(code.toString(), msg)
                    }

                }, ChannelLocationEum.PRINT.location
            )
        }
    }

    /**
     * The media type is chosen by priority: any frame path means video (3), otherwise any grid
     * entry means images (2), otherwise text (1). A grid holding only the add entry still takes
     * the image route with nothing to upload. The image cache is cleaned first, and a null context
     * throws here.
     */
    private fun publishPost() {
        AccountSession.getImageCacheCleaner().clean(rootView.getContext()!!)
        if (mImagePaths.isNotEmpty()) {
            mPostInfo.mediaType = 3
            publishVideo()//视频视图
        } else if (mPictureList.isNotEmpty()) {
            mPostInfo.mediaType = 2
            publishImages()
        } else {
            mPostInfo.mediaType = 1
            publishText()
        }
    }

    /**
     * The serializer works on the bean returned by copy(), filling its media and target fields on
     * the I/O thread; the outcome reaches the view through setDraftState.
     */
    override fun saveDraft(content: String) {
        rootView.showLoading()
        mPostInfo.content = content
        writeDraft(mPostInfo.copy())
    }

    /**
     * Deletes the draft file only when a draft was read at start.
     */
    override fun clearDraftIfSaved() {
        if (mHasDraft) {
            removeDraft()
        }
    }

    /**
     * Builds the media list with the video first (type 3, its URI and size), then each frame path
     * as type 2 with the same size, sets the column id, and sends the copy through PostRepository.
     * Example: a video and two frames give three media entries. The request is added to
     * mCircleRepository so onDestroy can dispose it. Unlike publishText, success here does not
     * delete local frame files.
     */
    private fun publishVideo() {
        val bean = mPostInfo.copy()
        if (mImagePaths.isNotEmpty()) {
            val list = ArrayList<EditPostMediaInfoBean>()
            list.add(
                EditPostMediaInfoBean(
                    url = mVideoUri?.toString() ?: "",
                    type = 3,
                    video = EditPostVideoInfoBean(
                        "",
                        "",
                        mVideoWidth,
                        mVideoHeight
                    ),
                    width = mVideoWidth,
                    height = mVideoHeight
                )
            )
            for (path in mImagePaths) {
                list.add(
                    EditPostMediaInfoBean(
                        url = path,
                        type = 2,
                        width = mVideoWidth,
                        height = mVideoHeight
                    )
                )
            }
            bean.media = list
            bean.mediaType = 3
            if(mColumnList.isNotEmpty() && mColumnIndex != -1){
                bean.columnId = mColumnList[mColumnIndex].id
            }
        }
        val disposable = PostRepository.getInstance().createPost(bean, object : ResultCallback<Boolean> {

            override fun onSuccess(result: Boolean?) {
                // A false or null result counts as failure and is reported with code 0 and an
                // empty message, which makes handleError fall back to the formatted default text.
                if (result == true) {
                    if (mHasDraft) {
                        removeDraft()
                    }
                    Logger.log("OnSuccess## $result")
                    rootView.onPublishSuccess()
                } else {
                    onError(0, "", null)
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                handleError(code.toString(), msg)
                Logger.log("OnError## $msg, $throwable")
            }

        })
        mCircleRepository.addDisposable(disposable)
    }

    /**
     * Failures from the channel, upload and post callbacks end here. Loading is hidden and a
     * publish_error event is tracked. An empty message is replaced by the failure string formatted
     * with the code, and the toast text is empty when there is no context. The code must be
     * numeric because it is converted with toInt.
     */
    private fun handleError(code: String, message: String?) {
        rootView.hideLoading()

        trackPublishError(code.toInt(), message)

        var msg = message
        if (msg == null || msg.isEmpty()) {
            val context = rootView.getContext()
            msg = if (context == null) {
                ""
            } else {
                String.format(
                    context.getString(R.string.m_group_fail_send_post),
                    code
                ) ?: ""
            }
        }
        rootView.showToast(msg)
    }

    /**
     * Sends mPostInfo as it stands. It serves both text-only posts and image posts whose media
     * buildMediaAndPublish has just filled in. The column id is set only when a column is
     * selected.
     */
    private fun publishText() {
        if(mColumnList.isNotEmpty() && mColumnIndex != -1){
            mPostInfo.columnId = mColumnList[mColumnIndex].id
        }

        mCircleRepository.publishPostInfo(mPostInfo,
            object : ResultCallback<PostDetailInfo> {
                override fun onSuccess(result: PostDetailInfo?) {
                    // A response without a post counts as a failure.
                    if (result?.post == null) {
                        onError(0, "", null)
                    } else {
                        val createTime = result.post?.createTime
                        // A createTime that is not a number, or is 0, is replaced with the current
                        // time in whole seconds. For example "0" or "abc" are replaced, while a
                        // null createTime is left unchanged.
                        if (createTime != null &&
                            (createTime.toLongOrNull() == null || createTime.toLongOrNull() == 0L)
                        ) {
                            result.post?.createTime = (System.currentTimeMillis() / 1000).toString()
                        }
                        // Local frame files are removed after every successful text or image
                        // publish; the draft file is removed only when one was read.
                        if (mHasDraft) {
                            removeDraft()
                            deleteLocalFiles()
                        }else{
                            deleteLocalFiles()
                        }
                        Logger.log("OnSuccess## $result")
                        rootView.onPublished(result)
                        trackPublish(result)
                    }
                }

                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    handleError(code.toString(), msg)
                    Logger.log("OnError## $msg, $throwable")
                }
            }
        )
    }

    /**
     * Reports a publish event. release_id joins the user id and the current milliseconds with '#',
     * and tool_id is the widget type converted with toInt. Tag ids are joined with commas, so ids
     * 11, 12 and 13 give "11,12,13". groupId is always sent; the other optional fields are added
     * only when present.
     */
    private fun trackPublish(result: PostDetailInfo?) {
        val params = HashMap<String, Any>()
        params["type"] = 1
        params["release_id"] =
            "${AccountManager.getLoginToken()?.userId}#${System.currentTimeMillis()}"
        params["groupId"] = mPostInfo.groupId
        mPostInfo.channelId?.let { params["channel_id"] = it }
        mPostInfo.modelInfo?.id?.let { params["model_id"] = it }
        mPostInfo.widgetType?.let {
            params["tool_id"] = it.toInt()
        }
        mPostInfo.location?.let { params["locations"] = it.toString() }
        mPostInfo.tags?.let {
            val tagId = StringBuffer()
            it.forEachIndexed { index, item ->
                tagId.append(item.id)
                if (index != it.size - 1) {
                    tagId.append(",")
                }
            }
            params["tags_ids"] = tagId.toString()
        }
        result?.post?.id?.let {
            params["ugc_id"] = it
        }
        Analytics.getInstance().track("publish", params)
    }

    /**
     * Maps the error code to an error_type bucket: the unknown code gives 5, the network, server
     * and connect codes give 2, and anything else gives 3. The event also carries the message and
     * a formatted timestamp.
     */
    private fun trackPublishError(code: Int, msg: String?) {
        val params = HashMap<String, Any>()
        params["type"] = 1
        when (code) {
            RetrofitThrowableCode.UNKNOWN.v -> {
                params["error_type"] = 5
            }
            RetrofitThrowableCode.NETWORK.v, RetrofitThrowableCode.SERVER.v,
            RetrofitThrowableCode.NETWORK.v, RetrofitThrowableCode.CONNECT.v -> {
                params["error_type"] = 2
            }
            else -> {
                params["error_type"] = 3
            }
        }
        params["release_id"] =
            "${AccountManager.getLoginToken()?.userId}#${System.currentTimeMillis()}"
        params["err_description"] = msg ?: ""
        params["error_time"] =
            DateFormatter.format(System.currentTimeMillis(), "yyyy.MM.dd HH:mm:ss")
        Analytics.getInstance().track("publish_error", params)
    }

    /**
     * Removes columns whose publish flag is false from the stored list itself and returns that
     * list. The filtering lasts until loadColumns reloads the list, and mColumnIndex then refers
     * to positions in the filtered list.
     */
    override fun getAvailableColumns(): List<CircleColumnInfoBean> {
        val it = mColumnList.iterator()
        while(it.hasNext()){
            if(!it.next().publish){
                it.remove()
            }
        }
        return mColumnList
    }

    /**
     * Each successful load replaces the column list, empty results included, and refreshes the
     * view. Errors are ignored and leave the previous list in place.
     */
    fun loadColumns(groupId: String) {
        mCircleRepository.loadColumns(groupId,object : ResultCallback<CommonListBean<CircleColumnInfoBean>>{
            override fun onSuccess(result: CommonListBean<CircleColumnInfoBean>?) {
                mColumnList.clear()
                if(result?.list?.isNotEmpty() == true){
                    mColumnList.addAll(result.list!!)
                    rootView.refreshColumns()
                }else{
                    rootView.refreshColumns()
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            }
        })
    }

    /**
     *上传图片逻辑
     */
    private fun publishImages() {
        val callback = object : UploadCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                if (result == true) {
                    buildMediaAndPublish()
                } else {
                    onError(0, "", null)
                }
            }

            override fun onProgress(value: Int) {

            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                handleError("-3", msg)
                Logger.log("uploadPictureInfo", throwable)
            }
        }
        // The upload list skips the add entry (item type 1) for image posts and wraps each frame
        // path for video posts; publishPost calls this only after setting mediaType to 2.
        mUploadPictures.clear()
        if (mPostInfo.mediaType == 2) {
            for (pictureInfo in mPictureList) {
                if(pictureInfo.itemType == 1)continue
                mUploadPictures.add(pictureInfo)
            }
        } else if (mPostInfo.mediaType == 3) {
            for (path in mImagePaths) {
                mUploadPictures.add(
                    PictureInfoBean(
                        null, path, 2
                    )
                )
            }
        }
        // The uploader is created once, on the same mUploadPictures object refilled above, and
        // later calls only swap its callback before starting again. Upload failures are reported
        // with code -3.
        if (mUploader == null) {
            mUploader =
                PictureUploader(rootView.getContext()!!, 10,mUploadPictures, callback)
        } else {
            mUploader?.setCallback(callback)
        }
        mUploader?.start()
    }

    /**
     * Rebuilds mPostInfo.media from the uploaded pictures. Each URL comes from the picture's
     * preuploadBean file path, or is empty if that is absent. Width and height come from decoding
     * the local URI, falling back to 360 by 360 when there is no URI or the decode gives null. It
     * then publishes through publishText.
     */
    private fun buildMediaAndPublish() {
        mPostInfo.media = ArrayList()
        for (pictureInfoX in mUploadPictures) {
            val url = pictureInfoX.preuploadBean?.filePath ?: ""
            val localUri = pictureInfoX.localUri
            val size = if (localUri != null) {
                ImageUtils.loadBitmap(localUri)
            } else {
                null
            }
            val bean = EditPostMediaInfoBean(
                url = url,
                type = mPostInfo.mediaType,
                width = size?.width ?: mDefaultWidth,
                height = size?.height ?: mDefaultHeight,
            )
            (mPostInfo.media as ArrayList<EditPostMediaInfoBean>).add(bean)
        }
        publishText()
    }

    /**
     * Restores the file named draft on the I/O thread. A missing or unreadable file yields an
     * empty string, and invalid JSON yields a blank EditPostInfoBean, so the success branch runs
     * in both cases and sets mHasDraft. On the main thread it refills the text, tags, location,
     * model and media, then rebuilds the grid.
     */
    private fun readDraft() {
        rootView.showLoading()
        val disposable = Observable
            .just("draft")
            .map { //读文件
                // The directory name is the user id, the separator and Circle, fixed when the
                // presenter is built; with no login token the id part is the text null.
                val dir =
                    FileUtils.getCacheDir(rootView.getContext()?.applicationContext, mDraftDir)
                val file = File(dir, it)
                var fis: FileInputStream? = null
                var bis: BufferedInputStream? = null
                val sb = StringBuffer()
                try {
                    if (FileUtils.isFileExists(file)) {
                        fis = FileInputStream(file)
                        bis = BufferedInputStream(fis)
                        val code = "utf-8"
                        val charset = Charset.forName(code)
                        sb.append(String(bis.readBytes(), charset))
                        bis.close()
                        fis.close()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        bis?.close()
                        fis?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                sb.toString()
            }
            .map {
                var obj = EditPostInfoBean()
                if (it.isNotEmpty()) {
                    try {
                        obj = Gson().fromJson(it, EditPostInfoBean::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                obj
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({//解析
                rootView.hideLoading()
                mHasDraft = true
                rootView.fillView(it)
                mPostInfo.content = it.content
                rootView.setContent(mPostInfo.content)
                val tags = it.tags
                if (tags != null && tags.isNotEmpty()) {
                    // Tags are appended to mLabelList rather than replacing it, while
                    // mPostInfo.tags keeps the draft's own list.
                    mPostInfo.tags = it.tags
                    mLabelList.addAll(mPostInfo.tags!!)
                    rootView.refreshLabels()
                    rootView.setLabelsEmpty(mLabelList.isEmpty())
                }
                setLocation(it.location)
                setModel(it.modelInfo)
                if (it.media != null) {
                    // In a video draft, the type-3 entry supplies the video URI and size and every
                    // other entry supplies a frame path; in an image draft, each URL becomes a
                    // picture URI.
                    if (it.mediaType == 3/*VIDEO*/) {
                        for (media in it.media!!) {
                            if (media.type == 3/*VIDEO*/) {
                                val video = media.video
                                if (video != null) {
                                    mVideoWidth = video.width
                                    mVideoHeight = video.height
                                }
                                mVideoUri = Uri.parse(media.url)
                            } else {
                                mImagePaths.add(media.url)
                            }
                        }
                    } else if (it.mediaType == 2/*IMAGE*/) {
                        for (media in it.media!!) {
                            mImageUris.add( Uri.parse(media.url) )
                        }
                    }
                }
                refreshPictureList()//刷新图片列表
            }, {//异常
                rootView.hideLoading()
                Logger.log("readDraft", it)
            })
        mCircleRepository.addDisposable(disposable)
    }

    /**
     * Serializes the draft on the I/O thread. The target fields are copied in, media is rebuilt
     * with the same priority as publishPost (video frames, then pictures without the add entry,
     * then text), and the user id is stamped. The old file is deleted and replaced, and the
     * emitted true or false goes to setDraftState; a stream error also sends false.
     */
    private fun writeDraft(bean: EditPostInfoBean) {
        //删除添加图片按钮
        val pictures = mPictureList.filter { picture -> picture != mAddPicture }
        val disposable = Observable
            .just(bean)
            .map {//做序列化
                fillChannelOrGroup(it)
                if (mImagePaths.isNotEmpty()) { //is video
                    val list = ArrayList<EditPostMediaInfoBean>()
                    list.add(
                        EditPostMediaInfoBean(
                            url = mVideoUri?.toString() ?: "",
                            type = 3,
                            video = EditPostVideoInfoBean(
                                "",
                                "",
                                mVideoWidth,
                                mVideoHeight
                            ),
                            width = mVideoWidth,
                            height = mVideoHeight
                        )
                    )
                    for (path in mImagePaths) {
                        list.add(
                            EditPostMediaInfoBean(
                                url = path,
                                type = 2,
                                width = mVideoWidth,
                                height = mVideoHeight
                            )
                        )
                    }
                    it.media = list
                    it.mediaType = 3
                } else if (pictures.isNotEmpty()) {
                    val list = ArrayList<EditPostMediaInfoBean>()
                    for (picture in pictures) {
                        // Picture drafts store local URIs rather than uploaded paths, with the
                        // decoded size or the 360 default.
                        val localUri = picture.localUri
                        val size = if (localUri != null) {
                            ImageUtils.loadBitmap(localUri)
                        } else {
                            null
                        }
                        list.add(
                            EditPostMediaInfoBean(
                                url = picture.localUri?.toString() ?: "",
                                type = 2,
                                width = size?.width ?: mDefaultWidth,
                                height = size?.height ?: mDefaultHeight
                            )
                        )
                    }
                    it.media = list
                    it.mediaType = 2
                } else {
                    it.mediaType = 1
                }
                val userId = AccountManager.getLoginToken()?.userId ?: ""
                it.userId = userId
                val gson = Gson()
                gson.toJson(it)
            }
            .map {
                val dir =
                    FileUtils.getCacheDir(rootView.getContext()?.applicationContext, mDraftDir)
                val draftFile = File(dir, "draft")
                var fos: FileOutputStream? = null
                var bos: BufferedOutputStream? = null
                try {
                    if (draftFile.exists()) {
                        draftFile.delete()
                    }
                    FileUtils.createFile(draftFile)
                    fos = FileOutputStream(draftFile)
                    bos = BufferedOutputStream(fos)
                    val code = "utf-8"
                    val charset = Charset.forName(code)
                    bos.write(it.toByteArray(charset))
                    bos.close()
                    fos.close()
                    true
                } catch (e: Exception) {
                    false
                } finally {
                    try {
                        bos?.close()
                        fos?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                rootView.setDraftState(it)
            }, {
                rootView.setDraftState(false)
                Logger.log("circleDraft", it)
            })
        mCircleRepository.addDisposable(disposable)
    }

    /**
     * Runs on the caller's thread; any exception is logged and swallowed.
     */
    private fun removeDraft() {
        try {
            val dir =
                FileUtils.getCacheDir(rootView.getContext()?.applicationContext, mDraftDir)
            val draftFile = File(dir, "draft")
            if (draftFile.exists()) {
                draftFile.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log("removeDraft", e)
        }
    }

    //发帖成功后，删除本地文件
    private fun deleteLocalFiles(){
        // Only position 0 is skipped, because index moves from 0 to 1 once and then stays there.
        // Example: paths a, b, c delete b and c and keep a.
        try {
            var index =0
            for (path in mImagePaths) {
                //保留第一个文件
                if(index==0){
                    index += 1
                    continue
                }
                val file=File(path)
                if(file.exists()){
                    file.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log("removeDraft", e)
        }
    }
}
