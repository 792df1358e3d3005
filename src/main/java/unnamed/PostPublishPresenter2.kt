/*
 * Holds the editable state of a group post (text, labels, mentions, pictures, local video,
 * location, model and print files) and moves it between a GroupPublishView and the repositories
 * that load, save and publish posts. An existing post is loaded by start and copied in by
 * fillFromPostDetail, and a saved draft is restored by showEditData; after that, the view's
 * selection callbacks change the shared pictures list, which keeps an "add picture" cell at its
 * end while there is room. Publishing starts in showPrintFileDialog, which validates the content
 * and then either hands the print files to the caller or runs startPublishFlow. That flow branches
 * on the media: uploaded video, local video (possibly through a bound service), pictures (uploaded
 * first) or text only, and every branch ends in sendPost. saveDraft instead builds the media on an
 * IO thread and stores a draft; the Rx subscriptions are collected in circleRepository and cleared
 * in onDestroy.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.IBinder

import androidx.lifecycle.LifecycleOwner

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.helper.PublishFromType
import com.rentetia.baselibrary.model.bean.CommonBundleBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.bean.PostParameterBean
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.ImageUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.m.group.R
import com.rentetia.m.group.model.CircleColumnInfoBean
import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.EditPostLocationInfoBean
import com.rentetia.m.group.model.EditPostMediaInfoBean
import com.rentetia.m.group.model.EditPostVideoInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.model.PostLabelInfoBean
import com.rentetia.m.group.server.GroupPostPublishService
import com.rentetia.model.bean.GroupModelSimpleBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * rootView receives every UI callback and supplies the context, group info and post id;
 * mCircleRepository loads columns, publishes posts and owns the disposables, while postRepository
 * is a separate instance used for detail loads and the square-channel check.
 */
class PostPublishPresenter2(rootView: GroupPublishView, mCircleRepository: CircleRepository) : EditPostView {
    val view: GroupPublishView = rootView
    private val circleRepository: CircleRepository = mCircleRepository

    /**
     * Fallback size for pictures whose local Uri is null or yields no bitmap, used by both
     * onPicturesUploaded and publishEditedPost.
     */
    private val defaultImageHeight = 360
    private val defaultImageWidth = 360

    /**
     * This list instance is assigned to editPostInfo.tags in several places, so edits to it show
     * through the post bean until sendPost replaces tags with a rebuilt list.
     */
    private val postLabels = ArrayList<PostLabelInfoBean>()
    private val circleColumns = ArrayList<CircleColumnInfoBean>()
    private val pictures = ArrayList<PictureInfoBean>()

    // "Add picture" cell shown at the end of the picture list
    private var addPicturePlaceholder: PictureInfoBean = PictureInfoBean(null, type = 1)

    /**
     * The cap comes from server config when present. remainingPictures is recomputed from the list
     * size in refreshPictureList, loadUriPictures and appendPictures, decremented in showPictures
     * and incremented in selectPictureAt.
     */
    private var maxPictures = 9
    private var remainingPictures = 9
    private var editPostInfo = EditPostInfoBean()
    /**
     * A non-empty list means a local video is waiting to be published; its first entry is the path
     * shown in the picture grid.
     */
    private val localVideoPaths = ArrayList<String>()
    /**
     * Filled only when a picture draft is restored, and turned into grid items by loadUriPictures.
     */
    private val localUris = ArrayList<Uri>()
    /**
     * The pictures chosen for upload in the current publish; onPicturesUploaded checks membership
     * here to decide which items get a newly uploaded file path.
     */
    private var uploadPictures = ArrayList<PictureInfoBean>()

    /**
     * Created on the first picture upload and reused afterwards, with only its callback swapped.
     */
    private var pictureUploader: PictureUploader? = null
    private var uploadTask: VideoUploader? = null

    /**
     * Set by onImageUriSelected or from a type 3 media entry; its string form becomes the type 3
     * entry placed ahead of the local video paths.
     */
    private var videoUri: Uri? = null
    private var videoWidth = 0
    private var videoHeight = 0

    private var active = true
    /**
     * True once a draft is restored; this changes the content check in isContentValid, the
     * follow-up after a video publish and which draft save is used.
     */
    private var editingDraft = false
    /**
     * Content longer than this is rejected in showPrintFileDialog.
     */
    private var maxContentLength = 4000
    /**
     * Kept so that an earlier binding can be unbound before a new bind and again in onDestroy.
     */
    private var serviceConnection: ServiceConnection? = null
    /**
     * -1 means no column is chosen; columnId is set only when the index is not -1 and the column
     * list is non-empty.
     */
    private var selectedColumnIndex = -1
    private var postRepository: CircleRepository = CircleRepository()
    private val publishManager: DraftUploadViewModel = DraftUploadViewModel()
    /**
     * Collects mentioned users from a loaded post, a restored draft and showAtUser, and is handed
     * to the mention parser and saved with drafts.
     */
    private var atUsers: ArrayList<SimpleUserInfo> = ArrayList()

    /**
     * When the config gives a post picture limit it replaces the default of 9, and the remaining
     * count is reset to match.
     */
    init {
        val serverConfigBean = ConfigManager.instance.getBaseConfig()
        if (serverConfigBean != null) {
            val picUploadNum = serverConfigBean.picUploadNum
            if (picUploadNum != null) {
                maxPictures = picUploadNum.post
                remainingPictures = maxPictures
            }
        }
    }

    /**
     * Returns the live bean, so callers that change it change the presenter's state.
     */
    override val data: EditPostInfoBean
        get() = editPostInfo

    override val groupId: String
        get() = editPostInfo.groupId

    override val imageUri: Uri?
        get() = videoUri

    override fun getSelectedColumnIndex(): Int {
        return selectedColumnIndex
    }

    /**
     * Removes non-publishable columns from the shared list in place, so the indexes later used
     * with selectedColumnIndex refer to this filtered list.
     */
    override fun getPublishableColumns(): List<CircleColumnInfoBean> {
        val iterator = circleColumns.iterator()
        while (iterator.hasNext()) {
            if (!iterator.next().publish) {
                iterator.remove()
            }
        }
        return circleColumns
    }

    /**
     * Resets both media sources (server media and the local video with its Uri) and the grid, so
     * the view is told the list is empty.
     */
    override fun clearMedia() {
        editPostInfo.media = null
        videoUri = null
        localVideoPaths.clear()
        pictures.clear()
        view.notifyPicturesChanged()
        view.showEmptyState(pictures.isEmpty())
    }

    override fun getPictures(): List<PictureInfoBean> {
        return pictures
    }

    override fun getRemainingPictureCount(): Int {
        return remainingPictures
    }

    override fun setSelectedColumnIndex(index: Int) {
        selectedColumnIndex = index
    }

    /**
     * Media loaded from the server takes precedence. Otherwise a local video is described as one
     * type 3 entry for videoUri followed by one type 2 entry per path, all with the same size; for
     * example, two paths at 1080x1920 give three entries. With neither, the result is an empty
     * list.
     */
    override fun getMediaInfos(): List<EditPostMediaInfoBean> {
        if (editPostInfo.media != null && editPostInfo.media!!.isNotEmpty()) {
            val editPostInfoBean = editPostInfo.media
            return editPostInfoBean ?: ArrayList()
        }
        if (!localVideoPaths.isEmpty()) {
            val editPostInfoBeans = ArrayList<EditPostMediaInfoBean>()
            var mediaInfoBean: EditPostMediaInfoBean
            val infoBean: EditPostVideoInfoBean
            infoBean = EditPostVideoInfoBean("", "", videoWidth, videoHeight, if (videoUri == null) "" else videoUri!!.toString())
            mediaInfoBean = EditPostMediaInfoBean(if (videoUri == null) "" else videoUri!!.toString(), 3, infoBean, videoWidth, videoHeight)
            editPostInfoBeans.add(mediaInfoBean)
            for (path in localVideoPaths) {
                mediaInfoBean = EditPostMediaInfoBean(path, 2, width = videoWidth, height = videoHeight)
                editPostInfoBeans.add(mediaInfoBean)
            }
            return editPostInfoBeans
        }
        return ArrayList()
    }

    /**
     * True only when the first media entry has a non-blank video id, that is, the video has
     * already been uploaded and needs no new upload.
     */
    fun hasVideoMedia(): Boolean {
        return !editPostInfo.media.isNullOrEmpty() && !editPostInfo.media?.get(0)?.video?.id.isNullOrBlank()
    }

    /**
     * Only a non-blank post id from the view triggers a detail load. A null result or a missing post leaves
     * the form untouched, and a failure only hides the loading.
     */
    override fun start() {
        // The page type is recorded on every start, even when no post id is present.
        editPostInfo.pageType = view.getPublishFromType().index
        view.getPostId()?.let {
            if (!it.isBlank()) {
                view.showLoading()
                postRepository.loadPostDetail(it, object : ResultCallback2<PostDetailInfo?> {
                    override fun onSuccess(t: PostDetailInfo?) {
                        view.hideLoading()
                        if (t == null || t.post == null) {
                            return
                        }
                        fillFromPostDetail(t)
                        view.showPostDetail(t)
                    }

                    override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                        view.hideLoading()
                    }
                })
            }
        }
    }

    /**
     * Copies the loaded post into editPostInfo and the view, turns its media into grid items or a
     * local video, and then rebuilds the print file records from the same post.
     */
    private fun fillFromPostDetail(t: PostDetailInfo) {
        editPostInfo.id = t.post?.id ?: ""
        editPostInfo.content = t.post?.content ?: ""
        t.post?.atUserInfoList?.let {
            editPostInfo.atUserUsersInfo = it
            atUsers.addAll(it)
        }
        view.showMentionContent(editPostInfo.content, atUsers)
        if (!t.post?.tags.isNullOrEmpty()) {
            // Only the tag name is carried into the rebuilt labels.
            showPostLabels(t.post?.tags?.map { PostLabelInfoBean(name = it.name) })
        }
        view.addTopicTag(t.post?.groupId, t.post?.groupName)
        editPostInfo.location = t.post?.location
        showLocation(editPostInfo.location)
        editPostInfo.status = t.post?.status ?: 0
        editPostInfo.modelInfo = t.modelGroup
        editPostInfo.widgetName = t.post?.widgetName ?: ""
        editPostInfo.widgetId = t.post?.widgetId ?: ""
        view.showGroupMembers(editPostInfo.modelInfo)
        // A missing media type becomes 0, and missing video fields become empty strings and zero
        // sizes.
        editPostInfo.media = t.post?.media?.map {
            EditPostMediaInfoBean(it.url, it.type ?: 0,
                EditPostVideoInfoBean(it.video?.id ?: "", it.video?.gifCover ?: "", it.video?.width
                    ?: 0, it.video?.height ?: 0), it.width, it.height)
        }
        editPostInfo.mediaType = t.post?.mediaType ?: 0
        // For a video post (mediaType 3), an entry with a video id becomes a type 3 grid item, a
        // type 3 entry without one gives videoUri and the video size, and any other entry is kept
        // as a local video path. For a picture post (mediaType 2), every url becomes a grid item.
        if (editPostInfo.media != null) {
            if (editPostInfo.mediaType == 3) {
                for (mediaBean in editPostInfo.media!!) {
                    if (!mediaBean.video?.id.isNullOrBlank()) {
                        pictures.add(PictureInfoBean(null, mediaBean.url, 3))
                    } else if (mediaBean.type == 3) {
                        mediaBean.video?.let {
                            videoWidth = it.width
                            videoHeight = it.height
                        }
                        videoUri = Uri.parse(mediaBean.url)
                    } else {
                        localVideoPaths.add(mediaBean.url)
                    }
                }
            } else if (editPostInfo.mediaType == 2) {
                for (mediaBean in editPostInfo.media!!) {
                    pictures.add(PictureInfoBean(null, mediaBean.url))
                }
            }
        }
        // Adds the "add picture" cell when there is room, then redraws the grid.
        refreshPictureList()
        buildPrintFileRecords(t.post)
    }

    /**
     * Each gcode parameter becomes a PrintFileRecordBean with a fixed set of keys. FDM slices get
     * layer height, infill density, support enable and print speed; other types get only layer
     * height and support enable. A missing value is stored as "" and its key is added to emptyV.
     * For example, FDM with only a layer height of "0.2" yields four keys, and emptyV holds the
     * other three.
     */
    fun buildPrintFileRecords(post: PostInfoBean?) {
        val printFileRecords: ArrayList<PrintFileRecordBean>?
        val postParameterBeans: List<PostParameterBean>?
        if (post?.gcodeInfo != null) {
            postParameterBeans = post.gcodeInfo
            printFileRecords = ArrayList()
            var v: HashMap<String, String>
            var emptyV: ArrayList<String>
            for (postParameterBean in postParameterBeans!!) {
                v = HashMap()
                emptyV = ArrayList()
                if (postParameterBean.kvParams != null) {
                    if (postParameterBean.type == SliceType.FDM.v) {
                        v[ParamsFDMKey.LAYER_HEIGHT.v] = postParameterBean.kvParams?.get(ParamsFDMKey.LAYER_HEIGHT.v)
                            ?: ""
                        if (v[ParamsFDMKey.LAYER_HEIGHT.v]!!.isEmpty()) {
                            emptyV.add(ParamsFDMKey.LAYER_HEIGHT.v)
                        }
                        v[ParamsFDMKey.INFILL_DENSITY.v] = postParameterBean.kvParams?.get(ParamsFDMKey.INFILL_DENSITY.v)
                            ?: ""
                        if (v[ParamsFDMKey.INFILL_DENSITY.v]!!.isEmpty()) {emptyV.add(
                            ParamsFDMKey.INFILL_DENSITY.v)}
                        v[ParamsFDMKey.SUPPORT_ENABLE.v] = postParameterBean.kvParams?.get(ParamsFDMKey.SUPPORT_ENABLE.v)
                            ?: ""
                        if (v[ParamsFDMKey.SUPPORT_ENABLE.v]!!.isEmpty()) {
                            emptyV.add(ParamsFDMKey.SUPPORT_ENABLE.v)
                        }
                        v[ParamsFDMKey.SPEED_PRINT.v] = postParameterBean.kvParams?.get(ParamsFDMKey.SPEED_PRINT.v)
                            ?: ""
                        if (v[ParamsFDMKey.SPEED_PRINT.v]!!.isEmpty()) {emptyV.add(ParamsFDMKey.SPEED_PRINT.v)}
                    } else {
                        v[ParamsFDMKey.LAYER_HEIGHT.v] = postParameterBean.kvParams?.get(ParamsFDMKey.LAYER_HEIGHT.v)
                            ?: ""
                        if (v[ParamsFDMKey.LAYER_HEIGHT.v]!!.isEmpty()) {
                            emptyV.add(ParamsFDMKey.LAYER_HEIGHT.v)
                        }
                        v[ParamsFDMKey.SUPPORT_ENABLE.v] = postParameterBean.kvParams?.get(ParamsFDMKey.SUPPORT_ENABLE.v)
                            ?: ""
                        if (v[ParamsFDMKey.SUPPORT_ENABLE.v]!!.isEmpty()) {
                            emptyV.add(ParamsFDMKey.SUPPORT_ENABLE.v)
                        }
                    }
                } else {
                    if (postParameterBean.type == SliceType.FDM.v) {
                        v[ParamsFDMKey.LAYER_HEIGHT.v] = ""
                        emptyV.add(ParamsFDMKey.LAYER_HEIGHT.v)
                        v[ParamsFDMKey.INFILL_DENSITY.v] = ""
                        emptyV.add(ParamsFDMKey.INFILL_DENSITY.v)
                        v[ParamsFDMKey.SUPPORT_ENABLE.v] = ""
                        emptyV.add(ParamsFDMKey.SUPPORT_ENABLE.v)
                        v[ParamsFDMKey.SPEED_PRINT.v] = ""
                        emptyV.add(ParamsFDMKey.SPEED_PRINT.v)
                    } else {
                        v[ParamsFDMKey.LAYER_HEIGHT.v] = ""
                        emptyV.add(ParamsFDMKey.LAYER_HEIGHT.v)
                        v[ParamsFDMKey.SUPPORT_ENABLE.v] = ""
                        emptyV.add(ParamsFDMKey.SUPPORT_ENABLE.v)
                    }
                }
                // A missing name becomes "" and a missing type becomes 1.
                printFileRecords.add(PrintFileRecordBean( postParameterBean.printId,  postParameterBean.printTaskId,  postParameterBean.id, postParameterBean.name
                        ?: "", postParameterBean.thumbnail
                    , postParameterBean.type ?: 1, postParameterBean.printer, postParameterBean.material
                    , postParameterBean.printTime, postParameterBean.printStartTime, postParameterBean.printEndTime, v
                    , emptyV, postParameterBean.isUpload))
            }

        } else {
            printFileRecords = null
        }

        // The explicit keys are those of explicitParams, in the map's own iteration order.
        val explicitKeys: ArrayList<String>?
        if (post?.explicitGcodeInfo != null && post.explicitGcodeInfo?.explicitParams != null) {
            val explicitParams = post.explicitGcodeInfo?.explicitParams
            val set = explicitParams!!.keys
            explicitKeys = ArrayList(set.toList())
        } else {
            explicitKeys = null
        }

        // The display name is the printer name followed by optional "_"-joined segments for
        // material, layer height (mm), infill (%), speed (mm/s) and print time. For example,
        // material PLA, layer 0.2 and printTime 3600 give printer_PLA_0.2mm_ followed by the
        // formatted duration.
        var gCodeString: String? = null
        val explicitGcodeInfo = post?.explicitGcodeInfo
        if (post != null && explicitGcodeInfo != null) {
            val explicitParams: HashMap<String, String> = if (explicitGcodeInfo.explicitParams == null) HashMap() else explicitGcodeInfo.explicitParams!!
            val builder = StringBuilder()
            //设备
            builder.append(explicitGcodeInfo.printer?.name)
            //材质
            if (explicitParams.containsKey("materialName")) {
                builder.append("_")
                builder.append(explicitParams["materialName"])
            }
            //层高
            if (explicitParams.containsKey(ParamsFDMKey.LAYER_HEIGHT.v)) {
                builder.append("_")
                builder.append(explicitParams[ParamsFDMKey.LAYER_HEIGHT.v])
                builder.append("mm")
            }
            //填充密度
            if (explicitParams.containsKey(ParamsFDMKey.INFILL_DENSITY.v)) {
                builder.append("_")
                builder.append(explicitParams[ParamsFDMKey.INFILL_DENSITY.v])
                builder.append("%")
            }
            //打印速度
            if (explicitParams.containsKey(ParamsFDMKey.SPEED_PRINT.v)) {
                builder.append("_")
                builder.append(explicitParams[ParamsFDMKey.SPEED_PRINT.v])
                builder.append("mm/s")
            }
            //打印时长
            var printTime: Long
            // printTime is read as seconds and scaled to milliseconds for the formatter; a value
            // that is missing, non-numeric or not positive leaves the segment out.
            if (explicitParams["printTime"] != null && explicitParams["printTime"]?.toLongOrNull() != null) {
                printTime = explicitParams["printTime"]!!.toLong()
            } else {
                printTime = 0
            }
            if (printTime > 0) {
                builder.append("_")
                builder.append(SliceCardBinder.formatRemainTime(printTime * 1000))
            }
            gCodeString = builder.toString()
        }
        // When the explicit info produced no text, the name falls back to the first record's
        // printer, material and, if present, its layer height.
        if (gCodeString == null || gCodeString.isEmpty()) {
            if (printFileRecords != null && printFileRecords.isNotEmpty()) {
                gCodeString = with(printFileRecords[0]) {
                    val builder = StringBuilder()
                    builder.append(printer?.name)
                    builder.append("_")
                    builder.append(material?.name)
                    //层高
                    if (kvParams.containsKey(ParamsFDMKey.LAYER_HEIGHT.v)) {
                        builder.append("_")
                        builder.append(kvParams[ParamsFDMKey.LAYER_HEIGHT.v])
                        builder.append("mm")
                    }
                    builder.toString()
                }
            }
        }

        // The model is passed as null, so the model info set earlier in fillFromPostDetail is
        // kept.
        applyGcodeAndModel(printFileRecords, explicitKeys, gCodeString ?: "", null)
    }

    /**
     * The ids are compared before setModelInfo overwrites them. Print files survive only when a
     * non-null model keeps the same id; choosing a different model, or clearing it, drops the
     * print files and blanks the shown name.
     */
    override fun showGroupModel(m: GroupModelSimpleBean<SimpleUserInfo>?) {
        val samePrinter = editPostInfo.modelInfo?.id == m?.id
        setModelInfo(m)
        if (m != null && samePrinter) {
            return
        }
        applyGcodeAndModel(null, null, "", null)
    }

    /**
     * The draft bean itself becomes editPostInfo rather than a copy. Picture urls go into
     * localUris for loadUriPictures; video media follows the same split as fillFromPostDetail,
     * except that an uploaded video's grid item is created with type 2.
     */
    override fun showEditData(editPostInfoBean: EditPostInfoBean?) {
        if (editPostInfoBean == null) {
            return
        }
        editPostInfo = editPostInfoBean
        if (editPostInfoBean.atUserUsersInfo != null) {
            atUsers.addAll(editPostInfoBean.atUserUsersInfo!!)
        }
        view.hideLoading()
        editingDraft = true
        view.fillEditPost(editPostInfoBean)
        editPostInfo.content = editPostInfoBean.content
        view.showContentText(editPostInfo.content)
        if (!editPostInfoBean.tags.isNullOrEmpty()) {
            editPostInfo.tags = editPostInfoBean.tags
            postLabels.addAll(editPostInfo.tags!!)
            view.notifyTagsChanged()
            view.showListEmpty(postLabels.isEmpty())
        }
        showLocation(editPostInfoBean.location)
        if (editPostInfoBean.modelInfo != null) {
            view.showGroupMembers(editPostInfo.modelInfo)
        } else {
            view.showEditPostInfo(editPostInfo)
        }
        if (editPostInfoBean.media != null) {
            if (editPostInfoBean.mediaType == 3) {
                for (mediaBean in editPostInfoBean.media!!) {
                    if (!mediaBean.video?.id.isNullOrBlank()) {
                        pictures.add(PictureInfoBean(null, mediaBean.url, 2))
                    } else if (mediaBean.type == 3) {
                        mediaBean.video?.let {
                            videoWidth = it.width
                            videoHeight = it.height
                        }
                        videoUri = Uri.parse(mediaBean.url)
                    } else {
                        localVideoPaths.add(mediaBean.url)
                    }
                }
            } else if (editPostInfoBean.mediaType == 2) {
                for (mediaBean in editPostInfoBean.media!!) {
                    localUris.add(Uri.parse(mediaBean.url))
                }
            }
        }
        // A restored draft keeps no print files; both the records and the explicit keys are
        // dropped when any records were present.
        if (editPostInfo.gcodeInfo != null && editPostInfo.gcodeInfo!!.isNotEmpty()) {
            editPostInfo.gcodeInfo = null
            editPostInfo.explicitKey = null
        }
        loadUriPictures()
    }

    /**
     * The "add picture" cell is added only for a non-video post that has at least one picture and
     * room left. For example, with a limit of 9 and 4 pictures the remaining count becomes 5 and
     * the list grows to 5 items. An empty list leaves the remaining count unchanged.
     */
    fun refreshPictureList() {
        if (editPostInfo.mediaType != 3 && pictures.isNotEmpty()) {
            remainingPictures = maxPictures - pictures.size
            if (remainingPictures > 0) {
                pictures.add(addPicturePlaceholder)
            }
        }
        view.notifyPicturesChanged()
        view.showEmptyState(pictures.isEmpty())
    }

    /**
     * Picture Uris take precedence over a local video. After adding them, the remaining count and
     * the "add picture" cell are updated as in refreshPictureList; a video adds only its first
     * path as a grid item.
     */
    fun loadUriPictures() {
        if (localUris.isEmpty() && localVideoPaths.isEmpty()) {
            view.notifyPicturesChanged()
            view.showEmptyState(pictures.isEmpty())
            return
        }
        if (!localUris.isEmpty()) {
            for (uri in localUris) {
                pictures.add(PictureInfoBean(uri, ""))
            }
            val size = pictures.size
            if (size > 0) {
                remainingPictures = maxPictures - size
                if (remainingPictures > 0) {
                    pictures.add(addPicturePlaceholder)
                }
            }
        } else if (!localVideoPaths.isEmpty()) {
            pictures.add(PictureInfoBean(null, localVideoPaths[0], 2))
        }
        view.notifyPicturesChanged()
        view.showEmptyState(pictures.isEmpty())
    }

    /**
     * path is treated as the same mutable list, so after the two removals it holds only the video
     * paths. It needs at least four entries, with indexes 2 and 3 parsable as Int: index 3 becomes
     * the height and then index 2 the width.
     */
    override fun onPathsSelected(path: List<String>) {
        val strings = path as ArrayList<String>
        // The last two entries carry the video's height and width
        videoHeight = strings.removeAt(3).toInt()
        videoWidth = strings.removeAt(2).toInt()
        localVideoPaths.clear()
        localVideoPaths.addAll(path)
        pictures.clear()
        // Choosing a video replaces every picture with a single grid item for the first path.
        pictures.add(PictureInfoBean(null, localVideoPaths[0], 2))
        view.notifyPicturesChanged()
        view.showEmptyState(pictures.isEmpty())
    }

    /**
     * Appends new picks before the "add picture" cell. For example, with 9 remaining, adding 3 to
     * an empty grid leaves 6 remaining and re-adds the cell because 3 < 9. An empty pick changes
     * nothing.
     */
    override fun showPictures(pictures: ArrayList<PictureInfoBean>) {
        if (pictures.isEmpty()) {
            return
        }
        remainingPictures -= pictures.size
        this.pictures.remove(addPicturePlaceholder)
        this.pictures.addAll(pictures)
        if (this.pictures.size < maxPictures) {
            this.pictures.add(addPicturePlaceholder)
        }
        view.notifyPicturesChanged()
        view.showEmptyState(this.pictures.isEmpty())
    }

    /**
     * Replaces the grid with the given list and recounts the remaining slots from its size.
     */
    override fun appendPictures(pictures: ArrayList<PictureInfoBean>) {
        this.pictures.clear()
        remainingPictures = maxPictures - pictures.size
        this.pictures.addAll(pictures)
        if (this.pictures.size < maxPictures) {
            this.pictures.add(addPicturePlaceholder)
        }
        view.notifyPicturesChanged()
        view.showEmptyState(this.pictures.isEmpty())
    }

    /**
     * A restored draft is valid when the view's publish button is enabled or it has tags, a model
     * or a location. A new post is valid when any of video, pictures, tags, model, location or
     * non-blank text is present.
     */
    override fun isContentValid(content: String): Boolean {
        return if (editingDraft) {
            !(!view.isPublishEnabled() && editPostInfo.tags.isNullOrEmpty() && editPostInfo.modelInfo == null && editPostInfo.location == null)
        } else !(localVideoPaths.isEmpty() && pictures.isEmpty() && editPostInfo.tags.isNullOrEmpty() && editPostInfo.modelInfo == null && editPostInfo.location == null && content.isBlank())
    }

    /**
     * A location at exactly 0.0, 0.0 is treated as no location, and the view then receives an
     * empty place name.
     */
    override fun showLocation(l: EditPostLocationInfoBean?) {
        editPostInfo.location = l
        if (l != null && l.lat == 0.0 && l.lng == 0.0) {
            editPostInfo.location = null
        }
        view.showLocation(editPostInfo.location?.poiName ?: "")
    }

    /**
     * Labels and content are written into editPostInfo before a copy goes to the background draft
     * save.
     */
    override fun saveDraft(content: String, mCommonBundleBean: CommonBundleBean?) {
        view.showLoading()
        editPostInfo.tags = postLabels
        editPostInfo.content = content
        publishEditedPost(editPostInfo.copy(), mCommonBundleBean)
    }

    override fun getPostLabels(): List<PostLabelInfoBean> {
        return postLabels
    }

    /**
     * Removes the label at index from postLabels; an index out of range is ignored.
     */
    override fun removePictureAt(index: Int) {
        if (index >= 0 && index < postLabels.size) {
            postLabels.removeAt(index)
            editPostInfo.tags = postLabels
            view.notifyTagsChanged()
            view.showListEmpty(postLabels.isEmpty())
        }
    }

    /**
     * Each removal frees one slot. When the count returns to the maximum, the list is cleared,
     * which also drops the "add picture" cell; otherwise the cell is re-added if it is missing.
     * For example, with a limit of 9, one picture and the cell, removing index 0 brings the count
     * to 9 and empties the grid.
     */
    override fun selectPictureAt(index: Int) {
        if (index < 0 || index >= pictures.size) {
            return
        }
        pictures.removeAt(index)
        if (++remainingPictures == maxPictures) {
            pictures.clear()
        } else if (!pictures.contains(addPicturePlaceholder)) {
            pictures.add(addPicturePlaceholder)
        }
        view.notifyPicturesChanged()
        view.showEmptyState(pictures.isEmpty())
    }

    /**
     * Replaces the labels in place; a null or empty list clears them, and the same list instance
     * becomes the post's tags.
     */
    override fun showPostLabels(list: List<PostLabelInfoBean>?) {
        postLabels.clear()
        if (!list.isNullOrEmpty()) {
            postLabels.addAll(list)
        }
        view.notifyTagsChanged()
        view.showListEmpty(postLabels.isEmpty())
        editPostInfo.tags = postLabels
    }

    override fun onImageUriSelected(uri: Uri?) {
        videoUri = uri
    }

    /**
     * The view receives the prefixed nickname followed by a U+00B6 character.
     */
    override fun showAtUser(info: SimpleUserInfo) {
        atUsers.add(info)
        val userIndex = AtMentionHelper.withAtPrefix(info.nickName)
        view.showMentionUsers("$userIndex\u00B6")
    }

    /**
     * Columns are reloaded only when the post has a group id.
     */
    override fun refreshColumns() {
        if (groupId.isNotEmpty()) {
            loadCircleColumns(groupId)
        }
    }

    /**
     * On success the columns are replaced, possibly with an empty list, and the input is reset
     * either way; a failure leaves the existing columns and the view unchanged.
     */
    override fun loadCircleColumns(groupId: String) {
        circleRepository.loadColumnList(groupId, object : ResultCallback2<CommonListBean<CircleColumnInfoBean>?> {
            override fun onSuccess(t: CommonListBean<CircleColumnInfoBean>?) {
                circleColumns.clear()
                if (t != null) {
                    if (t.list != null && t.list!!.isNotEmpty()) {
                        circleColumns.addAll(t.list!!)
                        view.resetInput()
                        return
                    }
                }
                view.resetInput()
            }

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {}
        })
    }

    /**
     * A true result sets the print file visibility from whether the post has explicit keys or
     * gcode records; for a draft, this happens only after publishManager.submitPost calls back.
     * Any other result goes through onFailure with code 0 and an empty message, so
     * showPublishError falls back to the localized text.
     */
    fun uploadVideoAndPublish(b: EditPostInfoBean) {
        val pg: io.reactivex.disposables.Disposable = PostPublisher.getInstance().publishPost(b, object : ResultCallback2<Boolean?> {
            override fun onSuccess(t: Boolean?) {
                if (t == true) {
                    if (editingDraft) {
                        publishManager.submitPost(view.getViewContext()!!, editPostInfo) {
                            view.setPrintFileVisible(
                                b.explicitKey != null && b.explicitKey!!.isNotEmpty() || b.gcodeInfo != null && b.gcodeInfo!!.isNotEmpty())
                        }
                    } else {
                        view.setPrintFileVisible(
                            b.explicitKey != null && b.explicitKey!!.isNotEmpty() || b.gcodeInfo != null && b.gcodeInfo!!.isNotEmpty())
                    }
                    LogUtils.e("Post_post_step_4_video_success")
                } else {
                    onFailure(0, "", null)
                }
            }

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                showPublishError(code.toString(), msg)
                LogUtils.e("Post_post_step_4_video_error_" + code + '_' + (msg
                    ?: ""))
            }
        })
        circleRepository.addDisposable(pg)
    }

    /**
     * Works on a copy of editPostInfo. For a local video, the copy gets the video media entries,
     * mediaType 3, the logged-in user id and the chosen column.
     */
    fun publishWithVideo() {
        val b = editPostInfo.copy()
        if (!localVideoPaths.isEmpty()) {
            val editPostInfoBeans = ArrayList<EditPostMediaInfoBean>()
            var mediaInfoBean: EditPostMediaInfoBean
            val infoBean: EditPostVideoInfoBean
            infoBean = EditPostVideoInfoBean("", "", videoWidth, videoHeight)
            mediaInfoBean = EditPostMediaInfoBean(if (videoUri == null) "" else videoUri!!.toString(), 3, infoBean, videoWidth, videoHeight)
            editPostInfoBeans.add(mediaInfoBean)
            for (path in localVideoPaths) {
                mediaInfoBean = EditPostMediaInfoBean(path, 2, width = videoWidth, height = videoHeight)
                editPostInfoBeans.add(mediaInfoBean)
            }
            b.media = editPostInfoBeans
            b.mediaType = 3
            b.userId = LoginConstant.loginTokenInfo?.userId ?: ""
            if (!circleColumns.isEmpty() && selectedColumnIndex != -1) {
                b.columnId = circleColumns[selectedColumnIndex].id
            }
            LogUtils.e("Post_post_step_3_video")
        }
        // With overlay permission, the upload waits until GroupPostPublishService is started and
        // bound, and any earlier connection is unbound first. Without it, the upload runs
        // directly.
        if (OverlayPermissions.canDrawOverlays(view.getViewContext()!!)) {
            val intent = Intent()
            intent.setClass(view.getViewContext()!!, GroupPostPublishService::class.java)
            view.getViewContext()!!.startService(intent)
            val c: ServiceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName, service: IBinder) {
                    uploadVideoAndPublish(b)
                }

                override fun onServiceDisconnected(name: ComponentName) {
                }
            }
            serviceConnection?.let { view.getViewContext()!!.unbindService(it) }
            serviceConnection = c
            view.getViewContext()!!.bindService(intent, c, Context.BIND_AUTO_CREATE)
            LogUtils.e("Post_post_step_4_video")
        } else {
            uploadVideoAndPublish(b)
        }
    }

    /**
     * Tags are rebuilt for sending: custom labels are sent by id only, other labels by name only.
     * Mentions are sent as a list of user ids.
     */
    fun sendPost(content: String, atList: List<SimpleUserInfo>) {
        if (!circleColumns.isEmpty() && selectedColumnIndex != -1) {
            editPostInfo.columnId = circleColumns[selectedColumnIndex].id
        }
        val tags = ArrayList<PostLabelInfoBean>()
        for (postLabelInfoBean in postLabels) {
            if (postLabelInfoBean.isCustom) {
                val tagInfoBean = PostLabelInfoBean(postLabelInfoBean.id)
                tags.add(tagInfoBean)
            } else {
                val tagInfoBean = PostLabelInfoBean(name = postLabelInfoBean.name)
                tags.add(tagInfoBean)
            }
        }
        editPostInfo.tags = tags
        val list = ArrayList<Long>()
        for (info in atList) {
            list.add(info.userId)
        }
        editPostInfo.atUserIds = list
        editPostInfo.content = content
        LogUtils.e("Post_post_step_7_send")
        circleRepository.publishPost(editPostInfo, object : ResultCallback2<PostDetailInfo?> {
            override fun onSuccess(t: PostDetailInfo?) {
                if (t == null || t.post == null) {
                    onFailure(0, "", null)
                    return
                }
                // A createTime that is present but parses to 0, or does not parse at all, is
                // replaced with the current time in epoch seconds; a null createTime is left
                // unchanged.
                if (t.post != null && t.post!!.createTime != null && (t.post!!.createTime!!.toLongOrNull()
                        ?: 0) == 0L) {
                    t.post!!.createTime = (System.currentTimeMillis() / 1000).toString()
                }
                view.refreshPostDetail(t)
                trackPublish(t)
                LogUtils.e("Post_post_step_8_success_" + t.post?.id)
            }

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                showPublishError(code.toString(), msg)
                LogUtils.e("Post_post_step_8_error_" + code + '_' + (msg
                    ?: ""))
            }
        })
    }

    /**
     * The mention helper fills atUserList while it converts the content. The map step packs the
     * trimmed text and that list into one SimpleResponseBean so that both reach sendPost together.
     */
    private fun parseContentAndSend() {
        val atUserList = ArrayList<SimpleUserInfo>()
        val pg: io.reactivex.disposables.Disposable = AtMentionHelper.parseToObservable(editPostInfo.content, atUsers, atUserList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { content: String ->
                val bean = SimpleResponseBean<CommonListBean<SimpleUserInfo>>()
                bean.msg = content.trimEnd()
                val listBean = CommonListBean<SimpleUserInfo>()
                listBean.list = atUserList
                bean.result = listBean
                bean
            }
            .subscribe(
                { bean ->
                    sendPost(bean.msg ?: "", bean.result?.list!!)
                },
                { throwable ->
                    LogUtils.e("Post_post_step_7_send error:" + throwable.message)
                    // On a parse failure, loading is hidden and no post is sent.
                    view.hideLoading()
                    view.showError(R.string.m_group_parse_content_fail)
                }
            )
        circleRepository.addDisposable(pg)
    }

    /**
     * The branches are checked in order and the first match decides mediaType: an already uploaded
     * video (3, sent directly), a local video (3), pictures (2, uploaded first), otherwise text
     * only (1).
     */
    private fun startPublishFlow() {
        PublishProgressManager.instance.attach(view.getViewContext()!!)
        LogUtils.e("Post_post_step_2")
        if (hasVideoMedia()) {
            editPostInfo.mediaType = 3
            parseContentAndSend()
            return
        }
        if (localVideoPaths.isNotEmpty()) {
            editPostInfo.mediaType = 3
            publishWithVideo()
            return
        }
        if (pictures.isNotEmpty()) {
            editPostInfo.mediaType = 2
            uploadPictureFiles()
            return
        }
        editPostInfo.mediaType = 1
        parseContentAndSend()
    }

    /**
     * For picture posts, the "add picture" cell (itemType 1) and items whose localPath starts with
     * http, ignoring case, are skipped, so only local files are uploaded. With nothing to upload,
     * the flow continues straight to building the media.
     */
    private fun uploadPictureFiles() {
        val callback = object : IndexedItemListener<Boolean> {
            // Upload failures are reported with code -3, whatever code the uploader passes.
            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                showPublishError("-3", msg)
                LogUtils.d("uploadPictureInfo", throwable)
                LogUtils.e("Post_post_step_6_image_error_" + code + '_' + (msg ?: ""))
            }

            override fun notifyItemChanged(index: Int) {}

            override fun onSuccess(t: Boolean?) {
                if (t == true) {
                    onPicturesUploaded()
                    LogUtils.e("Post_post_step_6_image_success")
                    return
                }
                onFailure(0, "", null)
            }
        }
        uploadPictures.clear()
        if (editPostInfo.mediaType == 2) {
            for (picture in pictures) {
                if (picture.itemType != 1) {
                    val localPath = picture.localPath
                    if (localPath != null && localPath.startsWith("http", true)) {
                        continue
                    }
                    uploadPictures.add(picture)
                }
            }
        } else if (editPostInfo.mediaType == 3) {
            for (path in localVideoPaths) {
                uploadPictures.add(PictureInfoBean(null, path, 2))
            }
        }
        if (uploadPictures.isEmpty()) {
            onPicturesUploaded()
            return
        }
        // A reused uploader gets only the new callback; the list and count are passed only when it
        // is first created.
        val uploader = pictureUploader
        if (uploader == null) {
            pictureUploader = PictureUploader(view.getViewContext()!!, 10, uploadPictures, callback)
        } else {
            uploader.setUploadCallback(callback)
        }
        LogUtils.e("Post_post_step_5_image")
        pictureUploader?.startUploadPipeline()
    }

    /**
     * Rebuilds media in grid order. An uploaded item takes its pre-upload file path and the
     * decoded bitmap size, or 360x360 when it cannot be decoded. An item that was not uploaded
     * keeps the old media entry whose url equals its localPath, and an item with no match is
     * dropped.
     */
    private fun onPicturesUploaded() {
        val oldMedia = editPostInfo.media
        editPostInfo.media = ArrayList()
        for (picture in pictures) {
            if (uploadPictures.contains(picture)) {
                val filePath = picture.preuploadBean?.filePath ?: ""
                val bitmap = picture.localUri?.let { ImageUtils.decodeUri(it) }
                val mediaInfoBean = EditPostMediaInfoBean(filePath, editPostInfo.mediaType,
                    width = bitmap?.width ?: defaultImageWidth,
                    height = bitmap?.height ?: defaultImageHeight)
                (editPostInfo.media as ArrayList<EditPostMediaInfoBean>).add(mediaInfoBean)
                continue
            }
            if (oldMedia != null) {
                val mediaInfoBean = oldMedia.firstOrNull { it.url == picture.localPath }
                if (mediaInfoBean != null) {
                    (editPostInfo.media as ArrayList<EditPostMediaInfoBean>).add(mediaInfoBean)
                }
            }
        }
        parseContentAndSend()
    }

    /**
     * The checks run in this order: empty content returns silently; more than 4000 characters
     * shows an error; a make-type source without a model id shows an error. Only then are the
     * content, bundle, channel and group stored.
     */
    override fun showPrintFileDialog(content: String, commonBundleBean: CommonBundleBean?, editPrintFile: (String, ArrayList<PrintFileRecordBean>) -> Unit) {
        if (content.isEmpty()) {
            return
        }
        if (content.length > maxContentLength) {
            view.showError(R.string.m_group_tips_post_content_length)
            return
        }
        if (commonBundleBean != null && (commonBundleBean.type == PublishFromType.TYPE_MAKE.index || commonBundleBean.type == PublishFromType.TYPE_MAKE_HOME.index) && (editPostInfo.modelInfo?.id == null || editPostInfo.modelInfo?.id?.isBlank() == true)) {
            view.showError(R.string.m_group_tips_send_make)
            return
        }
        editPostInfo.content = content
        editPostInfo.commonBundleBean = commonBundleBean
        fillChannelAndGroup(editPostInfo)
        view.showLoading()
        val firstPrintFile = editPostInfo.gcodeInfo?.firstOrNull()
        // A first record with a non-empty printId or id sends the model id and all records to
        // editPrintFile instead of publishing, and loading stays shown.
        val hasPrintFile = firstPrintFile != null && (firstPrintFile.printId.isNotEmpty() || firstPrintFile.id.isNotEmpty())
        if (hasPrintFile) {
            editPrintFile((editPostInfo.modelInfo?.id ?: ""), editPostInfo.gcodeInfo ?: ArrayList())
        } else {
            startPublishFlow()
        }
    }

    override fun onActivityIdSelected(activityId: String) {
        editPostInfo.activityId = activityId
    }

    /**
     * code must parse as an Int for tracking; callers pass an Int's string form or "-3". An empty
     * or null message is replaced by the localized failure text formatted with the code, or by ""
     * when there is no context.
     */
    fun showPublishError(code: String, msg: String?) {
        view.hideLoading()
        trackPublishError(code.toInt(), msg)
        var message = msg
        if (message == null || message.length <= 0) {
            val context = view.getViewContext()
            message = if (context != null) {
                context.getString(R.string.m_group_fail_send_post).format(code)
            } else {
                ""
            }
        }
        view.showError(message)
    }

    /**
     * Replaces all media with the single given entry.
     */
    override fun setSingleMedia(data: EditPostMediaInfoBean) {
        editPostInfo.media = arrayListOf(data)
    }

    /**
     * Replaces the grid with one type 2 item for the path, without the "add picture" cell.
     */
    override fun setSinglePicturePath(path: String) {
        pictures.clear()
        pictures.add(PictureInfoBean(null, path, 2))
        view.notifyPicturesChanged()
        view.showEmptyState(pictures.isEmpty())
    }

    /**
     * The widget id and name follow the model and become empty when the model is null.
     */
    fun setModelInfo(info: GroupModelSimpleBean<SimpleUserInfo>?) {
        editPostInfo.modelInfo = info
        editPostInfo.widgetId = info?.widgetId ?: ""
        editPostInfo.widgetName = info?.widgetName ?: ""
        view.showGroupMembers(info)
    }

    /**
     * Channel, group id and group name are taken fresh from config and the view each time, and an
     * empty string is used when they are missing.
     */
    private fun fillChannelAndGroup(post: EditPostInfoBean) {
        post.channelId = ConfigManager.instance.getBaseConfig()?.settings?.square?.channelId ?: ""
        val groupInfo = view.getGroupInfo()
        post.groupId = groupInfo?.id ?: ""
        post.name = groupInfo?.name ?: ""
    }

    override fun finishEdit() {
        postRepository.checkSquareChannel()
    }

    /**
     * Clearing the disposables stops pending Rx results from reaching the view; uploads are
     * cancelled and any service binding is released.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        active = false
        circleRepository.clearDisposables()
        pictureUploader?.cancelUpload()
        uploadTask?.clearUploadQueue()
        pictureUploader?.cancelUpload()
        val connection = serviceConnection
        if (connection != null) {
            view.getViewContext()?.unbindService(connection)
        }
    }

    /**
     * Null print files clear the records, and the view is then told the count is 0. The model is
     * replaced only when a non-null one is given.
     */
    override fun applyGcodeAndModel(printFiles: ArrayList<PrintFileRecordBean>?, explicitKey: ArrayList<String>?,
                                    showName: String, m: GroupModelSimpleBean<SimpleUserInfo>?) {
        editPostInfo.gcodeInfo = printFiles
        editPostInfo.explicitKey = explicitKey
        m?.let { setModelInfo(it) }
        view.showGroupName(showName, printFiles?.size ?: 0)
    }

    /**
     * Unknown errors map to error_type 5, network, server and connect errors map to 2, and all
     * others map to 3. release_id joins the user id, or "null" when not logged in, with the
     * current milliseconds.
     */
    fun trackPublishError(code: Int, errDescription: String?) {
        val `object` = HashMap<String, Any>()
        `object`["type"] = 1
        if (code == RetrofitThrowableCode.UNKNOWN.v) {
            `object`["error_type"] = 5
        } else if (code == RetrofitThrowableCode.NETWORK.v
            || code == RetrofitThrowableCode.SERVER.v
            || code == RetrofitThrowableCode.NETWORK.v
            || code == RetrofitThrowableCode.CONNECT.v) {
            `object`["error_type"] = 2
        } else {
            `object`["error_type"] = 3
        }
        `object`["release_id"] = LoginConstant.loginTokenInfo?.userId.toString() + "#" + System.currentTimeMillis()
        `object`["err_description"] = errDescription ?: ""
        val errorTime = System.currentTimeMillis()
        `object`["error_time"] = TimeUtils.formatDate(errorTime, "yyyy.MM.dd HH:mm:ss")
        Analytics.instance.trackEvent(Utils.getApp(), "publish_error", `object`)
    }

    /**
     * Optional fields are added only when non-null. Tag ids are comma-joined with no trailing
     * comma; for example, ids a, b and c give "a,b,c".
     */
    fun trackPublish(t: PostDetailInfo?) {
        val `object` = HashMap<String, Any>()
        `object`["type"] = 1
        `object`["release_id"] = LoginConstant.loginTokenInfo?.userId.toString() + "#" + System.currentTimeMillis()
        `object`["groupId"] = editPostInfo.groupId
        editPostInfo.channelId?.let {
            `object`["channel_id"] = it
        }
        editPostInfo.modelInfo?.id?.let {
            `object`["model_id"] = it
        }
        editPostInfo.widgetType?.let {
            `object`["tool_id"] = it
        }
        editPostInfo.location?.let {
            `object`["locations"] = it.toString()
        }
        val tags = editPostInfo.tags
        if (tags != null) {
            val buffer = StringBuffer()
            for (value in tags.listIterator().withIndex()) {
                val index = value.index
                buffer.append(value.value.id)
                if (index != tags.size - 1) {
                    buffer.append(",")
                }
            }
            `object`["tags_ids"] = buffer.toString()
        }
        t?.post?.id?.let {
            `object`["ugc_id"] = it
        }
        Analytics.instance.trackEvent(Utils.getApp(), "publish", `object`)
    }

    /**
     * The "add picture" cell is removed from the grid before saving, so it is never stored as
     * media.
     */
    fun publishEditedPost(post: EditPostInfoBean, mCommonBundleBean: CommonBundleBean?) {
        if (pictures.contains(addPicturePlaceholder)) {
            pictures.remove(addPicturePlaceholder)
        }
        // The map step runs on an IO thread and picks media with the same priority as
        // startPublishFlow: uploaded video, local video, pictures, then text only.
        val pg: io.reactivex.disposables.Disposable = Observable.just(post)
            .map {
                fillChannelAndGroup(it)
                if (hasVideoMedia()) {
                    it.mediaType = 3
                } else if (localVideoPaths.isNotEmpty()) {
                    val infoBeans = ArrayList<EditPostMediaInfoBean>()
                    var mediaInfoBean: EditPostMediaInfoBean
                    val infoBean: EditPostVideoInfoBean
                    infoBean = EditPostVideoInfoBean("", "", videoWidth, videoHeight)
                    mediaInfoBean = EditPostMediaInfoBean(if (videoUri == null) "" else videoUri!!.toString(), 3, infoBean, videoWidth, videoHeight)
                    infoBeans.add(mediaInfoBean)
                    for (path in localVideoPaths) {
                        mediaInfoBean = EditPostMediaInfoBean(path, 2, width = videoWidth, height = videoHeight)
                        infoBeans.add(mediaInfoBean)
                    }
                    it.media = infoBeans
                    it.mediaType = 3
                } else if (pictures.isNotEmpty()) {
                    val infoBeans = ArrayList<EditPostMediaInfoBean>()
                    var mediaInfoBean: EditPostMediaInfoBean
                    for (imageInfoBean in pictures) {
                        // A picture with no local Uri is saved with an empty url and the default
                        // size.
                        val bitmap = if (imageInfoBean.localUri != null) ImageUtils.decodeUri(imageInfoBean.localUri!!) else null
                        val imgUrl = if (imageInfoBean.localUri == null) "" else imageInfoBean.localUri.toString()
                        mediaInfoBean = EditPostMediaInfoBean(imgUrl, 2,
                            width = bitmap?.width ?: defaultImageWidth,
                            height = bitmap?.height ?: defaultImageHeight)
                        infoBeans.add(mediaInfoBean)
                    }
                    it.media = infoBeans
                    it.mediaType = 2
                } else {
                    it.mediaType = 1
                }
                it.userId = LoginConstant.loginTokenInfo?.userId ?: ""
                it.atUserUsersInfo = atUsers
                // A restored draft is saved again individually; a new post is stored through the
                // batch save together with the bundle.
                if (editingDraft) {
                    publishManager.saveDraft(view.getViewContext()!!, it)
                } else {
                    publishManager.saveDraftBatch(view.getViewContext()!!, listOf(it), mCommonBundleBean)
                }
                true
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The map step always emits true, so success reports true, and any exception
                    // thrown while building or saving reports false.
                    view.showPublishResult(it)
                },
                {
                    view.showPublishResult(false)
                    LogUtils.d("circleDraft", it)
                }
            )
        circleRepository.addDisposable(pg)
    }

}
