/*
 * Manages model file downloads and keeps a shared in-memory cache of task records, keyed by task
 * database id, in step with the local database. Tasks are loaded from the database, resolved to a
 * signed download link through the network repository when needed, renamed to avoid clashes with
 * other cached tasks, and then handed to the download engine. Engine callbacks from either a task
 * listener or a file callback all go through onStart, onProgress, onError and onCompleted, which
 * update the cached record, save it, and report timing. Most database and network work runs on the
 * IO scheduler, with results observed on the main thread. A logout event clears the cache.
 */
package unnamed

import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libdb.bean.ModelDownStatus
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The boolean argument and the "downloadModel" name are passed to the base manager. Each
 * subscription created here is passed to add.
 */
class DownloadModelManager : BaseDownloadManager("downloadModel", true){

    val dbHelper by lazy {//模型数据库接口
        AppDatabaseProvider.getContentRepository(Utils.getApp())
    }
    val netApi by lazy {//模型网络接口
        GroupModelRepository(getServerInterface())
    }
    val progressHelper by lazy {
        // Completed tasks are queued into this helper by onCompleted; it is built lazily from the
        // same database and network objects this class uses.
        DownModelUploadHelper(dbHelper,netApi, getTaskInterface())
    }
    companion object{
        /**
         * Lives in the companion object, so every instance and the static lookups share one map.
         * The key is the task's database id, which addTask2 can re-point to a different record for
         * the same model.
         */
        val modelMap by lazy {//模型信息表缓存 key 任务dbId
            ConcurrentHashMap<String,DownModelInfoBean>()
        }
        /**
         * Filled in onStart and emptied by reportDownloadEvent, so one start time is used for at
         * most one report.
         */
        val startTimeMap by lazy {//用于统计下载耗时
            ConcurrentHashMap<String, Long>()
        }

        class DescendingIdComparator : Comparator<DownModelInfoBean> {
            override fun compare(o1: DownModelInfoBean, o2: DownModelInfoBean): Int {
                // The arguments are reversed, so larger ids come first. The ids are Strings, so
                // they are compared as text: "b" sorts before "a", and "9" sorts before "10".
                return compareValues(o2.id, o1.id)
            }
        }

        /**
         * A null or blank groupId returns every cached task. Any other value keeps only tasks
         * whose groupId matches exactly.
         */
        fun getModelList(groupId: String? = null) : ArrayList<DownModelInfoBean> {
            val list = ArrayList<DownModelInfoBean>()
            LogUtils.d("DownModelManager","getModelList(groupId:$groupId)")
            modelMap.forEach { (_, value) ->
                groupId?.let {
                    if (it.isNotBlank() && it != value.groupId){
                        return@forEach
                    }
                }
                //检测是否已完成的任务该文件是否存在  如果不存在  修改为已删除状态
                if (value.status == ModelDownStatus.STATUS_COMPLETE.index &&
                    (if (value.fileType == 1){
                        FileDownloadUtils.resolveDownloadedFile(value.name,value.fileSize,value.fileFormat) == null
                    }else{
                        ModelFileCache.resolveFile(value.name,value.fileSize,FileNameUtils.getNameFormUrl(value.downloadUrl)) == null
                    })
                    ){
                    value.status = ModelDownStatus.STATUS_DEL.index
                }
                list.add(value)
            }

            // Map iteration order is not defined, so the list is sorted so that callers get a
            // stable newest-first order.
            if (list.size > 1){
                list.sortWith(DescendingIdComparator())
            }
            return list
        }
        fun getModelById(modelId: String): DownModelInfoBean?{
            LogUtils.d("DownModelManager","getModelById(modelId:$modelId)")
            // This is a linear scan of the whole cache. If several records share a modelId,
            // whichever one the map yields first is returned.
            modelMap.forEach { (_, value) ->
                if (value.modelId == modelId) {
                    return value
                }
            }
            return null
        }
    }
    init {
        // Registration is needed so that onMessageEvent receives logout events.
        EventBus.getDefault().register(this)
    }
    override fun initLocalData(){
        LogUtils.e("DownModelManager","initLocalData")
        // The database is read only when the cache is empty, so entries already in memory are
        // never overwritten. In either case, every task flagged as a work task is then resumed
        // through continueTask3.
        Observable.just(modelMap)
            .flatMap { map ->
                if (map.isEmpty()) {
                    LogUtils.e("DownModelManager", "loadAllGroupTask(内存数据为空)")
                    // This reads the records of the currently logged-in user. Rows whose id is
                    // already cached are skipped.
                    return@flatMap dbHelper.observeAllDownModels(LoginConstant.userInfo?.profileUserInfo?.base?.userId.toString())
                        .map {
                            it.forEach { dbInfo ->
                                if (!modelMap.containsKey(dbInfo.id)) {
                                    modelMap[dbInfo.id] = dbInfo
                                }
                            }
                            return@map modelMap
                        }
                } else {
                    LogUtils.e("DownModelManager", "loadAllGroupTask(内存数据不为空)")
                    return@flatMap Observable.just(modelMap)
                }
            }
            .map {
                // This step runs for each emission from the database observable, so a record that
                // is still a work task is resumed again on each emission.
                it.forEach { (key, value) ->
                    if (value.isWorkTask){
                        continueTask3(key)
                    }
                }
                Unit
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({},{},{})
            .also {
                add(it)
            }
    }
    override fun loadGroup(groupId: String){
        // Every task of the group stored in the database is removed through removeTask3. That
        // deletes its database row and local file, and cancels its download.
        Observable.create<DownModelInfoBean> { emitter ->
            dbHelper.findDownModelsByGroup(LoginConstant.userInfo?.profileUserInfo?.base?.userId.toString(),groupId).forEach { dbInfo ->
                removeTask3(dbInfo.id)
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({})
            .also {
                add(it)
            }
    }
    override fun addTask2(dbId: String){
        LogUtils.e("DownModelManager","addTask(dbId:$dbId)")
        // Looks up the new row, then checks the cache for a record with the same modelId.
        dbHelper.observeDownModel(LoginConstant.userInfo?.profileUserInfo?.base?.userId.toString(), dbId)
            .subscribeOn(Schedulers.io())
            .flatMap {
                //当新增任务之前  检测是否已存在该模型  如果已存在 再查看模型文件是否存在
                val modeDownBean = getModelById(it.modelId)
                // The existing record is moved under the new dbId and takes the new id. As a
                // result, the model keeps one cache entry, and it ends up at the new task's
                // position in the sort order.
                if (modeDownBean != null){
                    modelMap.remove(modeDownBean.id)
                    modeDownBean.id = it.id
                    modelMap[dbId] = modeDownBean
                    val existence = if (it.fileType == 1){
                        FileDownloadUtils.resolveDownloadedFile(it.name,it.fileSize,it.fileFormat) != null
                    }else{
                        ModelFileCache.resolveFile(it.name,it.fileSize,FileNameUtils.getNameFormUrl(it.downloadUrl)) != null
                    }
                    // Nothing is downloaded again only when the old record is not marked deleted
                    // and its file still exists. Otherwise, a fresh link is fetched and the
                    // download restarts.
                    return@flatMap if (modeDownBean.status != ModelDownStatus.STATUS_DEL.index && existence){
                        LogUtils.e("DownModelManager 新增任务列表已存在  修改顺序")
                        Observable.just(modeDownBean)
                    }else{
                        if (!existence) {
                            modeDownBean.status = ModelDownStatus.STATUS_DEL.index
                            saveModelInfo(modeDownBean)
                        }
                        LogUtils.e("DownModelManager 新增任务列表已存在  本地文件被删除")
                        fetchModelAsync(modeDownBean.id)
                    }
                }
                // Reached only when no cached record has this modelId.
                modelMap[dbId] = it
                fetchModelAsync(dbId)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

            },{
                // Errors are reported against the record now cached under dbId, which may be the
                // re-keyed existing record.
                modelMap[dbId]?.let { it1 ->
                    onError(it1,it)
                }
            })
            .also {
                add(it)
            }
    }

    /**
     * 替换信息  会员用户暂停未完成的工作中任务
     * 重新获取下载链接后再开始下载
     */
    fun refreshDownloadLinks() {
        LogUtils.e("DownModelManager 开通会员收到通知替换下载链接")
        // Non-VIP users keep their current links.
        if (!LoginConstant.isVip){
            return
        }
        kotlin.runCatching {
            modelMap.forEach { (key, value) ->
                if (!value.finish && !value.accOpen){
                    if (value.isWorkTask){
                        pauseTask3(key)
                    }
                    LogUtils.e("DownModelManager 替换信息 info:$value")
                    Observable.just(key)
                        .flatMap {//再获取下载链接信息开始下载
                            // isNewTask is false, so the task keeps its current name when it
                            // restarts.
                            fetchModelAsync(it, false)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({

                        },{
                            LogUtils.e("DownModelManager 替换信息 error:${it.message}")
                        }).also {
                            add(it)
                        }
                }
            }
        }.onFailure {
            // This catches only exceptions thrown while walking the map. Errors from each refetch
            // go to that chain's own error handler.
            LogUtils.e("DownModelManager 开通会员收到通知替换下载链接执行异常 error:${it.message}")
        }
    }

    /**
     * 检查下载链接是否为空或已过期
     * 然后确定是否需要重新获取下载链接
     * @return 对应的模型信息  成功的时候带有下载链接
     */
    fun getModelWithUrl(info: DownModelInfoBean): Observable<DownModelInfoBean> {
        // Records with fileType 1 pass through unchanged; no link check or request is made.
        if (info.fileType == 1){
            return Observable.just(info)
        }
        return if (info.downloadUrl.isBlank() || !info.isNotExpireTime){
            // A record with an orderId asks for the link through the order-based request.
            // Otherwise, the link is requested by modelId alone.
            if (info.orderId.isNotBlank()){
                netApi.getModeDownRequest(info.modelId, info.orderId, 0)
            }else{
                netApi.getModeDown(info.modelId, 0)
            }.flatMap { response ->
                if (response.code == 0 && !response.result?.signUrl.isNullOrBlank()) {
                    info.updateDownUrl(response.result?.signUrl!!,response.result!!.expire, 0, LoginConstant.isVip)
                    saveModelInfo(info)
                    Observable.just(info)
                }else{
                    Observable.error(Throwable("getDownLoadUrl() error: code:${response.code} msg:${response.msg}"))
                }
            }
        }else{
            Observable.just(info)
        }
    }
    /**
     * 前置链接地址为空时 应该调用用fetchModelAsync
     * 调用该方法是直接使用模型信息的下载地址下载
     */
    fun startDownload(info: DownModelInfoBean,fileName: String){
        // Both callback objects forward to the same handlers, so a task's state changes the same
        // way whichever path the engine reports through.
        val listener = object : DefaultTaskListener() {

            override fun onCanceled(taskId: Int, tag: String) {
                onCanceled(info)
            }

            override fun onProgress(taskId: Int, tag: String, progress: Float, totalLength: Long, speed: Int) {
                onProgress(info,progress,totalLength)
                // Non-positive speed readings are ignored, so the last positive speed stays
                // visible.
                if (speed>0){
                    info.speed = speed
                }
            }
            override fun onError(taskId: Int, tag: String, exception: Exception) {
                onError(info, exception)
            }

            override fun onCompleted(taskId: Int, tag: String, retFile: File?, extData: String?) {
                val filePath = retFile?.absolutePath ?: ""
                onCompleted(info,filePath)
            }

            override fun onStart(taskId: Int, tag: String) {
                onStart(taskId,info)
            }
        }
        val fileCallBack = object : FileCallback {

            override fun onError(e: Throwable) {
                onError(info, e)
            }

            override fun onFileReady(filePath: String) {
                onCompleted(info,filePath)
            }

            // A finished file task is treated as a start, which stores the taskId and records the
            // start time.
            override fun onFileTaskDone(filePath: String, taskId: Int) {
                onStart(taskId,info)
            }
        }
        if (info.fileType == 1){
            // Records with fileType 1 use the format-aware download call with fileFormat. Other
            // records use the plain file download.
            downloadFormatFile(info.downloadUrl, info.fileSize, fileName, info.fileFormat, info.taskId, listener, fileCallBack)
        }else{
            downloadFile(info.downloadUrl, info.fileSize, listener, fileCallBack, "", fileName, info.taskId)
        }
    }
    fun onStart(taskId: Int,info: DownModelInfoBean){
        LogUtils.e("DownModelManager start() taskId = $taskId")
        info.taskId = taskId
        info.status = ModelDownStatus.STATUS_START.index
        // Marks the start of the period that reportDownloadEvent measures.
        startTimeMap[info.id] = System.currentTimeMillis()
        saveModelInfo(info)
    }
    fun onProgress(info: DownModelInfoBean,progress: Float,totalLength: Long){
        LogUtils.e("DownModelManager progress() taskId = ${info.taskId}  progress = $progress")
        // A non-positive total length leaves the known file size unchanged.
        if (totalLength > 0){
            info.fileSize = totalLength
        }
        // Progress is kept at the scale that onCompleted fills as 100 * 1000. For example, a
        // reading of 45.6 is stored as 45600. This value is kept only in memory; onProgress does
        // not save it.
        info.progress = (progress * 1000).toInt()
    }
    fun onCanceled(info: DownModelInfoBean){
        LogUtils.e("DownModelManager canceled() taskId = ${info.taskId}")
        info.status = ModelDownStatus.STATUS_STOP.index
        saveModelInfo(info)
    }
    fun onError(info: DownModelInfoBean,throwable: Throwable){
        LogUtils.e("DownModelManager error() taskId = ${info.taskId}  error:${throwable.message}")
        // Clearing taskId marks the record as having no running engine task.
        info.taskId = 0
        info.status = ModelDownStatus.STATUS_ERROR.index
        saveModelInfo(info)
        // An error is reported as an incomplete download, with the time elapsed since the last
        // start.
        reportDownloadEvent(info, 0)
    }
    fun onCompleted(info: DownModelInfoBean,filePath: String){
        LogUtils.e("DownModelManager completed() taskId = ${info.taskId} filePath = $filePath")
        val file = File(filePath)
        // An empty path gives File(""), whose length is 0, so the size reported by earlier
        // progress is kept.
        val length = file.length()
        if (length > 0){
            info.fileSize = length
        }
        info.taskId = 0
        info.status = ModelDownStatus.STATUS_COMPLETE.index
        info.progress = 100 * 1000
        saveModelInfo(info)
        reportDownloadEvent(info,1)
        // Enqueued only after the completed state has been queued for saving.
        progressHelper.enqueueTask(info)
    }

    /**
     * 更新本地的任务信息
     */
    fun saveModelInfo(info: DownModelInfoBean){
        Observable.create<DownModelInfoBean> { emitter ->
            val userId = LoginConstant.userInfo?.profileUserInfo?.base?.userId.toString()
            // If no stored row exists, or the stored row has a blank countTag, the record's
            // countTag is cleared before writing. A failed lookup is logged, and the save still
            // goes ahead.
            runCatching {
                val findDbInfo = dbHelper.findDownModelByIds(userId, info.modelId, info.groupDbId)
                if (findDbInfo == null || findDbInfo.countTag.isNullOrBlank()){
                    info.countTag = ""
                }
            }.onFailure {
                LogUtils.e("DownModelManager  updateModel findDbInfo error:${it.message}")
            }
            info.userId = userId
            // A failed insert is only logged by the subscriber. The caller is not told.
            if (dbHelper.insertDownModel(info)){
                emitter.onNext(info)
                emitter.onComplete()
            }else{
                emitter.onError(RetrofitThrowable(message = "insert db error"))
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

            },{
                LogUtils.d("createModel", it)
            })
            .also {
                add(it)
            }
    }
    /**
     * 从缓存中取出任务  获取下载链接信息后开始下载任务
     * 链接信息过期 应该调用该方法
     * @param key 任务表的id
     * @param isNewTask 是否为新增任务  新增任务时才检测文件重名
     * @return 对应的模型信息
     */
    fun fetchModelAsync(key: String,isNewTask: Boolean = true): Observable<DownModelInfoBean> {
        return Observable.just(key)
            .map {
                // A key missing from the cache makes this throw. RxJava turns that into an error
                // for the subscriber rather than a crash.
                modelMap[key]!!
            }.flatMap { it1 ->//再获取下载链接信息开始下载
                getModelWithUrl(it1)
            }.map { it1 ->
                if (isNewTask) {
                    LogUtils.e("DownModelManager singleDownObservable() 获取文件名称")
                    var existingFileName = ""
                    // Looks at every other cached task whose name starts with this task's name. If
                    // several match, the one seen last in map iteration order is used.
                    modelMap.forEach { (mapKey, mapValue) ->
                        if (key != mapKey) {
                            if (mapValue.name.startsWith(it1.name)) {
                                existingFileName = mapValue.name
                            }
                        }
                    }
                    if (it1.fileType == 1) {
                        it1.name =
                            FileDownloadUtils.makeUniqueName(existingFileName, it1.name)
                    } else {
                        // An exact match becomes the base name plus "(1)". Otherwise,
                        // buildCopyName raises the number in the matched name. For example, a
                        // match of "cube(2)" for "cube" gives "cube(3)". With no match,
                        // existingFileName stays empty and buildCopyName returns the name without
                        // its suffix.
                        it1.name = if (existingFileName == it1.name) {
                            "${FileNameUtils.getNameWithoutSuffix(existingFileName)}(1)"
                        } else {
                            buildCopyName(
                                existingFileName,
                                FileNameUtils.getNameWithoutSuffix(it1.name)
                            )
                        }
                    }
                }
                it1
            }.map { it1 ->
                startDownload(it1,it1.name)
                it1
            }
    }
    /**
     * 取出已存在文件名末尾括号中的序号  生成序号加一的新名称
     */
    fun buildCopyName(fileName: String, oldName: String): String{
        val last = fileName.lastIndexOf(")")
        val indexOf = fileName.lastIndexOf("(")
        // A number is taken only when "(" comes before the last ")". For "cube(2)", last is 6 and
        // indexOf is 4, so number is "2".
        val number = if (indexOf < last && indexOf != -1) {
            fileName.substring(indexOf + 1, last)
        } else {
            ""
        }
        if (number.isNotEmpty()) {
            try {
                val value = Integer.parseInt(number)
                return "$oldName(${value + 1})"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return oldName
    }
    /**
     * 清空内存中的任务缓存
     */
    fun clearModelCache(){
        // Only memory is cleared. Records stay in the database and are read back by the next
        // initLocalData, because the cache is then empty.
        modelMap.clear()
    }
    /**
     * 移除任务  并删除对应的本地文件
     */
    override fun removeTask3(dbId: String) {
        LogUtils.e("DownModelManager removeTask(dbId:$dbId)")
        if (modelMap.containsKey(dbId)) {
            val downModelInfoBean = modelMap[dbId]
            // The database row is removed before the cache entry is dropped. Both happen
            // regardless of the task's state.
            insertModelAsync(downModelInfoBean!!)
            modelMap.remove(dbId)
            // A completed task loses its final file. Any other task loses its temporary file,
            // which is named from the record's name and either its format or the file name in its
            // URL.
            val file = if (downModelInfoBean.fileType == 1){
                if (downModelInfoBean.status == ModelDownStatus.STATUS_COMPLETE.index){
                    FileDownloadUtils.getDownloadFile(downModelInfoBean.name, downModelInfoBean.fileFormat)
                } else {
                    FileDownloadUtils.getTempFile(downModelInfoBean.name, downModelInfoBean.fileFormat)
                }
            }else{
                if (downModelInfoBean.status == ModelDownStatus.STATUS_COMPLETE.index){
                    ModelFileCache.getFile(downModelInfoBean.name, FileNameUtils.getNameFormUrl(downModelInfoBean.downloadUrl))
                } else {
                    ModelFileCache.getTempFile(downModelInfoBean.name, FileNameUtils.getNameFormUrl(downModelInfoBean.downloadUrl))
                }
            }
            file.delete()
            DownloadManager2.getInstance().cancel(downModelInfoBean.taskId)
        }
    }
    /**
     * 暂停任务
     */
    override fun pauseTask3(dbId: String) {
        LogUtils.e("DownModelManager pauseTask(dbId:$dbId)")
        if (modelMap.containsKey(dbId)) {
            val downModelInfoBean = modelMap[dbId]
            // Pausing only cancels the engine task. Any change of stored state is left to the
            // callbacks passed in startDownload.
            downModelInfoBean?.taskId?.let {
                DownloadManager2.getInstance().cancel(it)
            }
        }
    }

    /**
     * 继续任务
     */
    override fun continueTask3(dbId: String) {
        LogUtils.e("DownModelManager continueTask(dbId:$dbId)")
        if (modelMap.containsKey(dbId)) {
            // This passes isNewTask = false, so resuming keeps the task's name and skips the
            // duplicate-name check against the other cached tasks.
            fetchModelAsync(dbId, false)
                .subscribe({
                    LogUtils.e("DownModelManager continueTask() 继续任务执行成功")
                },{
                    LogUtils.e("DownModelManager continueTask() 继续任务失败  error:${it.message}")
                    // A failure marks the task as errored and saves that state.
                    modelMap[dbId]?.let { it1 ->
                        onError(it1,it)
                    }
                })
                .also {
                    add(it)
                }
        }
    }

    /**
     * 取消任务
     */
    override fun cancelTask3(dbId: String) {
        LogUtils.e("DownModelManager cancelTask(dbId:$dbId)")
        if (modelMap.containsKey(dbId)) {
            val downModelInfoBean = modelMap[dbId]
            // Does the same as pauseTask3: the engine task is cancelled and the cache entry is
            // kept.
            downModelInfoBean?.taskId?.let {
                DownloadManager2.getInstance().cancel(it)
            }
        }
    }

    /**
     * 在数据库中移除该任务信息
     */
    fun insertModelAsync(modelInfoBean: DownModelInfoBean) {
        Observable.create<DownModelInfoBean> { emitter ->
            if (dbHelper.removeDownModel(modelInfoBean)){
                emitter.onNext(modelInfoBean)
                emitter.onComplete()
            }else{
                emitter.onError(RetrofitThrowable(message = "insert db error"))
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            },{
                LogUtils.d("createModel", it)
            })
            .also {
                add(it)
            }
    }
    fun reportDownloadEvent(info: DownModelInfoBean,isComplete: Int) {
        // Removing the start time means a second report for the same run gets a duration of 0.0.
        val startTime = startTimeMap.remove(info.id) ?: 0L
        val duration = if (startTime > 0) {
            (System.currentTimeMillis() - startTime) / 1000.0
        } else {
            0.0
        }
        val params = JSONObject()
        // The file size is sent in whole kilobytes by integer division. For example, 5,242,880
        // bytes is sent as 5120.
        params.put("file_size", info.fileSize / 1024)
        // Duration is in seconds with two decimals. For example, 1530 ms is sent as "1.53".
        params.put("duration", String.format("%.2f", duration))
        params.put("isComplete", isComplete)
        // The 3mf id is added only when fileFormat contains "3mf", in any letter case.
        if (info.fileFormat.contains("3mf",true)){
            params.put("model_3mf_id", info.modelId)
        }
        val json = JSONObject()
        json.put("event_key", "model_download_speed")
        json.put("model_id", info.modelId)
        json.put("event_info", params.toString())
        SensorsTracker.trackEventWithProps("cxy_event", json)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        // Only logout is handled. Every other login event type is ignored.
        when (event.eventType) {
            LoginEvent.LOGIN_OUT -> {
                clearModelCache()
            }
            else -> {}
        }
    }
}
