/*
 * Tracks child model files through two lists shared by every instance: files whose tasks are still
 * running (uploadedModels) and files whose own upload has reported a result (completedModels). It
 * then sends finished models to the cloud one at a time. The ModelFileCallback methods, called by
 * ModelUploadManager, move entries between the lists. onModelFileResult moves a file into
 * completedModels and reloads it from the repository; on result code 200 it hands the file to
 * addToQueue. The bounded pendingQueue feeds uploadNextModel, which leaves the head in the queue
 * while its upload runs, polls it only in the callback, then starts the next.
 */
package unnamed

import android.content.Context
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libdb.bean.State
import com.rentetia.libutils.LogUtils
import com.rentetia.modulemodel.events.ModelFileTaskEvent
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import java.util.concurrent.ArrayBlockingQueue
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.ObservableSource

/**
 * The same CompositeDisposable is handed to ApiRequestBuilder, the repository and cloudApi, so
 * their subscriptions are collected in one place.
 */
class ChildModelUploadManager(
    val context: Context,
    val uploadManager: ModelUploadManager,
    compositeDisposable: CompositeDisposable = CompositeDisposable()
) : ApiRequestBuilder(compositeDisposable), ModelFileCallback {
    companion object {
        /**
         * Lives in the companion object, so all instances read and change the same list; it holds
         * files submitted to uploadManager whose result has not arrived yet.
         */
        private val uploadedModels = ArrayList<ModelFileDBEntity>()
        /**
         * Holds files whose own upload reported a result; they stay here until the cloud upload
         * callback, removeById, removeByHashCode or removeCompletedModel takes them out.
         */
        private val completedModels = ArrayList<ModelFileDBEntity>()

        @JvmStatic
        fun getAllModels(): List<ModelFileDBEntity> {
            // Returns a new list: uploaded entries first, then completed ones, so a file held in
            // both lists appears twice.
            return ArrayList<ModelFileDBEntity>().also {
                it.addAll(ArrayList(uploadedModels))
                it.addAll(ArrayList(completedModels))
            }
        }
    }

    private val repository: ModelGroupRepository = ModelGroupRepository(context, compositeDisposable)
    private val tagName: String = "ModelUploadChild"

    /**
     * 最多等待100条数据
     */
    private val pendingQueue: ArrayBlockingQueue<ModelFileDBEntity> by lazy { createQueue() }

    private val cloudApi: GroupModelRepository = GroupModelRepository(compositeDisposable)

    private fun createQueue(): ArrayBlockingQueue<ModelFileDBEntity> {
        return ArrayBlockingQueue(100)
    }

    private fun getUploadQueue(): ArrayBlockingQueue<ModelFileDBEntity> {
        return pendingQueue
    }

    private fun addToQueue(bean: ModelFileDBEntity) {
        // The file's own upload result and the page's upload command both hand a finished file here; only one that is
        // still finished and not yet queued is added to its model, so the file is added once.
        if (completedModels.none { it.id == bean.id } || getUploadQueue().any { it.id == bean.id }) return
        //最多等待100条数据
        if (getUploadQueue().isEmpty()) {
            getUploadQueue().offer(bean)
            uploadNextModel()
            return
        }
        // With 100 entries already queued, put waits on a background thread until a callback
        // polls one out.
        if (!getUploadQueue().offer(bean)) {
            Schedulers.io().scheduleDirect { getUploadQueue().put(bean) }
        }
    }

    /**
     * Removes every entry whose hashCode property equals the argument and returns them in list
     * order; an empty result means nothing matched.
     */
    private fun takeByHashCode(
        hashcode: Int,
        list: ArrayList<ModelFileDBEntity>
    ): ArrayList<ModelFileDBEntity> {
        return ArrayList<ModelFileDBEntity>().also {
            with(list.iterator()) {
                while (hasNext()) {
                    val next = next()
                    if (next.hashCode == hashcode) {
                        it.add(next)
                        remove()
                    }
                }
            }
        }
    }

    /**
     * Removes only the first entry with the given id and returns it, or null when none matches.
     */
    private fun takeById(
        id: Long,
        list: ArrayList<ModelFileDBEntity>
    ): ModelFileDBEntity? {
        return with(list.iterator()) {
            var entity: ModelFileDBEntity? = null
            while (hasNext()) {
                val next = next()
                if (next.id == id) {
                    entity = next
                    remove()
                    break
                }
            }
            entity
        }
    }

    /**
     * An empty list makes no repository call. The delete subscription is kept in the shared
     * disposables.
     */
    private fun deleteModels(deleteList: ArrayList<ModelFileDBEntity>) {
        if (deleteList.isNotEmpty()) {
            repository.deleteCoverFiles(deleteList)
                .subscribe()
                .let { addDisposable(it) }
        }
    }

    private fun saveFailedModel(modelFileDBEntity: ModelFileDBEntity) {
        repository.removeFileAsync(modelFileDBEntity, NoOpBooleanCallback())
    }

    class NoOpBooleanCallback : ResultCallback2<Boolean> {
        override fun onSuccess(t: Boolean?) {}
        override fun onError(code: Int, msg: String?, throwable: Throwable?) {}
    }

    /**
     * 移除一个已经完成的任务
     */
    fun removeCompletedModel(bean: ModelFileDBEntity) {
        // contains checks equality, while takeById matches by id. Afterwards updateModelFile
        // passes its completedModels check, re-adds the bean to uploadedModels and submits it
        // again through putModelTask.
        if (completedModels.contains(bean)) {
            takeById(bean.id, completedModels)
            //内存清空
            updateModelFile(bean)
        }
    }

    /**
     * 根据hashcode处理已完成的子模型
     */
    fun uploadByHashCode(hashcode: Int) {
        // subscribeOn(io) applies only to just(); after observeOn, both findCompletedByHash and
        // handleUploadList run on the main thread.
        Observable.just(hashcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { findCompletedByHash(hashcode, it) }
            .subscribe({
                handleUploadList(it)
            }, { e ->
                logUploadCompleteError(e)
            })
            .let { addDisposable(it) }
    }

    /**
     * Example: bean id 7 sits in completedModels and not in uploadedModels. Its completed copy is
     * removed and its cover files deleted, and that copy's upload state is copied onto bean. Bean
     * is then added to uploadedModels and passed to addTextureTask.
     */
    override fun putModelFile(name: String, bean: ModelFileDBEntity) {
        //从队列移除
        uploadManager.cancelById(bean.id)
        //判断 completedModels 是否包含
        val list = ArrayList<ModelFileDBEntity>()
        var entity: ModelFileDBEntity? = null
        with(completedModels.iterator()) {
            while (hasNext()) {
                val next = next()
                if (next.id == bean.id) {
                    entity = next
                    LogUtils.e("Model_upload_step_12_uploadListener addTextureTask bean:${next.id}  hashCode:${this@ChildModelUploadManager.hashCode()}")
                    remove()
                    list.add(next)
                    break
                }
            }
        }
        if (list.isNotEmpty()) {
            //移除文件
            deleteModels(list)
        }
        if (entity != null) {
            bean.updateUploadState(entity!!)
        }
        // When an equal bean is already tracked, the stored instance is submitted instead of the
        // incoming one. The method returns without submitting if no stored entry has the same id.
        if (uploadedModels.contains(bean)) {
            val uploadTask = uploadedModels.firstOrNull {
                it.id == bean.id
            } ?: return
            uploadManager.addTextureTask(name, uploadTask)
        } else {
            uploadedModels.add(bean)
            uploadManager.addTextureTask(name, bean)
        }
    }

    /**
     * Files already completed are ignored. Others are recorded and submitted with
     * putModelTaskDirect, whereas updateModelFile uses putModelTask.
     */
    override fun deleteModelFile(bean: ModelFileDBEntity) {
        if (completedModels.contains(bean)) {
            return
        }
        uploadedModels.add(bean)
        uploadManager.putModelTaskDirect(bean)
    }

    override fun updateModelFile(bean: ModelFileDBEntity) {
        if (completedModels.contains(bean)) {
            return
        }
        uploadedModels.add(bean)
        uploadManager.putModelTask(bean)
    }

    /**
     * 根据hashcode模型取消任务
     */
    override fun removeByHashCode(hashcode: Int) {
        // Matches are taken out of both lists, so neither keeps an entry with this hashCode.
        val list = ArrayList<ModelFileDBEntity>().also {
            it.addAll(takeByHashCode(hashcode, uploadedModels))
            it.addAll(takeByHashCode(hashcode, completedModels))
        }
        if (list.isNotEmpty()) {
            //移除文件
            deleteModels(list)
        }
        // uploadManager is told to cancel even when no tracked entry matched.
        uploadManager.cancelByHashCode(hashcode)
    }

    /**
     * 根据id模型取消任务
     */
    override fun removeById(id: Long) {
        // At most one entry is taken from each list, so the delete call gets zero, one or two
        // entities.
        val list = ArrayList<ModelFileDBEntity>()
        takeById(id, uploadedModels)?.also {
            list.add(it)
        }
        takeById(id, completedModels)?.also {
            list.add(it)
        }
        //移除文件
        deleteModels(list)
        uploadManager.cancelById(id)
    }

    /**
     * 上传完成回调
     */
    override fun onModelFileResult(bean: ModelFileDBEntity, resultCode: Int) {
        // Only tracked beans are handled. The bean moves to completedModels before the database
        // lookup, so it stays there whatever the resultCode.
        if (uploadedModels.contains(bean)) {
            //移除并加入完成队列
            takeById(bean.id, uploadedModels)
            completedModels.add(bean)
            repository.getFileModel(bean.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleUploadResponse(resultCode, bean, it)
                }, {
                    logUploadModelCompleteError(it)
                })
                .let { addDisposable(it) }
        }
    }

    private fun logUploadModelCompleteError(it: Throwable) {
        LogUtils.e("ChildModelUploadManager  uploadModelComplete() error = ${it.message}")
    }

    private fun handleUploadResponse(
        resultCode: Int,
        bean: ModelFileDBEntity,
        it: ModelFileDBEntity?
    ) {
        // A missing database record or any code other than 200 leaves the bean in completedModels
        // without queuing it.
        if (it != null && resultCode == 200) {
            //子文件上传结束
            EventBus.getDefault().post(ModelFileTaskEvent(0L))
            //加入别的队列
            addToQueue(bean)
        }
    }

    /**
     * 是否全部完成
     */
    private fun isAllTasksCompleted(model: ModelFileDBEntity): Boolean {
        // An empty fileTaskList passes the loop, and the model's own uploadState alone decides the
        // result.
        for (task in model.fileTaskList) {
            if (task.uploadState != State.COMPLETED.ordinal) {
                return false
            }
        }
        return model.uploadState == State.COMPLETED.ordinal
    }

    /**
     * 初始化加载所有的模型任务
     */
    fun loadAllModelFiles() {
        // With an empty memory list, tasks are read from the database and isShowSub entries are
        // dropped; otherwise the in-memory list itself is passed on.
        Observable.just(uploadedModels)
            .map { //内存中没有任务数据时，从数据库中查询，并去掉 isShowSub 的数据
                if (it.isEmpty()) {
                    LogUtils.d(tagName, "ChildModelUploadManager loadAllModelFileTask 1 empty")
                    (repository.loadFileTasks() as ArrayList<ModelFileDBEntity>).apply {
                        with(iterator()) {
                            while (hasNext()) {
                                val next = next()
                                if (next.isShowSub) {
                                    remove()
                                }
                            }
                        }
                    }
                } else {
                    it
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                with(it.iterator()) {
                    while (hasNext()) {
                        val next = next()
                        // Example: memory already holds 3 files, so the same list comes back,
                        // every entry is contained, and nothing is submitted again.
                        if (!uploadedModels.contains(next)) {
                            //添加进本地内存
                            updateModelFile(next)
                        }
                    }
                }
            }, {
                LogUtils.d(tagName, "ChildModelUploadManager loadAllModelFileTask error:$it")
            }, {
                LogUtils.d(tagName, "ChildModelUploadManager loadAllModelFileTask complete")
            })
            .let { addDisposable(it) }
    }

    /**
     * 上传逻辑
     */
    private fun uploadNextModel() {
        // peek instead of poll keeps the model at the head during the request, so addToQueue sees
        // a non-empty queue and starts no second upload.
        val model = getUploadQueue().peek()
        if (model != null) {
            cloudApi.uploadModelFile(model, object : ResultCallback2<GroupModelInfoBean> {
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    //上传失败
                    EventBus.getDefault().post(ModelFileTaskEvent(0L, code, model = model))
                    //出队删除
                    getUploadQueue().poll()
                    deleteModels(arrayListOf(model))
                    //完成队列中移除
                    takeById(model.id, completedModels)
                    // A 512 code sends the model to removeFileAsync. Any other error code puts it
                    // back into uploadedModels.
                    if (code == 512) {
                        saveFailedModel(model)
                    } else {
                        uploadedModels.add(model)
                    }
                    uploadNextModel()
                }

                override fun onSuccess(t: GroupModelInfoBean?) {
                    //出队删除
                    getUploadQueue().poll()
                    deleteModels(arrayListOf(model))
                    //完成队列中移除
                    takeById(model.id, completedModels)
                    // On success the model is also passed to removeFileAsync, and then an event
                    // with code 2 is posted.
                    saveFailedModel(model)
                    if (t != null) {
                        // The event carries the model rebuilt by groupItem.createDel from the
                        // response's childs, or null when groupItem is null.
                        val realModel = t.groupItem?.createDel(t.childs)
                        EventBus.getDefault()
                            .post(ModelFileTaskEvent(0L, 2, realModel, model))
                        uploadNextModel()
                    } else {
                        EventBus.getDefault().post(ModelFileTaskEvent(0L, 2, null, model))
                        uploadNextModel()
                    }
                }
            })
        }
    }

    fun releaseResources() {
        repository.release()
        cloudApi.release()
        clearDisposables()
    }

    /**
     * On the io thread the matching uploaded entry is marked START, then reloaded from the
     * database with that state copied on; putModelTask runs on the main thread. If no uploaded
     * entry has the id, m!! throws and the error handler only logs it.
     */
    fun updateModelOperation(modelId: Long, operation: Int) {
        Observable.just(modelId)
            .subscribeOn(Schedulers.io())
            .map { id ->
                uploadedModels.firstOrNull { it.id == id }.apply {
                    this?.uploadState = State.START.ordinal
                }
            }
            .flatMap { m ->
                repository.getFileModel(m!!.id).map {
                    it.updateUploadState(m)
                    repository.isFileStored(it)
                    it
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                uploadManager.putModelTask(model)
            }, { e ->
                LogUtils.e("ChildModelUploadManager uploadAction() error = " + e.message)
            })
            .let { addDisposable(it) }
    }

    /**
     * 查找 hashcode 匹配的所有已完成模型
     */
    private fun findCompletedByHash(hashcode: Int, it: Int): ArrayList<ModelFileDBEntity> {
        // Entries whose hashCode is 0 never match, even when the argument is 0.
        return ArrayList<ModelFileDBEntity>().also {
            //注意这里需要判断模型内部文件的关联Hashcode是否为0
            with(completedModels.iterator()) {
                while (hasNext()) {
                    val next = next()
                    if (next.hashCode != 0 && next.hashCode == hashcode) {
                        it.add(next)
                    }
                }
            }
        }
    }

    /**
     * 处理上传列表
     */
    private fun handleUploadList(list: ArrayList<ModelFileDBEntity>) {
        // Each model is reloaded and then dispatched; the subscription is not added to the
        // disposables.
        Observable.fromIterable(list)
            .flatMap { model -> updateModelState(model) }
            .map { dispatchUploadResult(it) }
            .subscribe()
    }

    /**
     * 更新模型状态
     */
    private fun updateModelState(model: ModelFileDBEntity): ObservableSource<ModelFileDBEntity> {
        val single = repository.getFileModel(model.id)
        return single.map {
            //更新本地状态
            it.updateUploadState(model)
            repository.isFileStored(it)
            it
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(Observable.just(model))
    }

    /**
     * 分发上传结果
     */
    private fun dispatchUploadResult(it: ModelFileDBEntity) {
        // A fully complete model goes to the cloud queue. Otherwise removeCompletedModel moves it
        // back to uploadedModels and resubmits it.
        if (isAllTasksCompleted(it)) {
            //加入别的队列
            addToQueue(it)
        } else {
            //从完成队列中移除
            removeCompletedModel(it)
        }
    }

    /**
     * 记录上传完成错误
     */
    private fun logUploadCompleteError(it: Throwable) {
        LogUtils.e("ChildModelUploadManager uploadAction() error = ${it.message}")
    }
}
