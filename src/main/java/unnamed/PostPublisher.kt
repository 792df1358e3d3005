/*
 * Queues post-publishing tasks and drives them one at a time through picture upload, video upload,
 * server publishing and video-transcode polling. A post is turned into a task, saved as a JSON
 * file, and appended to runningTasks, whose head alone is executed while runningCount is held at
 * 1. Tasks call back through the scheduler overrides, and upload results come back as main-thread
 * Handler messages matched to tasks by elapsedTime. Every state change goes to the category
 * listeners registered under the task's sourcePath. Finished posts are polled in completedTasks
 * until their video status reaches 2, and failed ones sit in pausedTasks until they are retried or
 * cancelled.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.NetworkUtils
import com.rentetia.m.group.R
import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostState
import com.rentetia.m.group.model.PostTaskInfoBean
import com.google.gson.Gson
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.LazyThreadSafetyMode
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.ObservableEmitter

/**
 * 帖子发布任务调度
 */
class PostPublisher(context: Context): TaskScheduler {

    /**
     * Created the first time sendProgressMessage runs, on the main looper, so every progress
     * message is handled on the main thread whichever thread sent it.
     */
    private var handler: Handler? = null   //消息控制
    private var imageUploader: PictureUploader? = null
    private var videoUploader: VideoUploader? = null
    /**
     * Raised once per pause and never reset in this class; it is read through getErrorCountValue.
     */
    private var errorCount: Int = 0
    private val disposables = CompositeDisposable()
    /**
     * Holds 0 or 1 while the class keeps its own order: executeNext raises it, and waitForVideo,
     * pause or cancelTask of the executing head lowers it.
     */
    private val runningCount = AtomicInteger(0)  //正在执行的任务数量
    /**
     * True while a loadPostsByIds query is outstanding, so startSync never starts a second one.
     */
    private val syncing = AtomicBoolean(false)
    private val postApi: CircleRepository by lazy { CircleRepository(disposables) }
    val context: Context = context
    /**
     * Read from the video uploader callbacks; while false they drop their results.
     * prepareForPublish sets it back to true.
     */
    @Volatile
    var active: Boolean = true
    /**
     * This same list object is handed to the PictureUploader when it is first built; start refills
     * it in place for each task instead of replacing it.
     */
    private val pictures = ArrayList<PictureInfoBean>()
    /**
     * Queue of tasks waiting to run; index 0 is the one executing, and it stays in the list while
     * running so progress messages can find it.
     */
    private val runningTasks: ArrayList<PostTaskControl> by lazy { ArrayList() }
    /**
     * Tasks whose upload failed and whose draft was saved, kept until resumeTask or cancelTask
     * takes them out.
     */
    private val pausedTasks: ArrayList<PostTaskControl> by lazy { ArrayList() }
    /**
     * Tasks already on the server whose video is still being processed; startSync polls their
     * status while this list is not empty.
     */
    private val completedTasks: ArrayList<PostTaskControl> by lazy { ArrayList() }
    /**
     * Holds tasks whose polled videoStatus reached 2, only until notifyFailedViewed empties it in
     * the same poll result.
     */
    private val failedTasks: ArrayList<PostTaskControl> by lazy { ArrayList() }
    private val cleaner = DraftUploadViewModel() // 草稿箱保存
    /**
     * Keyed by the listener's getId(), which dispatchToListeners matches against a task's
     * sourcePath.
     */
    private val listenersByCate: HashMap<String, ArrayList<CategoryListener>> by lazy { HashMap() }

    /**
     * 通过列表请求视频状态
     */
    private fun refreshVideoStatus() {
        // Queries the server for every task in completedTasks by taskId, a different field from
        // the elapsedTime used as the key everywhere else.
        val pagers = ArrayList<String>() // 需要查询视频状态的帖子
        completedTasks.forEach {
            pagers.add(it.taskId)
        }
        postApi.loadPostsByIds(pagers, object : ResultCallback2<CommonListBean<PostDetailInfo>> {
            override fun onSuccess(t: CommonListBean<PostDetailInfo>?) {
                t?.list?.let { infos ->
                    val iter = completedTasks.iterator()
                    while (iter.hasNext()) {
                        val p = iter.next()
                        for (info in infos) {
                            if (info.post?.id == p.taskId) {
                                // 更新视频地址
                                p.setUrl(info.post?.media?.get(0)?.video?.defaultUrl ?: "")

                                // Tasks with any other status stay in completedTasks and are
                                // queried again in the next round.
                                if (info.post?.videoStatus == 2) {
                                    // 视频转码完成, 更新状态
                                    iter.remove()
                                    failedTasks.add(p)
                                }
                                // Each task takes the first matching info only.
                                break
                            }
                        }
                    }
                }
                // syncing must be cleared before startSync, or the next round would never start;
                // rounds follow one another with no delay while completedTasks is not empty.
                syncing.set(false)
                startSync()
                notifyFailedViewed()
            }

            // A failed query is simply repeated through startSync; no task changes state.
            override fun onError(code: Int, msg: String?, e: Throwable?) {
                syncing.set(false)
                startSync()
            }
        })
    }

    /**
     * When active is false it restores active, syncing and runningCount to their starting values;
     * the four task lists are left as they are. Synchronized, so two callers cannot reset at the
     * same time.
     */
    @Synchronized
    fun prepareForPublish() {
        if (!active) {
            LogUtils.e(TAG, "prepareForPublish after destroy")
            resetState()
        }
    }

    /**
     * Builds and saves the task on an IO thread, then reports and queues it on the main thread.
     * The returned Disposable is not added to disposables, so the caller owns it.
     */
    fun publishPost(postInfo: EditPostInfoBean, callback: ResultCallback2<Boolean?>): io.reactivex.disposables.Disposable {
        prepareForPublish()
        // The task's addTime becomes the current millisecond, and that value later names its file
        // and serves as its elapsedTime key.
        return Observable.just(postInfo)
            .map { info -> toPostTask(info) }
            .map { taskInfo -> saveTaskToFile(this@PostPublisher, taskInfo) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ taskInfo ->
                if (taskInfo != null) {
                    // The caller hears of success before the task is queued and possibly started.
                    callback.onSuccess(true)
                    addTask(taskInfo)
                } else {
                    // A null result means the file could not be written; nothing is queued.
                    callback.onSuccess(false)
                }
            }) { t -> callback.onError(0, "", t) }
    }

    /**
     * 有等待视频状态的任务且未在同步时，开始同步视频状态
     */
    private fun startSync() {
        // Polling starts only when none is in progress and some task is waiting for its video.
        if (!syncing.get() && completedTasks.isNotEmpty()) {
            syncing.set(true)
            refreshVideoStatus()
        }
    }

    /**
     * Each findTaskById call removes the task from the list it is found in, so a cancelled task
     * leaves every list it was in.
     */
    fun cancelTask(postInfo: PostTaskInfoBean) {
        // 作为待停止删除的帖子在任何状态集合上继续寻找
        var task = findTaskById(postInfo.addTime, pausedTasks)
        task = task ?: findTaskById(postInfo.addTime, completedTasks)
        task = task ?: findTaskById(postInfo.addTime, failedTasks)
        // Must be worked out before runningTasks is searched, because that search removes the
        // head. Example: runningTasks [A(5), B(7)], cancel 5 → true, A removed and stopped,
        // counter 1→0, B starts; cancel 7 → false, B removed, A keeps running.
        val wasExecuting = task == null && runningTasks.isNotEmpty() && runningTasks[0].elapsedTime == postInfo.addTime
        task = task ?: findTaskById(postInfo.addTime, runningTasks)
        // When no list holds the id nothing is stopped, but executeNext still runs.
        task?.stop()
        // The counter drops by one only when the executing head of runningTasks is cancelled, and
        // executeNext may then start the head of runningTasks.
        if (wasExecuting) {
            runningCount.decrementAndGet()
        }
        executeNext()
    }

    fun removeListener(l: CategoryListener) {
        // The key is removed once its list is empty, so a later addListener treats the id as new
        // and sends it a snapshot.
        listenersByCate[l.getId()]?.run {
            remove(l)
            if (isEmpty()) {
                listenersByCate.remove(l.getId())
            }
        }
    }

    /**
     * Only the flags are reset; queued, paused and polling tasks stay where they are.
     */
    private fun resetState() {
        active = true
        syncing.set(false)
        runningCount.set(0)
    }

    fun resumeTask(postInfo: PostTaskInfoBean) {
        // Only paused tasks can be resumed; findTaskById has already taken the task out of
        // pausedTasks, and enqueueTask appends it after any tasks already queued.
        findTaskById(postInfo.addTime, pausedTasks)?.run {
            // The retried post leaves the drafts its failure kept it in, as a draft being published does.
            cleaner.submitPost(context, editInfo)
            resume()
            dispatchToListeners(this)
            enqueueTask(this)
        }
    }

    /**
     * Tells the task it has started successfully after its listeners have been told about it.
     */
    override fun submit(task: PostTaskControl) {
        dispatchToListeners(task)
        task.onStateChanged(PostState.START, true, "")
    }

    /**
     * 关联分类与监听者
     */
    fun addListener(l: CategoryListener) {
        // A newly registered listener gets at once every task of its id from all four lists;
        // adding the same listener again does nothing and sends nothing.
        val listeners = listenersByCate[l.getId()]
        if (listeners == null) {
            val newListeners = ArrayList<CategoryListener>()
            newListeners.add(l)
            listenersByCate[l.getId()] = newListeners
            dispatchByCateId(l.getId(), l)
        } else {
            if (!listeners.contains(l)) {
                listeners.add(l)
                dispatchByCateId(l.getId(), l)
            }
        }
    }

    /**
     *  结束任务：删除任务文件后分发给监听者
     */
    override fun cancel(task: PostTaskControl) {
        // While taskState is false, the video upload keyed by the elapsedTime string, the same key
        // finish uploads under, is cancelled.
        if (!task.taskInfo.taskState) {
            LogUtils.d(TAG, "finishTask --- ${task.elapsedTime}")
            videoUploader?.cancelByTitle(task.elapsedTime.toString())
        }
        // The task file is deleted on an IO thread, and listeners hear of the task whether the
        // deletion succeeds or fails.
        Observable.just(task.elapsedTime)
            .map { id -> deleteTaskFile(this, id) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { dispatchToListeners(task) },
                { dispatchToListeners(task) }
            ).also {
                disposables.add(it)
            }
    }

    /**
     * 帖子上传出错：错误数增加，保存草稿
     * The task then waits in pausedTasks, shown as failed, for resumeTask (retry) or cancelTask (remove).
     */
    override fun pause(task: PostTaskControl) {
        // Every upload error is counted, even when the same task fails again after a retry.
        errorCount ++
        val msg = task.taskInfo.taskErrorMsg
        LogUtils.d(TAG, "errorTask ${task.taskInfo.taskStep}, $msg")
        // 将任务保存到草稿箱
        val editInfo = task.editInfo
        // Marks the saved draft as a failed post.
        editInfo.isPostError = true
        // The task keeps its place in runningTasks and the execution slot until the draft save
        // calls back; only then is it moved to the paused tasks and the next task started.
        cleaner.saveBatchDrafts(context, listOf(editInfo)){
            runningTasks.remove(task)
            pausedTasks.add(task)
            dispatchToListeners(task)
            runningCount.decrementAndGet()
            executeNext()
        }
    }

    /**
     * Gives the number of pause calls since the instance was created.
     */
    fun getErrorCountValue(): Int {
        return errorCount
    }

    /**
     * Despite its name it is true for a task in any of the four lists, not only one that is
     * executing; startLocalTask uses it to avoid loading a task twice.
     */
    private fun isTaskRunning(taskId: Long): Boolean { // 查询某个任务是否在任一列表中
        for (task in runningTasks) {
            if (task.elapsedTime == taskId) {
                return true
            }
        }
        for (task in failedTasks) {
            if (task.elapsedTime == taskId) {
                return true
            }
        }
        for (task in completedTasks) {
            if (task.elapsedTime == taskId) {
                return true
            }
        }
        for (task in pausedTasks) {
            if (task.elapsedTime == taskId) {
                return true
            }
        }
        return false
    }

    /**
     * Packs the step into what, the success flag into arg1 (1 success, 0 otherwise), the payload
     * into obj and the task key into the data Bundle, for handleProgressMessage to unpack.
     */
    fun sendProgressMessage(taskId: String, step: PostState, state: Int, data: Any?) {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper(), handleProgressMessage())
        }
        handler?.run {
            val m = obtainMessage(step.v)
            val b = Bundle()
            b.putString("taskId", taskId)
            m.data = b
            m.obj = data
            m.arg1 = state
            LogUtils.d(TAG, "sendMsg id=$taskId, step=$step")
            sendMessage(m)
        }
    }

    /**
     * Only informs listeners; queue and counter are left unchanged.
     */
    override fun complete(task: PostTaskControl) {
        dispatchToListeners(task)
    }

    /**
     * 发送给监听者
     * @param task 需要分发给监听者的数据
     */
    private fun dispatchToListeners(task: PostTaskControl) {
        // Order of choice: if any VideoPostPublisher is publishing, all VideoPostPublishers get
        // the task; otherwise the first PostPublishController alone; otherwise all
        // VideoPostPublishers. Example: [PostPublishController, idle VideoPostPublisher] → only
        // the controller.
        LogUtils.d(TAG, "dispatchListener")
        // Only listeners registered under the task's sourcePath receive the change; with none
        // registered, nothing is sent.
        val listeners: Iterable<CategoryListener>? = listenersByCate[task.sourcePath]

        // 有视频发布控制器正在发布时，只分发给视频发布控制器
        val videoControlder: CategoryListener? = listeners?.firstOrNull { // 首个
            it is VideoPostPublisher && it.isPublishing()
        }
        if (videoControlder != null) {
            // All VideoPostPublishers are told here, including ones that are not publishing.
            listeners?.filterIsInstance<VideoPostPublisher>()?.forEach {
                it.onPostTaskChanged(task.taskInfo)
            }
            return
        }

        // 先找发布列表页面，找到则只通知它
        val postController: CategoryListener? = listeners?.firstOrNull { // 首个
            it is PostPublishController
        }
        if (postController != null) {
            postController.onPostTaskChanged(task.taskInfo)
            return
        }

        // 没有发布列表页面时通知视频发布控制器
        listeners?.filterIsInstance<VideoPostPublisher>()?.forEach {
            it.onPostTaskChanged(task.taskInfo)
        }
    }

    /** The post is on the server: its step is kept in its file, and it waits there for its video, freeing the slot. */
    override fun retry(task: PostTaskControl) {
        // The save runs on an IO thread and its result is ignored; waitForVideo runs at once
        // without waiting for it.
        Observable.just(task.taskInfo)
            .map { taskInfo -> saveTaskToFile(this@PostPublisher, taskInfo) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {},
                {}
            )
            .also {
                disposables.add(it)
            }
        waitForVideo(task)
    }

    /**
     * 通知监听器某个分类下的全部任务
     * @param cateId 分类id
     * @param category 监听器
     */
    private fun dispatchByCateId(cateId: String, category: CategoryListener) {
        // Snapshot order is running, failed, completed, paused; an empty list is still delivered
        // so the listener can clear its view.
        LogUtils.d(TAG, "dispatchListenerByCateId=$cateId")
        val temp: ArrayList<PostTaskInfoBean> = ArrayList()
        collectByCateId(cateId, runningTasks, temp)
        collectByCateId(cateId, failedTasks, temp)
        collectByCateId(cateId, completedTasks, temp)
        collectByCateId(cateId, pausedTasks, temp)
        category.onPostTasksChanged(temp)
    }

    /**
     * Appends, never clears, so several calls build one combined list in temp.
     */
    private fun collectByCateId(cateId: String, list: ArrayList<PostTaskControl>, temp: ArrayList<PostTaskInfoBean>) {
        list.forEach {
            if (it.sourcePath == cateId) temp.add(it.taskInfo)
        }
    }

    /**
     * 启动本地任务
     */
    fun startLocalTask() {
        // Reads the saved task files on an IO thread, then on the main thread appends the ones not
        // already held in memory to runningTasks and tries to start the head.
        LogUtils.e(TAG, "startLocalTask")
        prepareForPublish()
        Observable.create<ArrayList<PostTaskInfoBean>> { emitter -> loadLocalTasks(this@PostPublisher, emitter) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tasks ->
                LogUtils.e(TAG, "startLocalTask onNext ${tasks.size}")
                val newTasks = ArrayList<PostTaskControl>()
                for (taskInfo in tasks) {
                    // Every loaded task is marked true, including ones skipped below; only the new
                    // tasks are kept.
                    taskInfo.taskState = true
                    //恢复未在执行的任务
                    if (!isTaskRunning(taskInfo.addTime)) {
                        newTasks.add(PostPublishTask(taskInfo, this@PostPublisher))
                        continue
                    }
                    LogUtils.d(TAG, "startLocalTask skip running task ${taskInfo.addTime}")
                }
                // New tasks are not dispatched to listeners here; a listener sees them through its
                // next snapshot or a later state change.
                runningTasks.addAll(newTasks)
                executeNext()
            }, { e ->
                LogUtils.e(TAG, "startLocalTask onError $e")
            })
            .also {
                disposables.add(it)
            }
    }

    /**
     * Listeners hear of the task first, then the edited post goes to the server, and
     * NotifyServerCallback reports the answer back to the task.
     */
    override fun fail(task: PostTaskControl) {
        dispatchToListeners(task)
        postApi.publishPost(task.editInfo, NotifyServerCallback(task, this))
    }

    private fun executeNext() {
        if (runningTasks.isNotEmpty()) { // 队列中有帖子
            LogUtils.d(TAG, "doExecute running count=${runningCount.get()}")
            // Only one task executes at a time: the counter is raised to 1 here and lowered by
            // waitForVideo, pause or cancelTask, each of which then calls
            // executeNext again.
            if (runningCount.get() < 1) {
                runningCount.incrementAndGet()
                // Only the head of the queue is ever started.
                val firstTask: PostTaskControl = runningTasks[0]
                firstTask.execute()
            }
        }
    }

    /** A task reports upload progress: its listeners redraw it. */
    override fun resume(task: PostTaskControl) {
        dispatchToListeners(task)
    }

    /**
     * Order matters: listeners see the task before it moves, the slot is freed before executeNext
     * so the next task can start, and polling begins last.
     */
    fun waitForVideo(task: PostTaskControl) {
        dispatchToListeners(task)
        runningTasks.remove(task)
        completedTasks.add(task)
        runningCount.decrementAndGet()
        executeNext()
        startSync()
    }

    /**
     * Uploads the task's pictures with one shared PictureUploader, and reports the result through
     * a PROGRESS_IMG message.
     */
    override fun start(task: PostTaskControl) {
        dispatchToListeners(task)
        // 上传任务图片
        val e1 = object : IndexedItemListener<Boolean> {
            override fun onError(code: Int,msg: String?, e: Throwable?) {
                e?.printStackTrace()
                LogUtils.d(TAG, "uploadImg OnError $code, $msg")
                // Failure reaches the task as state 0 with the error code as a String.
                sendProgressMessage(task.elapsedTime.toString(), PostState.PROGRESS_IMG, 0, code.toString())
            }

            override fun onSuccess(t: Boolean?) {
                LogUtils.d(TAG, "uploadImg OnSuccess $t")
                if (t == true) {
                    sendProgressMessage(task.elapsedTime.toString(), PostState.PROGRESS_IMG, 1, t)
                } else {
                    // A false or null result is treated as an error with code 0.
                    onError(0, "", null)
                }
            }

            // Per-picture changes are ignored; only the overall result matters.
            override fun notifyItemChanged(position: Int) {
            }
        }

        pictures.clear()
        pictures.addAll(task.pictures)

        if (imageUploader == null) {
            // Built only once; later tasks reuse it with a new callback, and it reads the refilled
            // pictures list.
            imageUploader = PictureUploader(context, 10, pictures, e1, false)
        } else {
            imageUploader?.setUploadCallback(e1)
        }
        imageUploader?.startUploadPipeline()
    }

    /**
     * The new task is keyed by the addTime saved in its file.
     */
    private fun addTask(postInfo: PostTaskInfoBean) {
        enqueueTask(PostPublishTask(postInfo, this))
    }

    /**
     * Uploads the task's video with one shared VideoUploader; its callbacks carry the id the
     * upload was started with.
     */
    override fun finish(task: PostTaskControl) {
        dispatchToListeners(task)

        if (videoUploader == null) {
            // The callbacks capture no task; videoId, the elapsedTime string given to upload, is
            // what handleProgressMessage uses to find the task.
            videoUploader = VideoUploader(object : VideoUploader.UploadCallback {
                override fun onUploadSucceed2(videoId: String, realVideoId: String) {
                    // 视频上传成功
                    LogUtils.e(TAG, "uploadFile onSuccess 1 - $active, $videoId, $realVideoId")
                    if (active) {
                        sendProgressMessage(videoId, PostState.PROGRESS_FILE, 1, realVideoId)
                    }
                }

                @SuppressLint("MissingPermission")
                override fun onUploadFailed2(videoId: String, code: String, msg: String) {
                    LogUtils.e(TAG, "uploadFile onFail 1 - $active,  code:$code, msg;$msg")
                    if (active) {
                        val networkConnected = NetworkUtils.isConnected()
                        // When the device is offline the CONNECT code replaces whatever code the
                        // uploader gave.
                        val errorCode = if (!networkConnected) {
                            // 网络链接已断开
                            "" + RetrofitThrowableCode.CONNECT.v
                        } else {
                            code
                        }
                        sendProgressMessage(videoId, PostState.PROGRESS_FILE, 0, errorCode)
                    }
                }

                override fun onUploadProgress2(videoId: String, progress: Float) {
                    LogUtils.e(TAG, "uploadFile onProgress 1 - $active, $videoId, $progress")
                    if (active) {
                        // Progress uses state 0, like failure; only the payload type differs, a
                        // Float here and a String code on failure.
                        sendProgressMessage(videoId, PostState.PROGRESS_FILE, 0, progress)
                    }
                }
            })
        }

        LogUtils.d(TAG, "uploadFile id=${task.elapsedTime}, cateId=${task.sourcePath}")
        // task.title is read as the video's Uri.
        videoUploader?.upload(Uri.parse(task.title), task.elapsedTime.toString())
    }

    /**
     * 加入执行队列
     */
    private fun enqueueTask(task: PostTaskControl) {
        // A task already queued is not added twice, but listeners are still told and executeNext
        // still runs.
        if (!runningTasks.contains(task)) {
            runningTasks.add(task)
        }
        dispatchToListeners(task)
        executeNext()
    }

    /**
     * Returns the first task with that elapsedTime and removes it from the list; cancelTask and
     * resumeTask rely on this removal.
     */
    private fun findTaskById(taskId: Long, list: ArrayList<PostTaskControl>): PostTaskControl? {
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val task: PostTaskControl = iterator.next()
            if (task.elapsedTime == taskId) {
                iterator.remove()
                return task
            }
        }
        return null
    }

    private fun handleProgressMessage(): Handler.Callback {
        // Messages are matched only against runningTasks; a message for a task that has left the
        // queue is dropped.
        return Handler.Callback { msg ->
            val taskId = msg.data.getString("taskId", "")
            var task: PostTaskControl? = null
            for (p in runningTasks) {
                if (p.elapsedTime.toString() == taskId.toString()) {
                    task = p
                    break
                }
            }
            if (task == null) {
                // A message with an empty taskId goes to the head; with [A, B] it goes to A.
                if (taskId.isEmpty() && runningTasks.isNotEmpty()) {
                    task = runningTasks[0]
                }
            }
            LogUtils.d(TAG, "sendMsg handle id=${task?.elapsedTime ?: "null"}, step=${task?.sourcePath ?: "null"}")
            if (task != null) {
                val step = msg.what
                val state = msg.arg1
                if (step == PostState.PROGRESS_IMG.v) {
                    task.onStateChanged(PostState.PROGRESS_IMG, state == 1, msg.obj)
                } else if (step == PostState.PROGRESS_FILE.v) {
                    task.onStateChanged(PostState.PROGRESS_FILE, state == 1, msg.obj)
                }
            }
            // Returning true marks the message as handled.
            true
        }
    }

    private fun notifyFailedViewed() {
        // Empties failedTasks completely, telling each task its processed video can now be viewed.
        val iterator = failedTasks.iterator()
        while (iterator.hasNext()) {
            val task = iterator.next()
            iterator.remove()
            task.onStateChanged(PostState.PROGRESS_VIEW, true, "")
        }
    }

    companion object {
        private const val TAG = "PostPublish"

        /**
         * Built once, under a lock, on the first getInstance call.
         */
        private val instance: Lazy<PostPublisher> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createInstance()
        }

        /**
         * 单例
         */
        fun getInstance(): PostPublisher {
            return instance.value
        }

        /**
         * 把转化为PostTaskBean后，存到文件中
         */
        private fun saveTaskToFile(w: PostPublisher, postTask: PostTaskInfoBean): PostTaskInfoBean? {
            // Writes the task as UTF-8 JSON, replacing any older file of the same addTime; returns
            // the task on success and null on any exception.
            val json = Gson().toJson(postTask)
            var succeed = true
            val storeFile = File(w.buildTaskFilePath(postTask.addTime))
            var outputStream: BufferedOutputStream? = null
            var fileOutputStream: FileOutputStream? = null
            try {
                if (storeFile.exists()) {
                    storeFile.delete()
                }
                FileUtils.createFile(storeFile)
                fileOutputStream = FileOutputStream(storeFile)
                outputStream = BufferedOutputStream(fileOutputStream)
                outputStream.write(json.toByteArray(charset("utf-8")))
                outputStream.close()
                fileOutputStream.close()
            } catch (e: Exception) {
                succeed = false
                e.printStackTrace()
            } finally {
                try {
                    outputStream?.close()
                    fileOutputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            if (!succeed) {
                // A file that failed to write is set to be deleted when the JVM exits, so it is
                // not loaded again later.
                storeFile.deleteOnExit()
            }
            return if (succeed) postTask else null
        }

        /**
         * Always returns true; a failed deletion is only printed, so cancel's success branch runs
         * either way.
         */
        private fun deleteTaskFile(w: PostPublisher, taskId: Long): Boolean {
            val storeFile = File(w.buildTaskFilePath(taskId))
            try {
                if (storeFile.exists()) {
                    storeFile.delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }

        /**
         * 创建发布类
         */
        private fun createInstance(): PostPublisher {
            // The application context is kept, since the singleton outlives any Activity; the !!
            // throws if no application context is available yet.
            val context = BaseApplication.appContext?.applicationContext!! // 使用ApplicationContext保存为单例
            return PostPublisher(context)
        }

        private fun toPostTask(postInfo: EditPostInfoBean): PostTaskInfoBean {
            // The third argument sets taskState to true for every new task.
            return PostTaskInfoBean(postInfo, System.currentTimeMillis(), true)
        }
    }

    /**
     * Reads every file in publishDir, whatever user its name carries, and emits one list followed
     * by completion. A missing directory gives an empty list.
     */
    private fun loadLocalTasks(
        w: PostPublisher,
        e: ObservableEmitter<ArrayList<PostTaskInfoBean>>
    ) {
        val files = w.publishDir.listFiles()
        val resFiles = files ?: arrayOf()
        val gson = Gson()
        val arr = ArrayList<PostTaskInfoBean>()
        resFiles.forEach { file ->
            val result = StringBuffer()
            var inputStream: BufferedInputStream? = null
            var readIn: FileInputStream? = null
            try {
                if (FileUtils.isFileExists(file)) {
                    readIn = FileInputStream(file)
                    inputStream = BufferedInputStream(readIn)
                    val c = Charset.forName("utf-8")
                    result.append(String(inputStream.readBytes(), c))
                    inputStream.close()
                    readIn.close()
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            } finally {
                try {
                    inputStream?.close()
                    readIn?.close()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
            }
            // Empty or unreadable files are skipped and kept.
            if (result.isNotEmpty()) {
                try {
                    val info = gson.fromJson(
                        result.toString(),
                        PostTaskInfoBean::class.java
                    )
                    // A task whose post has no groupId has its file deleted and is not loaded; a
                    // file that fails to parse is skipped but kept.
                    if (info.postInfoBean.groupId.isNullOrEmpty()) {
                        file.delete()
                    } else {
                        arr.add(info)
                    }
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        }
        e.onNext(arr)
        e.onComplete()
    }

    /**
     * Worked out again on each access through FileUtils.getDir.
     */
    private val publishDir: File
        get() = FileUtils.getDir(context.applicationContext, "circlePublish")

    private fun buildTaskFilePath(addTime: Long): String {
        // Example: userId 42, addTime 1234 → post_42_1234.g in publishDir; without a login the
        // userId part is 0.
        return publishDir.absolutePath + File.separator + "post_" + (LoginConstant.getLoginTokenInfo()?.userId ?: 0L) + '_' + addTime + ".g"
    }

}

/**
 * Passes the server's answer to a publish request back to its task as a PROGRESS_SERVER state
 * change.
 */
class NotifyServerCallback(
    private val task: PostTaskControl,
    private val publisher: PostPublisher
) : ResultCallback2<PostDetailInfo> {

    override fun onError(code: Int, msg: String?, e: Throwable?) {
        LogUtils.d("PostPublish", "uploadConfig notifyServer OnError")
        // An empty server message is replaced by the fail_send_post string formatted with the
        // code.
        val message = if (msg.isNullOrEmpty()) {
            String.format(publisher.context.getString(R.string.m_group_fail_send_post), code)
        } else {
            msg
        }
        ToastUtils.show(message)
        // The task gets the failure with the code as a String.
        task.onStateChanged(PostState.PROGRESS_SERVER, false, code.toString())
    }

    override fun onSuccess(t: PostDetailInfo?) {
        LogUtils.d("PostPublish", "uploadConfig notifyServer OnSuccess")
        // A reply without a post counts as failure with code 0, which also shows the toast.
        if (t?.post != null) {
            task.onStateChanged(PostState.PROGRESS_SERVER, true, t)
            return
        }
        onError(0, "", null)
    }
}
