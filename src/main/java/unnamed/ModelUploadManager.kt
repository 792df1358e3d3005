/*
 * Drives the upload of a model file together with its attached file and texture entries. A model
 * is registered in a pending list, optionally routed through a thumbnail helper, then gets MD5
 * hashes, storage keys and buckets from freshly fetched storage info before being handed to a file
 * upload manager. Progress, completion and error callbacks are buffered in a map keyed by task id
 * and copied onto matching pending entities. A completeness check then removes finished models and
 * reports each one through the finish callback with 200. Failures report 401 for a failed
 * thumbnail step or 402 for a failed upload pipeline.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libdb.bean.ModelUploadStateBean
import com.rentetia.libdb.bean.State
import com.rentetia.libutils.LogUtils
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The finish callback receives the entity and a result code: 200 when complete, 401 when the
 * thumbnail step fails, 402 when the upload pipeline errors. The disposable container is shared
 * with the base repository and the group repository.
 */
class ModelUploadManager(
    context: Context,
    private val finish: (ModelFileDBEntity, Int) -> Unit,
    compositeDisposable: CompositeDisposable = CompositeDisposable()
) : BaseRepository2(compositeDisposable) {

    private val logTag = "ModelUpload"
    private val appContext = context
    private val groupRepository = ModelGroupRepository(context, compositeDisposable)
    private val fileUploadManager = FileUploadManager()
    /**
     * Holds only the latest state per task id until syncUploadStates copies it onto an entity and
     * removes the entry. A newer callback for the same task overwrites a state that has not been
     * synced yet.
     */
    private val uploadStates = hashMapOf<String, ModelUploadStateBean>()
    /**
     * A copy-on-write list, so the iterator loops below work on a snapshot and can call remove
     * inside them without failing. contains, indexOf and remove rely on the entity's equality.
     */
    private val pendingModels = CopyOnWriteArrayList<ModelFileDBEntity>()
    /**
     * Created lazily, and its completion callback continues in onThumbnailFinish. Because
     * release() touches it, release() creates the helper even if no task ever used it.
     */
    val thumbnailHelper by lazy {
        ThumbnailHelper(appContext) { bean, suc ->
            onThumbnailFinish(bean, suc)
        }
    }
    /**
     * Together with syncIntervalMs this limits progress-driven syncs. For example, after a sync at
     * t=10000, progress at t=12000 is only buffered, and progress at t=15001 triggers the next
     * sync.
     */
    private var lastSyncTime = 0L
    private val syncIntervalMs = 5000L

    private val uploadListener = object : FileUploadListener {
        // Progress is stored right away but applied only through the throttle. A skipped state
        // stays in uploadStates until a later sync picks it up.
        override fun onProgress(taskId: String, progress: Float) {
            LogUtils.i(logTag,"ModelFileUploadManager uploadListener progress=$taskId")
            uploadStates[taskId] = ModelUploadStateBean(
                taskId,
                State.PROGRESS.ordinal,
                progress
            )
            syncThrottled()
        }

        // A terminal state is synced immediately instead of through the throttle, so the
        // completeness check that follows sees it.
        override fun onCompleted(taskId: String) {
            LogUtils.i(logTag,"ModelFileUploadManager uploadListener completed=$taskId")
            uploadStates[taskId] =
                ModelUploadStateBean(taskId, State.COMPLETED.ordinal)
            syncUploadStates()
            checkCompleteTasks()
        }

        override fun onError(taskId: String, error: Exception?) {
            LogUtils.e(logTag,"ModelFileUploadManager uploadListener error=$taskId, ${error?.printStackTrace()}")
            // The exception is kept with the state so that syncing can copy its message into
            // updateErrorMsg.
            uploadStates[taskId] =
                ModelUploadStateBean(taskId, State.ERROR.ordinal, ex = error)
            syncUploadStates()
            checkCompleteTasks()
        }
    }

    init {
        // The listener is registered for the whole lifetime of this object; release() is the only
        // place that detaches it.
        fileUploadManager.addListener(uploadListener)
    }

    /**
     * Stops thumbnail work and detaches the listener before the upload manager and group
     * repository are released. The pending Rx subscriptions are disposed last.
     */
    fun release() {
        thumbnailHelper.release()
        fileUploadManager.removeListener(uploadListener)
        fileUploadManager.release()
        groupRepository.release()
        clearDisposables()
    }

    /**
     * On success, an entity with no texture tasks goes through the full upload path, otherwise
     * only the textures and remaining keyless entries are uploaded. On failure it is dropped from
     * pending first, so the removeModelById inside finishModel finds nothing and cancels no upload
     * before reporting 401.
     */
    fun onThumbnailFinish(bean: ModelFileDBEntity, suc: Boolean) {
        LogUtils.e("Model_upload_step_12_uploadListener onThumbnailFinish suc:$suc bean:$bean")
        if (suc) {
            if (bean.textureTaskList.isEmpty()) {
                uploadModel2(bean)
            } else {
                //包括附属贴图
                uploadTextures(bean)
            }
        } else {
            removeModel(bean)
            finishModel(bean, 401)
        }
    }

    /**
     * Duplicate entities, as judged by equality, are ignored. When FileNameUtils.findType returns
     * null for the extension, the entity waits in the thumbnail helper queue; otherwise the upload
     * starts at once.
     */
    fun putModelTask(bean: ModelFileDBEntity) {
        LogUtils.i(logTag,"ModelThumbnailOsgHelper ThumbnailUpload putTask hashCode:${hashCode()}  bean:$bean")
        if (!pendingModels.contains(bean)) {
            LogUtils.i(logTag,"ModelThumbnailOsgHelper ThumbnailUpload putTask 不包含")
            pendingModels.add(bean)
            val type = FileNameUtils.findType(bean.extension)
            if (type == null) {
                //贴图解析,补充完贴图信息后 再开启上传
                thumbnailHelper.enqueueTask(bean)
            } else {
                //无贴图
                uploadModel2(bean)
            }

        }else{
            LogUtils.i(logTag,"ModelThumbnailOsgHelper ThumbnailUpload putTask 包含")
        }
    }

    /**
     * Same duplicate check as putModelTask, but the thumbnail step is skipped and treated as
     * having succeeded.
     */
    fun putModelTaskDirect(bean: ModelFileDBEntity) {
        LogUtils.i(logTag,"ModelThumbnailOsgHelper ThumbnailUpload putTask hashCode:${hashCode()}  bean:$bean")
        if (!pendingModels.contains(bean)) {
            LogUtils.i(logTag,"ModelThumbnailOsgHelper ThumbnailUpload putTask 不包含")
            pendingModels.add(bean)
            onThumbnailFinish(bean, true)
        }else{
            LogUtils.i(logTag,"ModelThumbnailOsgHelper ThumbnailUpload putTask 包含")
        }
    }

    /**
     * Matches on the entity's hashCode property, not on Kotlin's hashCode(), and removes every
     * match. Uploads are not cancelled here; callers such as cancelByHashCode do that.
     */
    fun removeModelsByHashCode(hashCode: Int): ArrayList<ModelFileDBEntity> {
        val list = arrayListOf<ModelFileDBEntity>()
        val iterator = pendingModels.iterator()
        while (iterator.hasNext()) {
            val model = iterator.next()
            if (model.hashCode == hashCode) {
                pendingModels.remove(model)
                list.add(model)
            }
        }
        return list
    }

    /**
     * Removes only the first entity with this id. An upload is cancelled only if the entity was
     * still pending, and the cancel result and any cancel error are ignored.
     */
    fun removeModelById(id: Long): ModelFileDBEntity? {
        var model: ModelFileDBEntity? = null
        val iterator = pendingModels.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.id == id) {
                pendingModels.remove(next)
                model = next
                break
            }
        }
        if (model != null) {
            addDisposable(fileUploadManager.cancelUpload(model).subscribe({}, {}))
        }
        return model
    }

    fun removeModel(bean: ModelFileDBEntity) {
        pendingModels.remove(bean)
    }

    /**
     * First takes every matching entry out of the thumbnail queue by id, then removes the same
     * entries from pending and cancels their uploads. Everything collected has its cover files
     * deleted.
     */
    fun cancelByHashCode(hashCode: Int) {
        val list = arrayListOf<ModelFileDBEntity>()
        //移除待加入解析队列中的数据
        val iterator = pendingModels.iterator()
        while (iterator.hasNext()) {
            val model = iterator.next()
            if (model.hashCode == hashCode) {
                val task = thumbnailHelper.removeTask(model.id)
                if (task != null) {
                    list.add(task)
                }
            }
        }
        //移除 正在进行的任务
        val removed = removeModelsByHashCode(hashCode)
        removed.forEach { addDisposable(fileUploadManager.cancelUpload(it).subscribe({}, {})) }
        list.addAll(removed)
        //待删除的文件
        deleteModels(list)
    }

    /**
     * 通过id 取消
     */
    fun cancelById(id: Long) {
        // Removing from pending comes before removing from the thumbnail queue. Either step may
        // find nothing, and only the entities actually found are handed to deleteModels.
        val list = arrayListOf<ModelFileDBEntity>()
        //移除正在进行的任务
        val task = removeModelById(id)
        if (task != null) list.add(task)
        //移除在解析队列中的数据
        val thumbnailTask = thumbnailHelper.removeTask(id)
        if (thumbnailTask != null) list.add(thumbnailTask)
        //待删除的文件
        deleteModels(list)
    }

    private fun deleteModels(deleteList: ArrayList<ModelFileDBEntity>) {
        // An empty list does nothing, so a cancel that found no entity triggers no repository
        // call.
        if (deleteList.isNotEmpty()) {
            val pg = groupRepository.deleteCoverFiles(deleteList).subscribe()
            addDisposable(pg)
        }
    }

    /**
     * The entity is removed and, if still pending, its upload is cancelled before the caller is
     * notified. Callers that already removed it, such as checkCompleteTasks, therefore trigger no
     * cancel.
     */
    fun finishModel(bean: ModelFileDBEntity, code: Int) {
        removeModelById(bean.id)
        finish(bean, code)
    }

    /**
     * Runs on the IO scheduler and delivers results on the main thread. It merges the state into
     * the pending instance, adds texture entries, flattens the tree, hashes the files, assigns
     * keys and starts uploads. Any exception in the chain marks the model ERROR and reports 402.
     */
    fun uploadModel2(bean: ModelFileDBEntity) {
        val pg = Observable.just(bean)
            .map { taskBean ->
                pendingModels.indexOf(bean).let {
                    if (it != -1) {
                        val uploadModel = pendingModels.get(it)
                        LogUtils.e("Model_upload_step_12_uploadListener updateUploadState 1111")
                        uploadModel.updateUploadState(taskBean)
                        uploadModel
                    } else taskBean
                }
            }
            .map { model ->
                //添加贴图
                model.textureList.forEach {
                    // Only existing files whose path contains a dot become texture entries of type
                    // 5. For example, "/sd/wood.jpg" gets extension "jpg", and the entity id is
                    // taken from the current time in milliseconds.
                    val f = File(it)
                    if (f.exists()) {
                        //获取文件后缀
                        val lastIndexOf = it.lastIndexOf(".")
                        if (lastIndexOf != -1) {
                            val substring = it.substring(lastIndexOf + 1)
                            model.textureTaskList.add(
                                ModelFileDBEntity(
                                    System.currentTimeMillis(),
                                    5, f.name, f.length(),
                                    f.absolutePath, extension = substring
                                )
                            )
                        }
                    }
                }
                model
            }
            .map { model ->
                val list = arrayListOf<ModelFileDBEntity>(model).also {
                    it.addAll(model.fileTaskList)
                    it.addAll(model.textureTaskList)
                }
                return@map list
            }
            .map { list ->
                fillFileMd5s(list)
                list
            }
            .flatMap { list ->
                buildUploadChain(list)
            }
            .flatMap { list ->
                fileUploadManager.startFileUploads(list)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Upload start alone does not finish anything. The check only reports models whose
                // entries already carry terminal states.
                checkCompleteTasks()
            }, { error ->
                LogUtils.e(logTag,"ModelFileUploadManager ThumbnailUpload uploadModel() error = ${error?.message}")
                bean.uploadState = State.ERROR.ordinal
                removeModel(bean)
                finishModel(bean, 402)
            })
        addDisposable(pg)
    }

    /**
     * 添加贴图 解析任务
     */
    fun addTextureTask(name: String, bean: ModelFileDBEntity) {
        // A bean that is not pending gets one texture entry from the given path and is then
        // registered exactly as in putModelTask. A bean that is already pending is only dropped
        // from pending, with no cancel and no callback.
        if (!pendingModels.contains(bean)) {//不包含 先上传 ModelFile
            LogUtils.i(logTag,"ModelThumbnailOsgHelper addTextureTask putTask 包含")
            val f = File(name)
            if (f.exists()) {
                val lastIndexOf = name.lastIndexOf(".")
                if (lastIndexOf != -1) {
                    val substring = name.substring(lastIndexOf + 1)
                    bean.textureTaskList.add(
                        ModelFileDBEntity(
                            System.currentTimeMillis(), 5, f.name, f.length(),
                            f.absolutePath, extension = substring
                        )
                    )
                }
            }
            pendingModels.add(bean)
            val type = FileNameUtils.findType(bean.extension)
            if(type==null){
                //贴图解析,补充完贴图信息后 再开启上传
                thumbnailHelper.enqueueTask(bean)
            }else{
                //无贴图
                uploadModel2(bean)
            }
        } else {//已包含 则移除
            LogUtils.i(logTag,"ModelThumbnailOsgHelper addTextureTask putTask 包含")
            removeModel(bean)
        }
    }

    /**
     * 上传贴图
     */
    fun uploadTextures(bean: ModelFileDBEntity) {
        // The two identity maps pass the bean through unchanged. Only entries without a storage
        // key are uploaded, so textures and a model keyed earlier are skipped, while file tasks
        // are always included.
        val pg = Observable.just(bean)
            .map { newBean ->
                newBean
            }
            .map { model ->
                model
            }
            .map { model ->
                val list = arrayListOf<ModelFileDBEntity>()
                model.textureTaskList.forEach {
                    if (it.fileKey.isBlank()) {
                        list.add(it)
                    }
                }
                // bean and model are the same object here, so this checks the model's own key.
                if (bean.fileKey.isBlank()) {
                    list.add(bean)
                }
                list.addAll(model.fileTaskList)
                return@map list
            }
            .map { list ->
                fillFileMd5s(list)
                list
            }
            .flatMap { list ->
                buildUploadChain(list)
            }
            .flatMap { list ->
                fileUploadManager.startFileUploads(list)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Same completion handling as in uploadModel2.
                checkCompleteTasks()
            }, { error ->
                LogUtils.e(logTag,"ModelFileUploadManager ThumbnailUpload uploadModel() error = ${error?.message}")
                bean.uploadState = State.ERROR.ordinal
                removeModel(bean)
                finishModel(bean, 402)
            })
        addDisposable(pg)
    }

    fun checkCompleteTasks() {
        // Iterates a snapshot of the pending list, removes each model whose tree is in terminal
        // states, and reports 200 for each. Because removal happens first, finishModel finds
        // nothing left to cancel.
        val pg = Observable.just(pendingModels)
            .subscribeOn(AndroidSchedulers.mainThread())
            .map { list ->
                val iterator = list.iterator()
                val full = ArrayList<ModelFileDBEntity>()
                while (iterator.hasNext()) {
                    val model = iterator.next()
                    if (isModelTaskComplete(model)) {
                        pendingModels.remove(model)
                        full.add(model)
                    }
                }
                full
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                LogUtils.e(logTag,"ModelFileUploadManager checkCompleteTask subscribe size:${list.size}")
                list.forEach {
                    finishModel(it, 200)
                }
            }, { error ->
                LogUtils.e(logTag,"ModelFileUploadManager checkCompleteTask error = ${error?.message}")
            })
        addDisposable(pg)
    }

    /**
     * First matches buffered states against model task ids, then against file and texture task
     * ids, stopping as soon as the map is empty. For example, with states {A, B}, where A is a
     * model task and B a texture task, the first pass applies A and the second applies B and
     * returns. States that match no entity stay buffered.
     */
    private fun syncUploadStates() {
        for (model in pendingModels) {
            val state = uploadStates.remove(model.taskId)
            state?.let {
                model.uploadState = it.state
                model.progress = it.progress
                model.updateErrorMsg = it.ex?.message ?: ""
            }
            if (uploadStates.isEmpty()) {
                break
            }
        }
        if (!uploadStates.isEmpty()) {
            pendingModels.forEach {
                val fileTask = it.fileTaskList
                fileTask.forEach { task ->
                    val state = uploadStates.remove(task.taskId)
                    state?.let {
                        task.uploadState = state.state
                        task.progress = state.progress
                        task.updateErrorMsg = state.ex?.message ?: ""
                    }
                    if (uploadStates.isEmpty()) {
                        return
                    }
                }
                val itemTaskList = it.textureTaskList
                itemTaskList.forEach { bean ->
                    val state = uploadStates.remove(bean.taskId)
                    state?.let { newState ->
                        bean.uploadState = newState.state
                        bean.progress = newState.progress
                        bean.updateErrorMsg = newState.ex?.message ?: ""
                    }
                    if (uploadStates.isEmpty()) {
                        return
                    }
                }
                if (uploadStates.isEmpty()) {
                    return
                }
            }
        }
    }

    private fun fillFileMd5s(list: ArrayList<ModelFileDBEntity>) {
        for (model in list) {
            var md5: String? = null
            if (model.fileType == 1 && Build.VERSION.SDK_INT < 26) {
                val uri = Uri.parse(model.localPath)
                val path = if ("file" == uri.scheme) {
                    UriFileResolver.resolveFilePath(uri, BaseApplication.appContext) ?: ""
                } else if ("content" == uri.scheme) {
                    UriFileResolver.resolveContentPath(BaseApplication.appContext, uri) ?: ""
                } else {
                    model.localPath
                }
                val f = File(path)
                // This branch has no try, so an exception thrown while resolving or hashing
                // propagates into the Rx chain and ends the upload with 402.
                md5 = FileMd5Utils.md5ByFile(f)
                if (md5 != null) {
                    model.localPath = path
                    model.fileSize = f.length()
                }
            } else if (model.localPath.startsWith("content://") || model.localPath.startsWith("file://")) {
                var parcel: ParcelFileDescriptor? = null
                try {
                    parcel = BaseApplication.appContext!!.contentResolver.openFileDescriptor(
                        Uri.parse(model.localPath),
                        "r"
                    )
                    if (parcel != null) {
                        // The size comes from the descriptor's statSize instead of a File, since
                        // content URIs have no direct file path.
                        model.fileSize = parcel.statSize
                        md5 = FileMd5Utils.md5ByDescriptor(parcel.fileDescriptor)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    LogUtils.e(logTag,"ModelFileUploadManager getFileMd5() error = ${e.message}")
                } finally {
                    parcel?.close()
                }
            } else {
                try {
                    md5 = FileMd5Utils.md5ByFile(File(model.localPath))
                } catch (e: Throwable) {
                    LogUtils.e(logTag,"ModelFileUploadManager getFileMd5() error = ${e.message}")
                }
            }
            // A missing or empty hash marks only this entry ERROR. isModelTaskComplete treats
            // ERROR as terminal, and buildUploadChain gives such an entry no key.
            if (!md5.isNullOrEmpty()) {
                model.fileMd5 = md5
            } else {
                model.uploadState = State.ERROR.ordinal
            }
        }
    }

    /**
     * Fetches storage info once per call, then gives every hashed entry a key, a bucket and
     * quickUpload=false. Pictures get "<image prefix>/<md5>.png" in the image bucket, type 6 gets
     * "doc/<md5>.<ext>" in the file bucket, type 5 gets "texture/<md5>.<ext>" in the internal
     * bucket, and anything else gets "<internal prefix>/<md5><suffix>". For example, prefix "p",
     * md5 "abc" and extension "obj" give "p/abc.obj"; a missing bucket becomes an empty string.
     */
    private fun buildUploadChain(list: ArrayList<ModelFileDBEntity>): Observable<ArrayList<ModelFileDBEntity>> {
        return fileUploadManager.getOssInfo()
            .map { ossInfo ->
                list.forEach { fis ->
                    if (fis.fileMd5.isNotEmpty()) {
                        val file = fis.isPicture()
                        if (file) {
                            // 图片上传的bucket
                            fis.fileKey =
                                "${ossInfo.info?.image?.prefixPath}/${fis.fileMd5}.png"
                            fis.quickUpload = false
                            fis.fileBucket = ossInfo.info?.image?.bucket ?: ""
                        } else {
                            if (fis.fileType == 6) {
                                val suffix = ".${fis.extension}"
                                fis.fileKey = "doc/${fis.fileMd5}${suffix}"
                                fis.quickUpload = false
                                fis.fileBucket = ossInfo.info?.file?.bucket ?: ""
                            } else if (fis.fileType == 5) {
                                val suffix = ".${fis.extension}"
                                fis.fileKey = "texture/${fis.fileMd5}${suffix}"
                                fis.quickUpload = false
                                fis.fileBucket = ossInfo.info?.internal?.bucket ?: ""
                            } else {
                                var suffix = ""
                                if (fis.extension.isNotEmpty()) {
                                    suffix = ".${fis.extension}"
                                } else {
                                    // Without a stored extension, the suffix is derived from the
                                    // detected file type instead, and that suffix already includes
                                    // its dot.
                                    suffix = guessExtension(fis.localPath)
                                }
                                fis.fileKey =
                                    "${ossInfo.info?.internal?.prefixPath}/${fis.fileMd5}${suffix}"
                                fis.quickUpload = false
                                fis.fileBucket = ossInfo.info?.internal?.bucket ?: ""
                            }
                        }
                    }
                }
                return@map list
            }
    }

    private fun syncThrottled() {
        val now = System.currentTimeMillis()
        // With lastSyncTime starting at 0 and now being epoch milliseconds, the first progress
        // event always syncs.
        if (now - lastSyncTime > syncIntervalMs) {
            lastSyncTime = now
            syncUploadStates()
        }
    }

    fun guessExtension(localPath: String): String {
        // On API 26 and above the local path is first resolved through UriFileResolver.getPath,
        // falling back to an empty string, before the type is detected. Below that, the raw string
        // is used. The result always starts with a dot.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val uri = Uri.parse(localPath)
            FileTypeUtils.getTypeByPath(UriFileResolver.getPath(appContext, uri).orEmpty())
        } else {
            FileTypeUtils.getTypeByPath(localPath)
        }
        return ".${FileNameUtils.getTypeInfo(type).value}"
    }

    /**
     * A model is complete only when every file and texture entry and the model itself are
     * COMPLETED, ERROR or RENDER_ERROR. With no child entries, all() returns true, so the model's
     * own state decides alone.
     */
    private fun isModelTaskComplete(model: ModelFileDBEntity): Boolean {
        val list = arrayListOf<ModelFileDBEntity>()
        list.addAll(model.fileTaskList)
        list.addAll(model.textureTaskList)
        val isComplete = list.all {
            it.uploadState == State.COMPLETED.ordinal
                    || it.uploadState == State.ERROR.ordinal
                    || it.uploadState == State.RENDER_ERROR.ordinal
        }
        LogUtils.e("ModelFileUploadManager checkModelTaskComplete  hashCode:${hashCode()}  bean-id:${model.id} name:${model.name} updateState:${model.uploadState}  taskId:${model.taskId}  groupId:${model.groupId} isComplete:$isComplete list:${model.fileTaskList}")
        //只有当任务完成 并且模型上传状态完成|异常|渲染失败 才标记整个任务完成
        return isComplete && (model.uploadState == State.COMPLETED.ordinal
                || model.uploadState == State.ERROR.ordinal
                || model.uploadState == State.RENDER_ERROR.ordinal)
    }
}
