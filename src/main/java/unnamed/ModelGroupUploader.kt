/*
 * Runs the upload of model groups. Groups for the current user are loaded into a cache shared by
 * every instance. Their picture tasks get MD5s, storage keys and compression before
 * FileUploadManager uploads them, while other file tasks go through ModelUploadManager and report
 * back via the ModelFileCallback methods. Task results from the upload listener are buffered in
 * uploadStateMap and copied into the cached tasks by syncUploadStates. Results from
 * onModelFileResult go to the task directly, or wait in completeFileList until uploadGroup merges
 * them. When every task of a group is COMPLETED, dispatchCompletedGroups puts the group in a
 * bounded queue, and processUploadQueue sends one createGroupModel request at a time. Outcomes are
 * posted as GroupModelUploadEvent with type 0 for a refresh or failure, 2 for success and -1 for a
 * pipeline error.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libdb.bean.GroupModelDBEntity
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libdb.bean.ModelUploadStateBean
import com.rentetia.libdb.bean.State
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.GroupModelUploadEvent
import com.rentetia.modulemodel.model.bean.GroupModelDraftBean
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import java.io.File
import java.util.concurrent.ArrayBlockingQueue
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Both repositories and the base request builder share the one CompositeDisposable, so clearing it
 * in release disposes every subscription this class started.
 */
class ModelGroupUploader(
    private val context: Context,
    private val uploadManager: ModelUploadManager,
    compositeDisposable: CompositeDisposable = CompositeDisposable()
): ApiRequestBuilder(compositeDisposable), ModelFileCallback {

    private val tag = "ModelUploadGroup"

    /**
     * Keyed by task id, this holds only the latest listener state per task: a new progress update
     * replaces the old entry. syncUploadStates removes each entry once it has copied it into the
     * matching cached task.
     */
    private val uploadStateMap: HashMap<String, ModelUploadStateBean> = HashMap()

    companion object{
        // Lives in the companion, so every instance and getDraftList read and change the same
        // group list. contains and remove on it match groups by equals, not by identity.
        private val groupModelList = ArrayList<GroupModelDBEntity>()
        // Holds finished file tasks that onModelFileResult could not find in the database.
        // uploadGroup merges them into their group when it loads, and putModelFile, removeById and
        // removeByHashCode discard them.
        private val completeFileList = ArrayList<ModelFileDBEntity>()

        /**
         * 草稿列表：组状态为0且没有失败的子任务时状态为1，否则为0
         */
        @JvmStatic
        fun getDraftList(type: Int = 1): List<GroupModelDraftBean>{
            val draftList = arrayListOf<GroupModelDraftBean>()
            try {

                // Example: a group with state 0 and tasks [COMPLETED, RENDER_ERROR] gets draft
                // state 0. With tasks [COMPLETED, PROGRESS] it gets 1. Any group whose state is
                // not 0, such as an error code stored by setGroupErrorState, gets 0.
                groupModelList.forEach { group ->
                    var state = 0
                    if (group.state == 0){
                        var isError = false
                        group.fileTaskList.forEach {
                            if (it.uploadState == State.ERROR.ordinal || it.uploadState == State.RENDER_ERROR.ordinal){
                                isError = true
                                // The label returns only from the lambda for this element, so the
                                // loop goes on to the next task. The result is the same because
                                // isError is only ever set to true.
                                return@forEach
                            }
                        }
                        state = if (!isError) 1 else 0
                    }

                    // Only groups whose type equals the requested one (1 by default) become
                    // drafts. State is still worked out for the other groups but not used.
                    if (type == group.type){

                        draftList.add(GroupModelDraftBean(group.id, group.name, group.thumbnail, group.share, state))
                    }
                }
            }catch (ex: Throwable){
                // 出错时返回已收集的草稿
            }

            return draftList

        }
    }

    /**
     * After scope.cancel, a discount coroutine launched later in processUploadQueue does not run
     * its body. The group then stays at the head of the queue with no callback to poll it.
     */
    fun release(){
        requestClient.clearDisposables()
        galleryRequestClient.clearDisposables()
        scope.cancel()
        clearDisposables()
    }


    /**
     * 上次同步上传状态的时间
     */
    private var lastNotifyTime: Long = 0L
    /**
     * Progress updates are copied into the cached tasks at most once per 5000 ms; see
     * notifyDataIfDue.
     */
    private val notifyMillisSecond: Long = 5 * 1000

    private val requestClient = GroupModelRepository(compositeDisposable)
    private val galleryRequestClient = ModelGroupRepository(context, compositeDisposable)
    private val fileUploader = FileUploadManager()
    /**
     * Used only to run the suspend postUploadRequest for the discount step.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)




    /**
     * Receives results for the files passed to fileUploader.uploadFiles. Errors and completions
     * are applied at once and the groups are re-checked. Progress is only buffered and applied
     * when the throttle allows.
     */
    private val uploadListener = object : FileUploadListener{
        override fun onError(taskId: String, e: Exception?) {
            LogUtils.e("Model_upload_step_12_uploadListener error=${taskId}, ${e?.printStackTrace()}"  )
            // The exception is kept so syncUploadStates can copy its message into updateErrorMsg.
            uploadStateMap[taskId] = ModelUploadStateBean(taskId, State.ERROR.ordinal, ex = e)

            syncUploadStates()

            // This must come after syncUploadStates, or checkModelTaskComplete would still see the
            // task's old state and not start the group's request.
            dispatchCompletedGroups()
        }

        override fun onProgress(taskId: String, progress: Float) {
            LogUtils.e("Model_upload_step_12_uploadListener progress=${taskId}")

            uploadStateMap[taskId] = ModelUploadStateBean(taskId, State.PROGRESS.ordinal, progress)

            notifyDataIfDue()
        }

        override fun onCompleted(taskId: String) {
            LogUtils.e("Model_upload_step_12_uploadListener completed=${taskId}"  )


            uploadStateMap[taskId] = ModelUploadStateBean(taskId, State.COMPLETED.ordinal)

            syncUploadStates()

            dispatchCompletedGroups()
        }

    }


    /**
     * Capacity 100. offer returns false when the queue is full, and enqueueGroup then falls back
     * to put, which blocks the calling thread until a slot frees up.
     */
    private val uploadQueue: ArrayBlockingQueue<GroupModelDBEntity> by lazy {
        ArrayBlockingQueue<GroupModelDBEntity>(100)
    }


    /**
     * This block sits after fileUploader and uploadListener are declared, because property
     * initializers and init blocks run in declaration order. Moved above them, it would register
     * an uninitialized listener.
     */
    init {
        fileUploader.addListener(uploadListener)
    }


    /**
     * peek leaves the head in the queue while its request is in flight, so enqueueGroup sees a
     * non-empty queue and does not start a second request. The head is polled only in the error
     * callback, in handleSuccess, or for a non-zero state, and each of these calls this method
     * again for the next group.
     */
    private fun processUploadQueue() {
        uploadQueue.peek()?.let { groupModel ->
            LogUtils.e("Model_upload_step_12_uploadListener groupModel = ${groupModel.id}, ${groupModel.name}\uFF0cstate=${groupModel.state} ")
            // Only state 0 is sent to the server. A group that failed keeps its error code as
            // state while all its tasks are still COMPLETED, so a later dispatch enqueues it
            // again, and it is polled here without a request.
            if (groupModel.state == 0) {
                requestClient.createGroupModel(groupModel, object : ResultCallback2<GroupModelInfoBean> {
                    override fun onError(errcode: Int, errmsg: String?, throwable: Throwable?) {
                        LogUtils.e("Model_upload_step_12_uploadListener OnError groupModel = ${groupModel.id}, ${groupModel.name}"  )
                        // The group is polled before the next processUploadQueue call. Without
                        // that, the same head would be peeked and retried.
                        uploadQueue.poll()
                        deleteFileTasks(groupModel.fileTaskList)
                        // The server error code becomes group.state, which makes getDraftList
                        // report 0 and keeps the group from being sent again.
                        setGroupErrorState(errcode, groupModel)
                        EventBus.getDefault().post(GroupModelUploadEvent(groupId = groupModel.id, type = 0))
                        processUploadQueue()
                    }

                    override fun onSuccess(bean: GroupModelInfoBean?) {
                        if (null != bean){
                            // The promo request runs only when discount is above 0 and the group
                            // is shared. Otherwise the created group goes straight to
                            // handleSuccess.
                            if (groupModel.discount > 0L && groupModel.share){
                                // 有折扣的共享模型组先提交促销信息
                                scope.launch {
                                    val list: ArrayList<HashMap<String, Any?>> = arrayListOf()
                                    // The sale date is parsed with the yyyy-MM-dd pattern,
                                    // converted to seconds, and 86399 (24*60*60-1) is added. If
                                    // the date parses to the start of its day, the promo ends one
                                    // second before the next day: a start of 1700000000 gives an
                                    // end of 1700086399.
                                    val endTime = TimeUtils.parseDate(groupModel.saleTime, "yyyy-MM-dd").time/1000 + 24 * 60 * 60 - 1
                                    // With AppFlags.directDiscount the discount is sent as-is;
                                    // otherwise it is sent as 100 minus the discount, so 20
                                    // becomes 80. The start is set 5 seconds before now.
                                    list.add(
                                        hashMapOf(
                                            Pair("targetIds", arrayOf(bean.groupItem?.id)),
                                            Pair("value", if(AppFlags.directDiscount) groupModel.discount else 100 - groupModel.discount),
                                            Pair("start", System.currentTimeMillis() / 1000 - 5),
                                            Pair("end", endTime),
                                            Pair("discountType", 1),
                                            Pair("name", bean.groupItem?.name)
                                        )
                                    )
                                    val discountMap: HashMap<String, Any?> = hashMapOf(
                                        Pair("items", list)
                                    )
                                    val discountRes = postUploadRequest(discountMap)
                                    // postUploadRequest runs on the IO scope. Its result is
                                    // handled on the main thread, where the other subscribers in
                                    // this class also touch the queue and the cached lists.
                                    AndroidSchedulers.mainThread().scheduleDirect {
                                        if (discountRes.code == 0){
                                            handleSuccess(groupModel, bean)
                                        }else{
                                            // A failed promo request takes the error path with
                                            // code -1: the group is polled, its state becomes -1
                                            // and a type 0 event is posted, although
                                            // createGroupModel had already succeeded.
                                            onError(-1, "", null)
                                        }
                                    }
                                }
                            }else{
                                handleSuccess(groupModel, bean)
                            }
                        }else{
                            onError(-1, "", null)
                        }
                    }


                })
            } else {
                uploadQueue.poll()
                processUploadQueue()
            }
        }
    }

    /**
     * Called only after the server created the group. The group is popped, removed from the cache
     * and the database, and its task covers are deleted. A type 2 event then carries a summary
     * bean, or null when groupItem is null, and the next group in the queue is started.
     */
    private fun handleSuccess(groupModel: GroupModelDBEntity, bean: GroupModelInfoBean){

        LogUtils.e("Model_upload_step_12_uploadListener OnSuccess groupModel = ${groupModel.id}, ${groupModel.name}")
        uploadQueue.poll()
        submitGroupAction(groupModel)
        deleteFileTasks(groupModel.fileTaskList)
        // The category is looked up by id in ModelRepository.categoryList. If no entry matches,
        // categoryId and categoryName are sent as empty strings.
        val cBean: CategoryInfoBean? = ModelRepository.categoryList.firstOrNull {
            it.categoryId == groupModel.category
        }
        val simpleBean = bean.groupItem?.let { item ->
            GroupModelSimpleBean<SimpleUserInfo>(
                id = item.id,
                name = item.name,
                covers = item.covers,
                fileSize = item.fileSize,
                modelCount = item.modelCount,
                createTime = item.createTime.toString(),
                categoryId = cBean?.categoryId ?: "",
                categoryName = cBean?.categoryName ?: "",
                share = item.share,
                status = item.status,
                license = item.license,
                isOriginal = item.isOriginal,
                widgetId = item.widgetId,
                widgetName = item.widgetName,
                pricingMethod = item.pricingMethod,
                totalPrice = item.totalPrice,
                payMethod = item.payMethod,
                isPurchased = item.isPurchased,
                isPay = item.isPay,
            )
        }
        EventBus.getDefault().post(GroupModelUploadEvent(groupId = groupModel.id, type = 2, bean = simpleBean))
        processUploadQueue()
    }

    /**
     * Walks every task of every cached group and removes its buffered state, if any. The loop
     * stops as soon as the map is empty. Example: with the map {a, b} and tasks [a, c, b], a is
     * applied, c is skipped, b is applied and the method returns. Entries for task ids not in the
     * cache stay in the map.
     */
    private fun syncUploadStates(){
        groupModelList.forEach { groupModel ->
            groupModel.fileTaskList.forEach { task ->
                val state = uploadStateMap.remove(task.taskId)
                if (state != null){
                    task.uploadState = state.state
                    task.progress = state.progress
                    task.updateErrorMsg = state.ex?.message ?: ""
                }
                if (uploadStateMap.isEmpty()){
                    return
                }
            }
        }
    }

    /**
     * Never throws to the caller: any Throwable is turned into a SimpleResponseBean that carries
     * the code and message from RetrofitThrowable. The discount step can therefore just test code
     * == 0.
     */
    suspend fun postUploadRequest(params: HashMap<String, Any?>): SimpleResponseBean<Any> {
        return try {
            val service = ExtendedRetrofitClient.create(ModelApi::class.java)
            val requestBody = createLoginRequestBody(params)
            service.createPromoModel(requestBody)
        }catch (e: Throwable){
            val error = RetrofitThrowable.transferThrowable(e)
            SimpleResponseBean<Any>().also {
                it.code = error.code.v
                it.msg = error.message ?: ""
            }
        }
    }

    /**
     * The match uses equals against the cached groups, so the state changes on the cached
     * instance, which is the same object the queue holds when the group came from the cache.
     */
    private fun setGroupErrorState(errcode: Int, groupModel: GroupModelDBEntity){
        groupModelList.forEach { group ->
            if (groupModel == group){
                group.state = errcode
            }
        }
    }

    /**
     * Cancels any running manager task for this id and removes the first buffered result with the
     * same id, deleting its covers. The buffered upload state is copied into bean before bean is
     * handed to addTextureTask, so that result is carried over.
     */
    override fun putModelFile(name: String, bean: ModelFileDBEntity) {
        uploadManager.cancelById(bean.id)
        val deleteList = arrayListOf<ModelFileDBEntity>()
        var task: ModelFileDBEntity? = null
        val taskIterator = completeFileList.iterator()

        while (taskIterator.hasNext()) {
            val completeTask = taskIterator.next()
            if (completeTask.id == bean.id) {
                LogUtils.e("Model_upload_step_12_uploadListener addTextureTask bean:${completeTask.id}  hashCode:${hashCode()}")
                taskIterator.remove()
                deleteList.add(completeTask)
                task = completeTask
                break
            }

        }

        deleteFileTasks(deleteList)

        task?.run {
            bean.updateUploadState(this)
        }
        uploadManager.addTextureTask(name, bean)
    }


    /**
     * Only forwards the bean to putModelTaskDirect. No cached list or database record is changed
     * here.
     */
    override fun deleteModelFile(bean: ModelFileDBEntity) {
        uploadManager.putModelTaskDirect(bean)
    }

    override fun updateModelFile(bean: ModelFileDBEntity) {
        LogUtils.e("Model_upload_step_12_uploadListener addTask bean:${bean.id}  hashCode:${hashCode()}")
        uploadManager.putModelTask(bean)
    }

    /**
     * Unlike removeById, this does not stop at the first match. Every buffered task with this
     * hashCode is removed and its covers deleted.
     */
    override fun removeByHashCode(hashcode: Int) {
        uploadManager.cancelByHashCode(hashcode)
        val deleteList = arrayListOf<ModelFileDBEntity>()

        val taskIterator = completeFileList.iterator()

        while (taskIterator.hasNext()) {
            val task = taskIterator.next()

            if (task.hashCode == hashcode ) {
                LogUtils.e("Model_upload_step_12_uploadListener discardAll bean:${task.id}  hashCode:${hashCode()}")
                taskIterator.remove()
                deleteList.add(task)
            }
        }

        deleteFileTasks(deleteList)
    }

    override fun removeById(id: Long) {
        uploadManager.cancelById(id)
        val deleteList = arrayListOf<ModelFileDBEntity>()
        val taskIterator = completeFileList.iterator()

        while (taskIterator.hasNext()) {
            val task = taskIterator.next()

            if (task.id == id ) {
                LogUtils.e("Model_upload_step_12_uploadListener discardTask bean:${task.id}  hashCode:${hashCode()}")
                taskIterator.remove()
                deleteList.add(task)
                break
            }

        }
        deleteFileTasks(deleteList)
    }

    /**
     * 子模型上传完成
     */
    override fun onModelFileResult(bean: ModelFileDBEntity, resultCode: Int) {
        LogUtils.e("Model_upload_step_12_uploadListener uploadModelComplete 子模型上传完成 resultCode:$resultCode  hashCode:${hashCode()}  " +
            "bean-id:${bean.id} name:${bean.name} groupId:${bean.groupId} updateState:${bean.uploadState} localPath:${bean.localPath}" +
            "  " )

        // Results whose groupId does not parse as a Long are ignored entirely. Nothing is updated
        // and the groups are not re-checked.
        if (bean.groupId.toLongOrNull() != null) {
            // Because of subscribeOn(io), this map step updates the cached tasks on an IO thread.
            // The break ends only the inner loop, so a matching task is updated in every group.
            Observable.just(bean)
                .map { task ->
                    // 在所有分组中找到同一 id 的任务并更新状态
                    if (task.groupId.isNotBlank()) {
                        for (group in groupModelList) {
                            for (fileTask in group.fileTaskList) {
                                if (updateMatchingFile(fileTask, bean)) {
                                    break
                                }
                            }
                        }
                    }
                    task
                }
                .flatMap { task ->
                    galleryRequestClient.getFileModel(bean.id, ModelFileDBEntity())
                        .map { dbBean ->
                            if (dbBean.id != 0L) {
                                LogUtils.e("Model_upload_step_12_uploadListener updateUploadState 3333  hashCode:${hashCode()}")
                                task.updateUploadState(bean)
                                galleryRequestClient.isFileStored(task)
                            } else {
                                // 数据库中还没有该任务，先缓存，等分组加载后再更新
                                completeFileList.add(bean)
                                LogUtils.e("Model_upload_step_12_uploadListener uploadModelComplete completeFileList.size = ${completeFileList.size} hashCode:${hashCode()}")
                                Unit
                            }
                        }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { dispatchCompletedGroups() },
                    { LogUtils.e("Model_upload_step_12_uploadListener 子模型上传完成 更新数据失败 error=${it.message}") }
                ).apply { addDisposable(this) }
        }
    }

    /**
     * Does nothing for an empty list. Otherwise it starts the repository's cover deletion without
     * waiting for it and keeps the disposable so release can dispose it.
     */
    private fun deleteFileTasks(deleteList: ArrayList<ModelFileDBEntity>){
        if (deleteList.isNotEmpty()) {
            galleryRequestClient.deleteCoverFiles(deleteList)
                .subscribe()
                .apply { addDisposable(this) }
        }
    }

    /**
     * Changes the given tasks in place and emits the same list. Only picture tasks with a
     * non-empty MD5 get a key of prefixPath/md5.extension, with png when the extension is blank:
     * md5 ab12 and extension jpg give prefix/ab12.jpg. Tasks whose MD5 failed keep their old key.
     */
    fun loadOssInfo(list: ArrayList<ModelFileDBEntity>): Observable<ArrayList<ModelFileDBEntity>> {
        return fileUploader.getOssInfo()
            .map { ossInfo ->
                for (task in list) {
                    if (task.isPicture() && task.fileMd5.isNotEmpty()) {
                        val prefixPath = ossInfo.info?.image?.prefixPath
                        task.fileKey = if (!task.extension.isBlank()) {
                            "$prefixPath/${task.fileMd5}.${task.extension}"
                        } else {
                            "$prefixPath/${task.fileMd5}.png"
                        }
                        task.quickUpload = false
                        task.fileBucket = ossInfo.info?.image?.bucket ?: ""
                    }
                }
                list
            }
    }

    /**
     * Steps in order: MD5 and size, save the pictures, add OSS keys, save again, compress on IO,
     * upload the whole fileTaskList, then save what uploadFiles returns. Each stage's results are
     * written to the database before the next stage runs. The steps before compression run on the
     * subscriber's thread.
     */
    fun uploadGroupModel(
        groupModel: GroupModelDBEntity
    ): Observable<GroupModelDBEntity> {
        LogUtils.e("Model_upload_step_12_uploadListener agroupModel=${groupModel.id}, ${groupModel.name}")
        return Observable.just(groupModel)
            .map { group ->
                computeFileMd5(group.fileTaskList)
                group
            }
            .map { group ->
                val pictures = ArrayList<ModelFileDBEntity>()
                for (task in group.fileTaskList) {
                    if (task.isPicture()) {
                        pictures.add(task)
                    }
                }
                galleryRequestClient.updateTaskListDirect(pictures)
                group
            }
            .flatMap { group -> loadOssInfo(group.fileTaskList).map { _ -> group } }
            .map { group ->
                val pictures = ArrayList<ModelFileDBEntity>()
                for (task in group.fileTaskList) {
                    if (task.isPicture()) {
                        pictures.add(task)
                    }
                }
                galleryRequestClient.updateTaskListDirect(pictures)
                group
            }
            .flatMap { group -> compressGroupImages(group) }
            .flatMap { group ->
                LogUtils.e("Model_upload_step_12_uploadListener groupModel=${group.id}, ${group.name}")
                fileUploader.uploadFiles(group.fileTaskList).map { list ->
                    galleryRequestClient.updateTaskListDirect(list)
                    group
                }
            }
    }

    /**
     * 压缩组内的非 gif 图片，压缩后的路径按顺序写回 zipLocalPath
     */
    fun compressGroupImages(groupModel: GroupModelDBEntity): Observable<GroupModelDBEntity> {
        return Observable.just(groupModel)
            .map { group ->
                val paths = ArrayList<String>()
                for (task in group.fileTaskList) {
                    if (task.isPicture() && !task.extension.equals("gif", true)) {
                        paths.add(task.localPath)
                    }
                }
                fileUploader.compressImages(context, paths)
                for (task in group.fileTaskList) {
                    if (task.isPicture() && !task.extension.equals("gif", true) && paths.isNotEmpty()) {
                        task.zipLocalPath = paths.removeAt(0)
                    }
                }
                group
            }
            .subscribeOn(Schedulers.io())
    }

    // 计算图片文件的MD5，本地文件不存在时按 Uri 读取
    fun computeFileMd5(list: ArrayList<ModelFileDBEntity>) {
        for (model in list) {
            if ( model.isPicture()) {
                val file = File(model.localPath)
                // A local file that exists is hashed directly. A null hash is stored as an empty
                // string here and does not set ERROR.
                if (file.exists()) {
                    model.fileMd5 = FileMd5Utils.fileMd5(file) ?: ""
                    model.fileSize = file.length()
                    continue
                }
                // Below API 26 (Build.VERSION_CODES.O), the Uri is first resolved to a file path.
                // From 26 on, the content is read through a file descriptor.
                val md5 = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) computeUriMd5(
                    model
                ) else computeFdMd5(model)


                // Both null and empty count as failure. The task is marked ERROR and keeps its
                // previous fileMd5.
                if (md5.isNullOrEmpty()) {
                    model.uploadState = State.ERROR.ordinal
                } else {
                    model.fileMd5 = md5
                }
            }
        }
    }

    /**
     * file and content Uris are resolved to a path; any other scheme uses localPath as a path. On
     * success, localPath is rewritten to the resolved path and the size is stored. If hashing
     * returns null, it falls back to the descriptor route.
     */
    fun computeUriMd5(f: ModelFileDBEntity): String? {
        val selected = Uri.parse(f.localPath)
        val selectedPath: String = if ("file" == selected.scheme) {
            UriFileResolver.getFilePath(selected, BaseApplication.appContext) ?: ""
        } else if ("content" == selected.scheme) {
            UriFileResolver.getContentPath(BaseApplication.appContext, selected) ?: ""
        } else
            f.localPath
        val file = File(selectedPath)
        val md5 = FileMd5Utils.fileMd5(file)

        return if (md5 != null) {
            f.localPath = selectedPath
            f.fileSize = file.length()
            md5
        } else {
            computeFdMd5(f)
        }
    }

    fun computeFdMd5(f: ModelFileDBEntity): String? {
        var fd: ParcelFileDescriptor? = null
        var md5: String? = null
        try {
            // The descriptor is opened read-only and closed in finally on every path. A null
            // descriptor returns null, and an exception returns an empty string, which
            // computeFileMd5 treats as failure as well.
            fd = BaseApplication.appContext!!.contentResolver.openFileDescriptor(Uri.parse(f.localPath), "r")
            if (fd != null) {
                f.fileSize = fd.statSize
                md5 = FileMd5Utils.descriptorMd5(fd.fileDescriptor)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtils.e("Model_upload_step_12_uploadListener getFileMd5() error = ${e.message}")
            md5 = ""
        } finally {
            fd?.close()
        }

        return md5
    }


    /**
     * If the queue is empty, the group is added and processing starts at once. Otherwise the group
     * is added only if no equal group is queued, including the one in flight, and processing is
     * not restarted because the head's callback continues the chain.
     */
    fun enqueueGroup(groupModel: GroupModelDBEntity){
        LogUtils.e("Model_upload_step_12_uploadListener putRequest 模型组文件上传完成 通知服务器 groupModel：${groupModel.id}")
        if (uploadQueue.isEmpty()){
            LogUtils.e("Model_upload_step_12_uploadListener putRequest 队列是空的")
            uploadQueue.offer(groupModel)
            processUploadQueue()
        }else if (!uploadQueue.contains(groupModel) && !uploadQueue.offer(groupModel)){
            LogUtils.e("Model_upload_step_12_uploadListener putRequest 队列已经满了 等待插入")
            uploadQueue.put(groupModel)
        }
    }

    fun removeFromCache(groupModel: GroupModelDBEntity){
        val iterator = groupModelList.iterator()
        while (iterator.hasNext()){
            val group = iterator.next()
            if (groupModel == group){
                iterator.remove()
            }
        }
    }


    private fun submitGroupAction(groupModel: GroupModelDBEntity){
        removeFromCache(groupModel)
        galleryRequestClient.removeGroupAsync(groupModel, DelGroupCallback())
    }


    /**
     * 判断组内所有子任务是否已上传完成
     */
    fun checkModelTaskComplete(groupModel: GroupModelDBEntity): Boolean{
        var isComplete = true
        for (child in groupModel.fileTaskList) {
            LogUtils.e("Model_upload_step_12_uploadListener checkModelTaskComplete()  hashCode:${hashCode()}" +
                    " child id:${child.id} name:${child.name} groupId:${child.groupId}" +
                    " updateState:${child.uploadState}" +
                    " localPath:${child.localPath}" )
            if (child.uploadState != State.COMPLETED.ordinal){
                LogUtils.e("Model_upload_step_12_uploadListener not COMPLETED  hashCode:${hashCode()}" +
                        " child id:${child.id} name:${child.name} groupId:${child.groupId}" +
                        " updateState:${child.uploadState} localPath:${child.localPath}" )
                isComplete = false
                break
            }
        }
        galleryRequestClient.updateTaskListAsync(groupModel.fileTaskList)
        return isComplete
    }

    /**
     * Complete groups are collected first and enqueued only after the loop. enqueueGroup can reach
     * handleSuccess, which removes groups from groupModelList, and enqueueing from a separate list
     * keeps that removal out of the forEach.
     */
    private fun dispatchCompletedGroups(){
        LogUtils.e("Model_upload_step_12_uploadListener groupModelList.size:${groupModelList.size}" +
            "  hashCode:${hashCode()}")
        val readyUploadList = arrayListOf<GroupModelDBEntity>()
        groupModelList.forEach { list ->
            val isComplete = checkModelTaskComplete(list)
            LogUtils.e("Model_upload_step_12_uploadListener isComplete:$isComplete  bean：${list.id}" +
                    " size=${list.fileTaskList.size}" +
                    "  hashCode:${hashCode()}")
            if (isComplete) {
                readyUploadList.add(list)
            }
        }
        // Posted on every call, even when no group is complete, as a general refresh signal.
        EventBus.getDefault().post(GroupModelUploadEvent(groupId = 0L, type = 0))

        readyUploadList.forEach {
            enqueueGroup(it)
        }
    }

    /**
     * Only the group id is passed on. The throwable is not part of the event.
     */
    fun notifyGroupUploadError(groupId: Long, throwable: Throwable) {
        EventBus.getDefault().post(GroupModelUploadEvent(groupId = groupId, type = -1))
    }


    fun uploadGroup(groupId: Long){
        LogUtils.e("Model_upload_step_12_uploadListener uploadGroup groupId:$groupId  hashCode:${hashCode()}" +
            "  completeFileList.size =${completeFileList.size}")
        // The loaded group is added to the cache on the main thread if no equal group is there.
        // The same instance then flows downstream, so the merges below change the cached group.
        galleryRequestClient.getGroupModel(groupId)
            .observeOn(AndroidSchedulers.mainThread())
            .map { group ->
                if (!groupModelList.contains(group)) {
                    groupModelList.add(group)
                }
                group
            }
            .observeOn(Schedulers.io())
            .map { group ->
                // 把已上传完成但尚未写入分组的任务合并到分组中
                val iterator = completeFileList.iterator()
                while (iterator.hasNext()) {
                    val complete = iterator.next()
                    LogUtils.e("Model_upload_step_12_uploadListener uploadGroup 循环 completeFileList  bean-id:${complete.id}" +
                            " name:${complete.name} groupId:${complete.groupId} updateState:${complete.uploadState}")
                    // Buffered results for other groups, and results whose groupId does not parse,
                    // stay in completeFileList. A matched result is removed, and a failure from
                    // isFileStored is ignored so the merge goes on.
                    if (complete.groupId.toLongOrNull() != group.id) {
                        continue
                    }
                    for (fileTask in group.fileTaskList) {
                        LogUtils.e("Model_upload_step_12_uploadListener taskid:${fileTask.id} completeModel.id ${complete.id} ")
                        if (fileTask.id == complete.id) {
                            LogUtils.e("Model_upload_step_12_uploadListener updateUploadState 222")
                            fileTask.updateUploadState(complete)
                            iterator.remove()
                            try {
                                galleryRequestClient.isFileStored(fileTask)
                            } catch (e: Throwable) {
                            }
                            break
                        }
                    }
                }
                group
            }
            .flatMap { group ->
                if (group.fileTaskList.any { it.isPicture() }) {
                    uploadGroupModel(group)
                } else {
                    Observable.just(group)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { group ->
                    LogUtils.e("Model_upload_step_12_uploadListener onNext ${group.id}, ${group.name}")
                    dispatchCompletedGroups()
                },
                { e ->
                    LogUtils.e("Model_upload_step_12_uploadListener uploadGroup $e")
                    notifyGroupUploadError(groupId, e)
                }
            ).apply { addDisposable(this) }
    }

    fun loadAllGroupTask() {
        LogUtils.e("Model_upload_step_12_uploadListener loadAllGroupTask ${hashCode()}"  )
        // The cache is used when it is non-empty; otherwise the user's groups are loaded from the
        // database. The filter then removes, in place, groups whose non-empty userId differs from
        // the logged-in user. When the cache is the source, that removes them from the cache
        // itself.
        Observable.just(groupModelList)
            .flatMap { list ->
                if (list.isEmpty()) {
                    LogUtils.e("Model_upload_step_12_uploadListener loadAllGroupTask 1 empty")
                    galleryRequestClient.loadUserGroups()
                } else {
                    LogUtils.e("Model_upload_step_12_uploadListener loadAllGroupTask 2 empty")
                    Observable.just<List<GroupModelDBEntity>>(list)
                }
            }
            .filter { list ->
                // 只保留当前登录用户的任务
                val iterator = (list as ArrayList<GroupModelDBEntity>).iterator()
                while (iterator.hasNext()) {
                    val group = iterator.next()
                    if (group.userId.isNotEmpty() && group.userId != LoginConstant.loginTokenInfo?.userId) {
                        iterator.remove()
                    }
                }
                // If no group is left, nothing is emitted, but onComplete still runs
                // syncUploadStates and dispatchCompletedGroups.
                list.isNotEmpty()
            }
            .flatMap { list ->
                LogUtils.e("Model_upload_step_12_uploadListener loadAllGroupTask 3 ${list.size}")
                Observable.fromIterable(list)
                    .flatMap { group ->
                        // 超过三天仍未完成的任务标记为失败
                        if (group.addTime != 0L && System.currentTimeMillis() - group.addTime > 259200000L) {
                            LogUtils.e("Model_upload_step_12_uploadListener loadAllGroupTask 上传模型超时 addTime:${group.addTime}")
                            Observable.create<GroupModelDBEntity> { emitter ->
                                group.fileTaskList.getOrNull(0)?.uploadState = State.ERROR.ordinal
                                emitter.onNext(group)
                                emitter.onComplete()
                            }
                        } else {
                            uploadGroupModel(group).map { newGroup ->
                                for (task in newGroup.fileTaskList) {
                                    // After the picture pipeline, each fileType 1 task that is not
                                    // COMPLETED is handed to uploadManager again through
                                    // updateModelFile.
                                    if (task.fileType == 1 && task.uploadState != State.COMPLETED.ordinal) {
                                        LogUtils.e("Model_upload_step_12_uploadListener loadAllGroupTask 加载子模型任务 group:${newGroup.name}   model:$task")
                                        updateModelFile(task)
                                    }
                                }
                                newGroup
                            }
                                .doOnError { LogUtils.e("Model_upload_step_12_uploadListener loadAllGroupTask group:${group.id} error:${it.message}") }
                                .onErrorResumeNext(Observable.just(group))
                        }
                    }
                    .onErrorResumeNext(Observable.just(GroupModelDBEntity(0L)))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { group ->
                    LogUtils.e("Model_upload_step_12_uploadListener onNext ${group.id}, ${group.name}")
                    if (group.id != 0L && !groupModelList.contains(group)) {
                        groupModelList.add(group)
                    }
                },
                { LogUtils.e("Model_upload_step_12_uploadListener loadAllGroupTask error:${it.message}") },
                {
                    LogUtils.e("Model_upload_step_12_uploadListener loadAllGroupTask complete")
                    syncUploadStates()
                    dispatchCompletedGroups()
                }
            )
            .apply { addDisposable(this) }
    }

    /**
     * The group is removed from the cache and the database record deleted. Non-picture tasks are
     * then cancelled in uploadManager and picture tasks in fileUploader. The same refresh event is
     * posted on success and on error.
     */
    fun delGroupTask(groupId: Long){
        LogUtils.e("Model_upload_step_12_uploadListener delGroupTask $groupId"  )

        galleryRequestClient.getGroupModel(groupId)
            .map { group ->
                groupModelList.remove(group)
                group
            }
            .flatMap { group ->
                galleryRequestClient.removeGroupRecord(group).map { _ -> group }
            }
            .flatMap { group ->
                // 图片交给文件上传器处理，其余任务从上传管理器移除
                val pictures = ArrayList<ModelFileDBEntity>()
                for (task in group.fileTaskList) {
                    if (task.isPicture()) {
                        pictures.add(task)
                    } else {
                        uploadManager.cancelById(task.id)
                    }
                }
                fileUploader.cancelFiles(pictures)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { EventBus.getDefault().post(GroupModelUploadEvent(groupId = 0L, type = 0)) },
                { EventBus.getDefault().post(GroupModelUploadEvent(groupId = 0L, type = 0)) }
            ).apply { addDisposable(this) }
    }


    /**
     * Matches by id only. The caller's loop stops at the first match within a group.
     */
    fun updateMatchingFile(fileTask: ModelFileDBEntity, bean: ModelFileDBEntity): Boolean {
        if (fileTask.id == bean.id) {
            LogUtils.e("Model_upload_step_12_uploadListener updateUploadState 4444"  )

            fileTask.updateUploadState(bean)

            return true
        }

        return false
    }

    /**
     * The check is strict: with the last sync at 10000, progress at 15000 is skipped and progress
     * at 15001 syncs. Since lastNotifyTime starts at 0, the first progress update after creation
     * always syncs.
     */
    private fun notifyDataIfDue(){
        LogUtils.e("Model_upload_step_12_uploadListener checkNeedNotifyData" )
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastNotifyTime > notifyMillisSecond) {
            lastNotifyTime = currentTime
            syncUploadStates()
        }
    }

    /**
     * Only logs the result of removeGroupAsync. A failed removal is not retried.
     */
    class DelGroupCallback : ResultCallback2<Boolean> {
        override fun onError(errcode: Int, errmsg: String?, throwable: Throwable?) {
            LogUtils.e("Model_upload_step_12_uploadListener delGroupModel false")
        }

        override fun onSuccess(bean: Boolean?) {
            LogUtils.e("Model_upload_step_12_uploadListener delGroupModel true")
        }
    }

}
