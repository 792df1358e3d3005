/*
 * Uploads sliced G-code files: records loaded from GCodeRepository are prepared (gzip cache, size
 * and MD5, storage key and bucket) and then queued on UploadQueueManager. Two companion lists are
 * shared by every instance: taskList holds unfinished tasks and completeGCodeList holds finished
 * ones waiting to be reported. Uploader callbacks move to the main thread and cache per-task state
 * in preuploadStates, which syncPreuploadStates copies onto taskList entries.
 * checkGCodeListTaskComplete then moves completed entries to completeGCodeList and calls
 * scheduleNotify, which after a delay sends them through notifyToServer, one request at a time
 * under isNotifying. The UI learns of changes through GCodeUploadEvent posts on EventBus.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.R
import com.rentetia.libdb.bean.GCodeDBEntity
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.modulecloudslice.model.bean.GCodePreuploadBean
import com.rentetia.modulecloudslice.model.bean.GCodeUploadEvent
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.modulecloudslice.model.bean.State
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 切片文件上传管理类
 */
class GCodeUploadManager(context: Context, compositeDisposable: CompositeDisposable = CompositeDisposable()) :
    BaseRepository2(compositeDisposable) {

    /**
     * These lists live in the companion, so tasks outlive a single manager, and a new manager sees
     * the tasks left by the previous one.
     */
    companion object {
        /**
         * Unfinished tasks (started, uploading, paused or failed); a failed server report puts
         * entries back here with State.ERROR.
         */
        private val taskList = ArrayList<GCodeDBEntity>()
        /**
         * Completed tasks whose upload still has to be reported to the server; notifyToServer
         * empties it at the start of each report.
         */
        private val completeGCodeList = ArrayList<GCodeDBEntity>()

        /**
         * Pending matches come first, then completed ones, each in list order; an unknown modelId
         * gives an empty list, and the result is a new list holding the same entity objects.
         */
        fun getTasksByModelId(modelId: String): Collection<GCodeDBEntity>{
            val tasks = mutableListOf<GCodeDBEntity>()
            taskList.forEach {
                if (it.modelId == modelId){
                    tasks.add(it)
                }
            }
            completeGCodeList.forEach {
                if (it.modelId == modelId){
                    tasks.add(it)
                }
            }
            return tasks
        }

        /**
         * A fresh list, so callers cannot reorder the shared lists, but changing an entity here
         * changes the live task.
         */
        fun getAllTasks(): Collection<GCodeDBEntity>{
            val tasks = mutableListOf<GCodeDBEntity>()
            tasks.addAll(taskList)
            tasks.addAll(completeGCodeList)
            return tasks
        }

        /**
         * Only the two in-memory lists are emptied; initAndStartTask calls this when the cached
         * tasks belong to another user.
         */
        fun clearAll(){
            taskList.clear()
            completeGCodeList.clear()
        }

    }

    private val TAG = "GCodeUploadManager"

    // 仓储层
    private val gCodeRepository = GCodeRepository(context, compositeDisposable)

    // 文件上传管理
    private val uploader = UploadQueueManager()

    // 上传监听
    private val uploadListener = object : FileUploadListener {
        // Each callback hops to the main thread with scheduleDirect, so preuploadStates is only
        // written there.
        override fun onCompleted(taskId: String) {
            LogUtils.d(TAG, "uploadListener completed=$taskId")
            AndroidSchedulers.mainThread().scheduleDirect {
                preuploadStates[taskId] =
                    GCodePreuploadBean(uploadId = taskId, state = State.COMPLETED.ordinal)
                // Completion and error are applied to the entries at once, unlike progress, so
                // that checkGCodeListTaskComplete can move finished tasks out right away.
                syncPreuploadStates()
                checkGCodeListTaskComplete()
            }
        }

        override fun onError(taskId: String, e: Exception?) {
            LogUtils.d(TAG, "uploadListener error=$taskId, ${e?.printStackTrace()}")
            AndroidSchedulers.mainThread().scheduleDirect {
                preuploadStates[taskId] = GCodePreuploadBean(uploadId = taskId, state = State.ERROR.ordinal, ex = e)
                syncPreuploadStates()
                checkGCodeListTaskComplete()
            }
        }

        override fun onProgress(taskId: String, progress: Float) {
            LogUtils.d(TAG, "uploadListener progress=$taskId")
            AndroidSchedulers.mainThread().scheduleDirect {
                preuploadStates[taskId] =
                    GCodePreuploadBean(uploadId = taskId, state = State.PROGRESS.ordinal, progress = progress)
                // Progress is throttled: the bean is cached, and it is copied onto taskList at
                // most once per notifyIntervalMillis.
                checkNeedNotifyData()
            }
        }
    }

    // 切片信息准备上传的信息的map集合，用于上传过程中的进度通知之间的缓存
    private val preuploadStates = HashMap<String, GCodePreuploadBean>()

    /**
     * The listener stays registered for this manager's lifetime; release removes it.
     */
    init {
        // 注册上传监听
        uploader.addListener(uploadListener)
    }

    // 上次同步上传状态的时间
    private var lastNotifyTime = 0L
    /**
     * Minimum gap in milliseconds between two progress syncs in checkNeedNotifyData.
     */
    private val notifyIntervalMillis = 5000L

    // 是否正在通知服务端
    private val isNotifying = AtomicBoolean(false)

    /**
     * 初始化(加载)并重新上传[记录]
     */
    fun initAndStartTask() {
        // Memory is the source only when taskList is non-empty and its first entry belongs to the
        // logged-in user; only that first entry's userId is compared. In that case the emitted
        // list is taskList itself, so the filter below removes entries from taskList directly.
        LogUtils.d(TAG, "init And Start Task")

        /*遍历所有需要初始化一遍的记录*/
        addDisposable(Observable.just(taskList)
            /*判断内存中的任务是否属于当前账户*/
            .flatMap {
                return@flatMap if (it.isEmpty()) {
                    LogUtils.d(TAG, "loadAllGroupTask 1 empty")
                    gCodeRepository.queryUserGCodes().map { ArrayList(it) }
                } else if (taskList[0].userId == LoginConstant.loginTokenInfo?.userId) {
                    LogUtils.d(TAG, "loadAllGroupTask 2 empty")
                    Observable.just(it)
                } else {
                    LogUtils.d(TAG, "loadAllGroupTask 不同用户 有内存数据")
                    clearAll()
                    gCodeRepository.queryUserGCodes().map { ArrayList(it) }
                }
            }
            /*不同账号的任务则不加载*/
            .filter {
                // Entries with a non-empty userId of another user are dropped, while an empty
                // userId is kept. Entries whose id already sits in completeGCodeList are dropped
                // too. If nothing remains, nothing is uploaded, but onComplete still runs.
                val iterator = it.iterator()
                while (iterator.hasNext()) {
                    val obj = iterator.next()
                    if (obj.userId.isNotEmpty()) {
                        if (obj.userId != LoginConstant.loginTokenInfo?.userId) {
                            iterator.remove()
                            continue
                        }
                    }

                    // 如果是已经完成的，也不加载
                    val iterator1 = completeGCodeList.iterator()
                    while (iterator1.hasNext()) {
                        if (iterator1.next().id == obj.id) {
                            iterator.remove()
                            break
                        }
                    }
                }
                return@filter it.isNotEmpty()
            }
            /*加入[taskList]*/
            .map {
                // contains relies on GCodeDBEntity equality, so records already in memory are not
                // added twice.
                it.forEach { obj ->
                    if (!taskList.contains(obj)) {
                        taskList.add(obj)
                    }
                }
                return@map it
            }
            /*进行组上传*/
            .flatMap {
                return@flatMap uploadGroup(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    LogUtils.d(TAG, "loadAllGroupTask onNext ${it.size}, $it")
                },
                {
                    LogUtils.d(TAG, "loadAllGroupTask error:${it.message}")
                },
                {
                    LogUtils.d(TAG, "loadAllGroupTask complete")
                    // This also runs when the filter let nothing through, so cached states are
                    // applied and finished tasks moved out in every case.
                    syncPreuploadStates()
                    checkGCodeListTaskComplete()
                }
            ))
        // This is called as soon as the chain is subscribed, not when it finishes, so earlier
        // completions get reported even if no upload starts.
        scheduleNotify()
    }

    /**
     * 将缓存的上传状态同步到任务列表
     */
    private fun syncPreuploadStates() {
        // Each cached bean is removed when applied to the task with the same taskId, and a bean
        // with no matching task stays cached. The loop stops once the cache is empty. Example:
        // cache {a, b} and tasks [a, c, b] apply a, skip c, apply b, then stop.
        val iterator = taskList.iterator()
        while (iterator.hasNext()) {
            val entity = iterator.next()
            val bean = preuploadStates.remove(entity.taskId)
            if (bean != null) {
                entity.uploadState = bean.state
                entity.progress = bean.progress
            }
            if (preuploadStates.isEmpty()) {
                break
            }
        }
    }

    /**
     * 开始上传
     */
    fun uploadGCode(gCodeIds: String) {
        LogUtils.d(TAG, "uploadGCode $gCodeIds ${this.hashCode()}")
        // The records join taskList and the UI gets a refresh event before preparation starts, so
        // they are listed while gzip and MD5 work is still running.
        addDisposable(gCodeRepository.queryGCodesByIds(gCodeIds)
            .map {
                it.forEach { obj ->
                    if (!taskList.contains(obj)) taskList.add(obj)
                }
                EventBus.getDefault().post(GCodeUploadEvent(0))
                return@map it
            }
            .flatMap {
                uploadGroup(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    LogUtils.d(TAG, "uploadGCode onNext ${it.size}, $it")
                    it.forEach { it1 ->
                        // A file whose upload already finished (the storage SDK reports on its own thread) has moved to
                        // completeGCodeList: queued again it would be reported, and listed, twice.
                        if (completeGCodeList.contains(it1)) return@forEach
                        // 不在队列中则加入，否则更新
                        if (!taskList.contains(it1)) taskList.add(it1)
                        else {
                            // The existing instance stays in the list and is updated from the
                            // returned entity; a returned entity not yet listed is appended
                            // instead.
                            val indexOfFirst = taskList.indexOf(it1)
                            taskList[indexOfFirst].update(it1)
                        }
                    }
                    LogUtils.d(TAG, "uploadGCode onNext checkGCodeListTaskComplete")
                    checkGCodeListTaskComplete()
                },
                {
                    LogUtils.d(TAG, "uploadGCode $it")
                    // On failure only a refresh event is posted; entries already added to taskList
                    // stay there with their current state.
                    onUploadFailed(it)
                }
            ))
    }

    /**
     * 重新开始上传
     *[gCodeId]切片文件ID
     */
    fun restartTask(gCodeId: Long) {
        // A task that already completed is not uploaded again; its server report is only
        // scheduled.
        LogUtils.d(TAG, "restartGCodeFileTask gCodeId=$gCodeId")

        val iterator = completeGCodeList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == gCodeId) {
                scheduleNotify()
                return
            }
        }

        addDisposable(gCodeRepository.queryGCodesByIds(gCodeId.toString())
            .map {
                // Matching entries are marked START before the full preparation in uploadGroup
                // runs again (gzip, MD5, storage info).
                it.forEach { obj1 ->
                    val index = taskList.indexOf(obj1)
                    if (index != -1) {
                        taskList[index].uploadState = State.START.ordinal
                    }
                }
                EventBus.getDefault().post(GCodeUploadEvent(0))
                return@map it
            }
            .flatMap {
                LogUtils.d(TAG, "restartGCodeFileTask 3 ${it.size}")
                uploadGroup(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // 替换为最新的
                    it.filter { obj ->
                        return@filter taskList.contains(obj)
                    }
                        .forEach { obj ->
                            val indexOfFirst = taskList.indexOf(obj)
                            // Unlike uploadGCode, entries are replaced by the returned objects,
                            // and returned entities not in taskList are ignored.
                            taskList[indexOfFirst] = obj
                        }
                    checkGCodeListTaskComplete()
                },
                {
                    ToastUtils.showToast(R.string.text_fail)
                    LogUtils.e(TAG, "restartGCodeFileTask error = ${it.message}")
                }
            ))
    }

    /**
     * 进行上传操作（开始、暂停、移除）
     */
    fun operationGCodeFileTask(gCodeId: Long, operation: Int) {
        LogUtils.d(TAG, "operationGCodeFileTask gCodeId=$gCodeId, operation=$operation")
        // Operations are given as State ordinals; ERROR means removal, and any other value does
        // nothing.
        when (operation) {
            State.START.ordinal -> {
                restartTask(gCodeId)
            }
            State.PAUSE.ordinal -> {
                pauseGCodeTask(gCodeId)
            }
            State.ERROR.ordinal -> {
                removeGCodeFileTask(gCodeId)
            }
        }
    }

    /**
     * 延迟后将已完成的任务通知服务端
     *[needDelay]为true时使用较长的延迟
     */
    fun scheduleNotify(needDelay: Boolean = false) {
        // isNotifying is cleared only inside notifyToServer, so calls made while a report is
        // pending or running return here. Completions arriving in that window are picked up by the
        // re-schedule after the request.
        if (isNotifying.get()) {
            return
        }
        isNotifying.set(true)
        // 延迟几秒再通知
        val time = if (!needDelay && taskList.isEmpty() && completeGCodeList.size == 1) 2L else 4L
        addDisposable(
            Observable.just("")
                .delay(time, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    notifyToServer()
                }
        )
    }

    /**
     * 推送服务端
     */
    fun notifyToServer() {
        // The batch is taken and the list emptied before the request, so tasks that complete
        // during it wait for the next round.
        val uploadList = ArrayList<GCodeDBEntity>()
        uploadList.addAll(completeGCodeList)
        completeGCodeList.clear()
        LogUtils.d(TAG, "notifyToServer uploadList.size=${uploadList.size}  completeGCodeList.size = ${completeGCodeList.size}")
        if (uploadList.isEmpty()) {
            isNotifying.set(false)
            return
        }

        // 调用接口
        gCodeRepository.uploadGCodeList(uploadList, object : ResultCallback2<ArrayList<GcodeSimpleBean>?> {
            override fun onSuccess(t: ArrayList<GcodeSimpleBean>?) {
                // A null body is handled as a failure with code 0, which puts the batch back into
                // taskList as errors.
                if (t == null) {
                    onFailure(0, "", null)
                    return
                }
                isNotifying.set(false)
                // 保存到数据库后通知界面
                saveGroup(uploadList)
                t.forEach {
                    // Each returned bean is given the logged-in user's id as author, or 0 when no
                    // profile is loaded.
                    it.authorInfo = SimpleUserInfo(userId = LoginConstant.userInfo?.profileUserInfo?.base?.userId ?: 0L)
                }
                // Event type 2 carries both the reported entities and the server's beans.
                EventBus.getDefault().post(GCodeUploadEvent(2, uploadList, t))
                if (completeGCodeList.isNotEmpty()){
                    // Completions that arrived during the request trigger another round with the
                    // longer delay.
                    scheduleNotify(true)
                }
            }

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                isNotifying.set(false)
                // Failed entities return to taskList as State.ERROR with the response code, so
                // they are listed again and can be restarted.
                uploadList.forEach {
                    it.uploadState = State.ERROR.ordinal
                    it.errorCode = code
                }
                taskList.addAll(uploadList)
                // 更新状态
                EventBus.getDefault().post(GCodeUploadEvent(0))
                if (completeGCodeList.isNotEmpty()){
                    scheduleNotify(true)
                }
            }
        })
    }

    /**
     * 将已完成的任务移入完成列表并通知服务端
     */
    fun checkGCodeListTaskComplete() {
        // Every entry in State.COMPLETED is moved out of taskList. A refresh event is posted even
        // when nothing moved.
        val iterator = taskList.iterator()
        val removeList = ArrayList<GCodeDBEntity>()
        while (iterator.hasNext()) {
            val obj = iterator.next()
            if (obj.uploadState == State.COMPLETED.ordinal) {
                iterator.remove()
                removeList.add(obj)
            }
        }
        EventBus.getDefault().post(GCodeUploadEvent(0))
        if (removeList.size > 0) {
            deleteGzCache(removeList)
            completeGCodeList.addAll(removeList)
            scheduleNotify()
        }
    }

    /**
     * 删除已完成任务的gz缓存
     */
    fun deleteGzCache(list: ArrayList<GCodeDBEntity>) {
        // The copy keeps the background pass apart from later changes to the caller's list. Only
        // entries still COMPLETED and having a non-empty localGZPath are deleted, and errors are
        // ignored by the empty handlers.
        val newList = ArrayList<GCodeDBEntity>()
        newList.addAll(list)
        addDisposable(
            Observable.just(newList)
                .map {
                    it.forEach { it1 ->
                        if (it1.uploadState == State.COMPLETED.ordinal && it1.localGZPath.isNotEmpty()) {
                            val deleteGz = TempGzipHelper.deleteTempFile(BaseApplication.appContext!!, it1.localGZPath)
                            LogUtils.e(TAG, "删除gz缓存  deleteGz = $deleteGz")
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                })
        )
    }

    /**
     * 释放资源等操作
     */
    fun release() {
        // The listener is detached before the uploader is released, then both repositories'
        // subscriptions are disposed. The companion lists are kept for the next manager.
        uploader.removeListener(uploadListener)
        uploader.release()
        gCodeRepository.clearDisposables()
        clearDisposables()
    }

    /**
     * 暂停上传任务
     *[gCodeId]切片文件ID
     */
    fun pauseGCodeTask(gCodeId: Long) {
        // As in restartTask, a completed id only schedules the server report.
        LogUtils.d(TAG, "pauseGCodeFileTask gCodeId=$gCodeId")

        val iterator = completeGCodeList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == gCodeId) {
                scheduleNotify()
                return
            }
        }

        addDisposable(
            // 根据gCodeId在列表中查找item
            Observable.create<GCodeDBEntity> {
                // When subscribeOn is called more than once, the call nearest the source takes
                // effect, so this lookup runs on the main thread. A missing id ends in an error
                // that the empty handler swallows.
                var item: GCodeDBEntity? = null
                val iterator = taskList.iterator()
                while (iterator.hasNext()) {
                    iterator.next().apply {
                        if (gCodeId == this.id) item = this
                    }
                    if (item != null) {
                        break
                    }
                }
                if (item != null) {
                    it.onNext(item!!)
                    it.onComplete()
                } else {
                    it.onError(RetrofitThrowable(message = "Not found the gCode file task"))
                }
            }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap { uploadEntity ->
                    // retryUpload pauses the task (pauseUpdate) and keeps its uploaded parts, so a
                    // restart resumes it.
                    uploader.retryUpload(uploadEntity.taskId).map {
                        uploadEntity.also { item ->
                            item.uploadState = State.PAUSE.ordinal
                        }
                    }
                }
                .map {
                    // The paused state is written through checkGCodeList before the list entry is
                    // touched.
                    gCodeRepository.checkGCodeList(arrayListOf(it))
                    return@map it
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        val indexOfFirst = taskList.indexOf(it)
                        if (indexOfFirst != -1) {
                            // The list already holds this object, so this assignment changes
                            // nothing, and checkGCodeListTaskComplete posts the refresh event.
                            taskList[indexOfFirst] = it
                        }
                        checkGCodeListTaskComplete()
                    },
                    {
                    }
                )
        )
    }

    /**
     * 移除多个任务
     */
    fun deleteGCodeTasks(gCodeIds: String){
        // Memory is cleared first (by equality), then database records are deleted, then upload
        // tasks are cancelled. A refresh event is posted whether the chain succeeds or fails.
        addDisposable(
            gCodeRepository.queryGCodesByIds(gCodeIds).map {
                // 从内存中移除
                taskList.removeAll(it)
                completeGCodeList.removeAll(it)
                return@map it
            }
                .flatMap { gCode ->
                    // 从数据库中删除
                    gCodeRepository.deleteGCodeGroup(gCode).map { gCode }
                }
                .flatMap {
                    // 移除上传任务
                    uploader.cancelTasks(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        EventBus.getDefault().post(GCodeUploadEvent(0))
                    },
                    {
                        EventBus.getDefault().post(GCodeUploadEvent(0))
                    }
                )
        )
    }

    /**
     * 移除列表中的并删除本地数据和任务记录
     */
    fun removeGCodeFileTask(gCodeId: Long){
        LogUtils.d(TAG, "removeGCodeFileTask gCodeId=$gCodeId")
        addDisposable(
            // 根据gCodeId在列表中查找item
            Observable.create<GCodeDBEntity> {
                var item: GCodeDBEntity? = null
                // Removing inside the for loop is followed at once by break, so the iterator is
                // never advanced after the change and no ConcurrentModificationException is
                // thrown.
                for (finalItem in taskList) {
                    if (gCodeId == finalItem.id) {
                        item = finalItem.also { taskList.remove(it) }
                        break
                    }
                }

                // Completed tasks are searched only when no unfinished task has the id; if neither
                // list has it, the error is swallowed and no event is posted.
                if (item == null) {
                    for (finalItem in completeGCodeList) {
                        if (gCodeId == finalItem.id) {
                            item = finalItem.also { completeGCodeList.remove(it) }
                            break
                        }
                    }
                }

                if (item != null) {
                    it.onNext(item)
                    it.onComplete()
                } else {
                    it.onError(RetrofitThrowable(message = "Not found the gcode file task"))
                }
            }.subscribeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // 删除数据库记录
                    gCodeRepository.deleteGCode(it).map { _ -> it }
                }
                .flatMap {
                    // 移除上传任务
                    uploader.cancelUpload(it.taskId).map { result -> result }
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                    },
                    {
                    })
        )
    }

    /**
     * 调用数据库更新多个切片信息
     */
    fun saveGroup(list: ArrayList<GCodeDBEntity>) {
        // The repository's deleteGCodeList is called for the reported records; its result is
        // ignored through EmptyUploadCallback.
        gCodeRepository.deleteGCodeList(list, EmptyUploadCallback())
    }

    private fun checkNeedNotifyData() {
        LogUtils.d(TAG, "checkNeedNotifyData")
        val currentTimeMillis = System.currentTimeMillis()
        // Example: with lastNotifyTime 10000, progress at 14000 (gap 4000) stays cached, and
        // progress at 15001 syncs and sets lastNotifyTime to 15001. The first progress event
        // always syncs, because lastNotifyTime starts at 0.
        if (currentTimeMillis - lastNotifyTime > notifyIntervalMillis) {
            lastNotifyTime = currentTimeMillis
            syncPreuploadStates()
        }
    }

    private fun attachOssInfo(gCodeList: ArrayList<GCodeDBEntity>): Observable<ArrayList<GCodeDBEntity>> {
        // Storage info is fetched once per group. The key is built from fileMd5, so
        // resolveLocalFiles must run first; with an MD5 of M and a path suffix S the key is
        // "model/gcode/" + M + S. The bucket is empty when the info lacks it.
        return uploader.getOssInfo().map {
            gCodeList.forEach { obj ->
                // 设置OSS存储路径和bucket
                obj.fileKey = "model/gcode/${obj.fileMd5}" + GcodeFileTypes.findSuffix(obj.path)
                obj.fileBucket = it.info?.file?.bucket ?: ""
            }
            return@map gCodeList
        }
    }

    /**
     * 读取本地文件的大小和MD5，失败则标记为错误
     */
    private fun resolveLocalFiles(gCodeList: ArrayList<GCodeDBEntity>){
        gCodeList.forEach { obj ->
            // 读取文件大小和MD5
            var fileMd5: String? = null
            // Below API 26 the uri is resolved to a file path, and read through File only if the
            // MD5 succeeds. With an unknown scheme the path is used as it is; on success path is
            // overwritten with the absolute path and size is set.
            if (Build.VERSION.SDK_INT < 26){
                val uri = Uri.parse(obj.path)
                val absolutePath: String = if ("file" == uri.scheme) {
                    UriFileResolver.getPathFromFileUri(uri, BaseApplication.appContext) ?: ""
                } else if ("content" == uri.scheme) {
                    UriFileResolver.getPathFromContentUri(BaseApplication.appContext, uri) ?: ""
                } else {
                    obj.path
                }
                val file = File(absolutePath)
                fileMd5 = FileMd5Utils.getFileMd5(file)
                if (fileMd5 != null) {
                    obj.path = absolutePath
                    obj.size = file.length()
                }
            }else {
                var descriptor: ParcelFileDescriptor? = null
                try {
                    // From API 26 the file is read through a ContentResolver descriptor, leaving
                    // path unchanged. Exceptions are logged and the descriptor is always closed.
                    descriptor = BaseApplication.appContext!!.contentResolver.openFileDescriptor(Uri.parse(obj.path), "r")
                    if (descriptor != null) {
                        obj.size = descriptor.statSize
                        fileMd5 = FileMd5Utils.getDescriptorMd5(descriptor.fileDescriptor)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    LogUtils.e(TAG, e)
                }finally {
                    descriptor?.close()
                }
            }
            // A missing or empty MD5 marks the entry as ERROR, but it stays in the group and still
            // goes through the later steps.
            if (fileMd5 == null || fileMd5.isEmpty()) {
                obj.uploadState = State.ERROR.ordinal
            } else {
                obj.fileMd5 = fileMd5
            }
        }
    }

    fun onUploadFailed(throwable: Throwable) {
        EventBus.getDefault().post(GCodeUploadEvent(0))
    }

    // 处理本地文件、更新数据库并上传一组任务
    fun uploadGroup(group: ArrayList<GCodeDBEntity>): Observable<ArrayList<GCodeDBEntity>> {
        // The order of steps matters: the storage key needs the MD5, so resolveLocalFiles runs
        // before attachOssInfo. The results of each step are written with checkGCodeList before
        // the next step. Callers subscribe on the io scheduler, so compression and hashing run off
        // the main thread.
        return Observable.just(group).map {
            // 生成gz缓存路径
            it.forEach { obj ->
                if (GcodeFileTypes.hasTypeExtension(obj.localPath, true)) {
                    // Entries for which hasTypeExtension(localPath, true) holds keep their current
                    // localGZPath and are not compressed.
                    return@forEach
                }
                if (GcodeFileTypes.isGzipped(obj.localPath)) {
                    obj.localGZPath = obj.localPath
                    return@forEach
                }
                val strPath = TempGzipHelper.compressToTempUri(
                    BaseApplication.appContext!!, Uri.parse(obj.localPath)
                )
                if (strPath != null) {
                    obj.localGZPath = strPath
                } else {
                    // If compression fails, the gz path is left empty, and deleteGzCache later
                    // skips the entry.
                    obj.localGZPath = ""
                }

            }
            return@map it
        }.map {
            // 更新数据库
            gCodeRepository.checkGCodeList(it)
            return@map it
        }.map {
            // 处理文件，主要是计算文件大小和MD5
            resolveLocalFiles(it)
            return@map it
        }.map {
            gCodeRepository.checkGCodeList(it)
            return@map it
        }.flatMap {
            // 准备开始上传，需要初始化文件上传的相关信息
            return@flatMap attachOssInfo(it)
        }.map {
            gCodeRepository.checkGCodeList(it)
            return@map it
        }.flatMap {
            return@flatMap uploadFiles(it)
        }

    }

    private fun uploadFiles(it: ArrayList<GCodeDBEntity>): Observable<ArrayList<GCodeDBEntity>> {
        LogUtils.d(TAG, "uploadFiles gCodeList=${it.size}, $it")
        // The whole group is queued at once. The entities returned by the uploader are passed to
        // checkGCodeList, but the list passed in is what gets emitted.
        return uploader.enqueueUploads(it).map { list ->
            gCodeRepository.checkGCodeList(list)
            return@map it
        }
    }

}
