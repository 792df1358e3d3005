/*
 * Drives one post publish job through the steps START, PROGRESS_IMG, PROGRESS_FILE,
 * PROGRESS_SERVER and PROGRESS_VIEW, keeping step, progress percent, run flag and error text on
 * the shared PostTaskInfoBean. Each step's outcome arrives through onStateChanged, which advances
 * step and progress and then notifies the TaskScheduler. execute continues a saved task from its
 * stored step; stop halts it and blocks further reports until resume.
 */
package unnamed

import com.rentetia.baselibrary.helper.PublishFromType
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.EditPostMediaInfoBean
import com.rentetia.m.group.model.EditPostVideoInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostState
import com.rentetia.m.group.model.PostState.IDLE
import com.rentetia.m.group.model.PostState.PROGRESS_FILE
import com.rentetia.m.group.model.PostState.PROGRESS_IMG
import com.rentetia.m.group.model.PostState.PROGRESS_SERVER
import com.rentetia.m.group.model.PostState.PROGRESS_VIEW
import com.rentetia.m.group.model.PostState.START
import com.rentetia.m.group.model.PostTaskInfoBean
import java.io.File

class PostPublishTask(uploadingTask: PostTaskInfoBean, mServer: TaskScheduler) : PostTaskControl {

    private val tag = "PostPublish"

    override val taskId: String
        get() = postTask.postInfoBean.postId

    override val elapsedTime: Long
        get() = addTime

    /**
     * Filled by collectPictures; PROGRESS_FILE success reads entries 0 and 1.
     */
    override val pictures = arrayListOf<PictureInfoBean>()

    // 中止请求
    private var stopped = false

    // 任务内容
    private val postTask = uploadingTask

    /**
     * Fixed at construction; equals, hashCode and elapsedTime all use this value.
     */
    private val addTime = postTask.addTime

    // 服务
    private val server = mServer

    /**
     * Deletes each picture's local file if present; any exception is logged and ends the loop,
     * leaving later files in place.
     */
    fun deleteDraftFiles() {
        try {
            pictures.forEach { pic ->
                val file = File(pic.localPath)
                if (file.exists()) {
                    file.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.d("removeDraft", e)
        }
    }

    /**
     * Skips the first media entry: media [v, a, b] gives pictures [a, b], each with type 2.
     * server.start is called only after the list is built.
     */
    fun collectPictures() {
        pictures.clear()
        // 跳过第一个媒体
        var covered = false
        postTask.postInfoBean.media?.forEach {
            if (covered) {
                pictures.add(PictureInfoBean(null, it.url, 2))
            }
            covered = true
        }
        server.start(this)
    }

    fun uploadPictures() {
        server.finish(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PostPublishTask

        // Two tasks with the same addTime are equal whatever their content, matching hashCode.
        return addTime == other.addTime
    }

    /**
     * Continues from the saved taskStep: START, PROGRESS_IMG, PROGRESS_FILE or an unknown value
     * restart through IDLE, which resets to START with zero progress and calls submit, while
     * PROGRESS_SERVER and PROGRESS_VIEW call server.fail or server.retry directly. If stopped is
     * still set the IDLE report is dropped, so resume must come first.
     */
    override fun execute() {
        postTask.taskState = true
        when (postTask.taskStep) {
            START.v -> onStateChanged(IDLE, true, "")
            PROGRESS_IMG.v -> onStateChanged(IDLE, true, "")
            PROGRESS_FILE.v -> onStateChanged(IDLE, true, "")
            PROGRESS_SERVER.v -> server.fail(this)
            PROGRESS_VIEW.v -> server.retry(this)
            else -> onStateChanged(IDLE, true, "")
        }
    }

    override fun hashCode(): Int {
        return addTime.hashCode()
    }

    override fun resume() {
        stopped = false
        postTask.taskState = true
    }

    /**
     * Does nothing when media is null or empty or the first item has no video.
     */
    override fun setUrl(url: String) {
        postTask.postInfoBean.media?.let {
            if (it.isNotEmpty()) {
                it[0].video?.customVideoUrl = url
            }
        }
    }

    /**
     * Setting stopped first makes later onStateChanged calls return early, so they cannot
     * overwrite the finished but not running values set below.
     */
    override fun stop() {
        stopped = true
        // Drafts are deleted only before PROGRESS_SERVER, which relies on the step values rising
        // along the pipeline.
        if (postTask.taskStep < PROGRESS_SERVER.v) {
            deleteDraftFiles()
        }
        postTask.taskStep = PROGRESS_VIEW.v
        postTask.taskProgress = 100f
        postTask.taskState = false
        server.cancel(this)
    }

    override val taskInfo: PostTaskInfoBean
        get() = postTask

    override val editInfo: EditPostInfoBean
        get() = postTask.postInfoBean

    /**
     * Throws unless media is non-null and non-empty and its first url is non-null.
     */
    override val title: String
        get() = postTask.postInfoBean.media?.get(0)?.url!!

    override val sourcePath: String
        get() {
            val infoBean = postTask.postInfoBean
            return if (infoBean.pageType == PublishFromType.TYPE_CHANNEL.index) {
                "all_task"
            } else {
                infoBean.groupId
            }
        }

    /**
     * 状态切换
     *
     * @param step 完成的步骤
     */
    override fun onStateChanged(step: PostState, state: Boolean, data: Any?) {
        if (stopped) return
        LogUtils.e(tag, "dispatchState $step, $state, $data")
        // The reported step is stored first; success branches overwrite it with the next step
        // while failures keep it, so a task failing at PROGRESS_FILE is saved there and execute
        // later restarts it through IDLE.
        postTask.taskStep = step.v
        when (step) {
            IDLE -> {
                postTask.taskStep = START.v
                postTask.taskProgress = 0f
                server.submit(this)
            }

            START -> {
                if (state) {
                    postTask.taskStep = PROGRESS_IMG.v
                    postTask.taskProgress = 10f
                    collectPictures()
                } else {
                    if (data is String) {
                        postTask.taskErrorMsg = data
                    }
                    postTask.taskState = false
                    server.pause(this)
                }
            }

            PROGRESS_IMG -> {
                if (state) {
                    postTask.taskStep = PROGRESS_FILE.v
                    postTask.taskProgress = 30f
                    uploadPictures()
                } else {
                    postTask.taskState = false
                    if (data is String) {
                        postTask.taskErrorMsg = data
                    }
                    server.pause(this)
                }
            }

            PROGRESS_FILE -> {
                if (state) {
                    // 上传成功后填充媒体信息，并删除本地文件
                    val info = postTask.postInfoBean
                    // Size comes from the first media item's video, 0 when any link in that chain
                    // is missing.
                    val width = info.media?.get(0)?.video?.width ?: 0
                    val height = info.media?.get(0)?.video?.height ?: 0
                    val editInfo = ArrayList<EditPostMediaInfoBean>()
                    // Needs at least two pictures: the first one's preupload path becomes the
                    // picture URL and the second one's the audio URL, each empty without preupload
                    // data.
                    val picUrl = pictures[0].preuploadBean?.filePath ?: ""
                    val audioUrl = pictures[1].preuploadBean?.filePath ?: ""
                    // data为视频地址
                    val videoUrl = if (data is String) data else ""
                    val video = EditPostVideoInfoBean(videoUrl, audioUrl, width, height)
                    editInfo.add(EditPostMediaInfoBean(picUrl, info.mediaType, video, width, height))
                    info.media = editInfo
                    postTask.taskStep = PROGRESS_SERVER.v
                    postTask.taskProgress = 90f
                    deleteDraftFiles()
                    // Success calls complete and then fail, whereas execute calls only fail for a
                    // task saved at PROGRESS_SERVER.
                    server.complete(this)
                    server.fail(this)
                } else {
                    if (data is Float) {
                        // A Float report is progress, not failure: 50f gives 30 + 0.6 × 50 = 60,
                        // and 100f reaches the 90 set on success.
                        postTask.taskProgress = 30f + 0.6f * data
                        server.resume(this)
                    } else {
                        postTask.taskState = false
                        if (data is String) {
                            postTask.taskErrorMsg = data
                        }
                        server.pause(this)
                    }
                }
            }

            PROGRESS_SERVER -> {
                if (state) {
                    // data为帖子id
                    if (data is String) {
                        // A PostDetailInfo supplies id and widgetName, each empty when its post is
                        // null; data of any other type leaves both unchanged.
                        postTask.postInfoBean.postId = data
                    } else if (data is PostDetailInfo) {
                        postTask.postInfoBean.postId = data.post?.id ?: ""
                        postTask.postInfoBean.widgetName = data.post?.widgetName ?: ""
                    }
                    postTask.taskStep = PROGRESS_VIEW.v
                    postTask.taskProgress = 99f
                    server.complete(this)
                    server.retry(this)
                } else {
                    postTask.taskState = false
                    postTask.taskErrorMsg = data as String
                    server.pause(this)
                }
            }

            PROGRESS_VIEW -> {
                if (state) {
                    postTask.taskProgress = 100f
                    postTask.taskState = true
                    // Final success keeps taskState true and calls server.cancel, as stop does.
                    server.cancel(this)
                } else {
                    postTask.taskState = false
                    if (data is String) {
                        postTask.taskErrorMsg = data
                    }
                    server.pause(this)
                }
            }
        }
    }

}
