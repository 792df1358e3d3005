/*
 * Keeps model groups and their file records in two local stores and exposes reads, writes and
 * deletes as RxJava streams or as callback-based async calls. Groups hold comma-separated id
 * strings; loadFullGroup parses them and attaches the matching file records, and loadUserGroups
 * and getGroupModel use it to return filled groups. saveGroupModelAsync goes the other way: it
 * creates file records with generated ids, writes them, stores their ids in the group and then
 * saves the group. Every subscription the async methods start is added to the base class's
 * disposables, so release() cancels any that are still running.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns

import com.rentetia.libdb.bean.GroupModelDBEntity
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libdb.bean.ModelFileInfoBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils

import java.io.File
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.ObservableEmitter

class ModelGroupRepository(context: Context, disposable: CompositeDisposable) : BaseRepository2(disposable) {
    /**
     * Store for group records; groupDao and fileDao are separate, so a group and its files are
     * written and deleted in separate calls.
     */
    private val groupDao: GroupModelDbServer = AppDatabaseProvider.getContentRepository(context)
    private val fileDao: LaserRepository = AppDatabaseProvider.getLaserRepository(context)

    /**
     * Queries fileDao with the argument 1 and runs on the calling thread.
     */
    fun loadFileTasks(): MutableList<ModelFileDBEntity> {
        return fileDao.queryTasks(1)
    }


    /**
     * 获取本人上传的模型组列表
     */
    fun loadUserGroups(): Observable<MutableList<GroupModelDBEntity>> {
        // Looks up the current user's groups; with no login info the id is "", and that value is
        // passed to the query. The result is one list of filled groups, or an empty list if none
        // match.
        return Observable.create { emitter: ObservableEmitter<MutableList<GroupModelDBEntity>> ->
            emitter.onNext(groupDao.findGroupModels(LoginConstant.loginTokenInfo?.userId ?: ""))
            emitter.onComplete()
        }.flatMap { list: MutableList<GroupModelDBEntity> ->
            Observable.fromIterable(list).flatMap { group: GroupModelDBEntity -> loadFullGroup(group) }
        }.toList().toObservable()
    }

    /**
     * The three maps run in order, so fileTaskList gets cover records first, then model records,
     * then other records, after whatever it held before.
     */
    fun loadFullGroup(group: GroupModelDBEntity): Observable<GroupModelDBEntity> {
        return Observable.just(group).map { groupModelDB: GroupModelDBEntity ->
            // 填充封面文件
            val pictureIds = if (groupModelDB.pictureTaskIds.isNotEmpty()) groupModelDB.pictureTaskIds.split(",")
            else ArrayList()
            // Blank id strings are handled before the split, so "" gives no ids and no query
            // rather than a list holding one empty string.
            if (pictureIds.isNotEmpty()) {
                val idList = ArrayList<Long>()
                pictureIds.forEach {
                    try {
                        // Entries that do not parse are dropped without notice: "12,x,15" gives
                        // [12, 15].
                        idList.add(it.toLong())
                    } catch (e: Exception) {
                    }
                }
                val pictureList: List<ModelFileDBEntity> = fileDao.findTasksByIds(idList)
                if (pictureList.isNotEmpty()) {
                    // Only records the store returns are added, so ids with no matching record
                    // leave nothing behind.
                    groupModelDB.fileTaskList.addAll(pictureList)
                }
            }
            groupModelDB
        }.map { groupModelDB: GroupModelDBEntity ->
            // 填充模型文件
            val modelFileIds: List<String> = if (groupModelDB.modelTaskIds.isNotEmpty()) groupModelDB.modelTaskIds.split(",")
            else ArrayList()
            // Same parsing as the cover ids, applied to modelTaskIds.
            if (modelFileIds.isNotEmpty()) {
                val idList = ArrayList<Long>()
                modelFileIds.forEach {
                    try {
                        idList.add(it.toLong())
                    } catch (e: Exception) {
                    }
                }
                val modelFileList = fileDao.findTasksByIds(idList)
                if (modelFileList.isNotEmpty()) {
                    groupModelDB.fileTaskList.addAll(modelFileList)
                }
            }

            groupModelDB
        }.map { groupModelDB: GroupModelDBEntity ->
            // 填充其他文件
            val otherFileIds: List<String> = if (groupModelDB.otherIds.isNotEmpty()) groupModelDB.otherIds.split(",")
            else ArrayList()
            // Same parsing again, for otherIds.
            if (otherFileIds.isNotEmpty()) {
                val idList = ArrayList<Long>()
                otherFileIds.forEach {
                    try {
                        idList.add(it.toLong())
                    } catch (e: Exception) {
                    }
                }
                val modelFileList = fileDao.findTasksByIds(idList)
                if (modelFileList.isNotEmpty()) {
                    groupModelDB.fileTaskList.addAll(modelFileList)
                }
            }
            groupModelDB
        }
    }

    /**
     * The lookup runs when the stream is subscribed. If no record matches and default is null, the
     * map yields null, which RxJava 2 rejects, so the stream ends in an error instead of emitting.
     */
    fun getFileModel(id: Long, default: ModelFileDBEntity? = null): Observable<ModelFileDBEntity> {
        return Observable.just(id).map { taskId: Long ->
            return@map fileDao.findTaskById(taskId) ?: default
        }
    }

    /**
     * A missing group ends the stream with an error; a found group passes through loadFullGroup
     * before it is emitted.
     */
    fun getGroupModel(groupId: Long): Observable<GroupModelDBEntity> {
        return Observable.create { emitter: ObservableEmitter<GroupModelDBEntity> ->
            val groupModelDB = groupDao.findGroupModelById(groupId)
            groupModelDB?.let {
                emitter.onNext(it)
                emitter.onComplete()
            } ?: emitter.onError(RetrofitThrowable(message = "The Group Model is not found"))

        }.flatMap { group: GroupModelDBEntity ->
            loadFullGroup(group)
        }
    }

    /**
     * Builds one record per entry in list and otherList and inserts them all in a single call on
     * the io scheduler.
     */
    fun saveModelFiles(groupId: String, modelColor: String, list: List<ModelFileInfoBean>,
                       otherList: List<ModelFileInfoBean>): Observable<Boolean> {
        return Observable.just(true).map { _: Boolean ->
            val modelDB: MutableList<ModelFileDBEntity> = mutableListOf()
            list.forEach {
                // Owner id is the logged-in user's id, or "" when there is no login info.
                val modelFileInfoBean = LoginConstant.loginTokenInfo?.userId?:""
                // The third argument is this repository object's hashCode(), not a value passed in
                // by the caller.
                val modelFileDBEntity = it.createDb(groupId, modelFileInfoBean, hashCode(), modelColor = modelColor)
                modelFileDBEntity.price = it.price
                modelDB += modelFileDBEntity
            }
            otherList.forEach {
                val modelFileInfoBean = LoginConstant.loginTokenInfo?.userId?:""
                val modelFileDBEntity = it.createDb(groupId, modelFileInfoBean, hashCode(), modelColor = modelColor)
                // Entries from otherList are marked with fileType 6 after createDb, which
                // overrides whatever type createDb set.
                modelFileDBEntity.fileType = 6
                modelFileDBEntity.price = it.price
                modelDB += modelFileDBEntity
            }
            // A false insert result is turned into an error in the next step, so subscribers only
            // ever see true or an error.
            return@map fileDao.insertTasks(modelDB)
        }.flatMap { status: Boolean ->
            if (status) {
                Observable.just(true)
            } else {
                Observable.error(Throwable())
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * The file records are deleted first; because of &&, the group record is only deleted if that
     * succeeds. No scheduler is set, so the work runs on whichever thread subscribes.
     */
    fun removeGroupRecord(groupModel: GroupModelDBEntity): Observable<Boolean> {
        return Observable.create { emitter: ObservableEmitter<Boolean> ->
            if (fileDao.deleteTasks(groupModel.fileTaskList) && groupDao.deleteGroupModel(groupModel)) {
                emitter.onNext(true)
                emitter.onComplete()
            } else {
                emitter.onError(RetrofitThrowable(message = "Failed to remove the history of GroupId = ${groupModel.id}"))
            }
        }
    }

    /**
     * Runs the delete on io and reports on the main thread. Failures always arrive with code 0 and
     * an empty message, with the cause in the throwable.
     */
    fun removeGroupAsync(groupModel: GroupModelDBEntity, callback: ResultCallback2<Boolean>) {
        val disposable = removeGroupRecord(groupModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status ->
                callback.onSuccess(status)
            }, {
                callback.onError(0, "", it)
            })
        addDisposable(disposable)
    }

    /**
     * Deletes a single file record; like removeGroupRecord, it runs on the subscribing thread.
     */
    fun removeFileRecord(file: ModelFileDBEntity): Observable<Boolean> {
        return Observable.create { emitter: ObservableEmitter<Boolean> ->
            if (fileDao.deleteTask(file)) {
                emitter.onNext(true)
                emitter.onComplete()
            } else {
                emitter.onError(RetrofitThrowable(message = "Failed to remove the history of GroupId = ${file.groupId}, ${file.id}"))
            }
        }
    }

    /**
     * Same threading and error reporting as removeGroupAsync.
     */
    fun removeFileAsync(file: ModelFileDBEntity, callback: ResultCallback2<Boolean>) {
        val disposable = removeFileRecord(file)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status ->
                callback.onSuccess(status)
            }, {
                callback.onError(0, "", it)
            })
        addDisposable(disposable)
    }

    /**
     * Runs on the calling thread and returns the store's result from saveTask unchanged.
     */
    fun isFileStored(
        fileBean: ModelFileDBEntity
    ): Boolean {
        return fileDao.saveTask(fileBean)
    }

    /**
     * Runs on io and reports the saved group, or an error, to callback on the main thread.
     * groupDbId becomes the group's id and is also given to the model and other file records.
     */
    fun saveGroupModelAsync(
        hashCode: Int,
        groupDbId: Long,
        groupModel: GroupModelDBEntity,
        color: String, callback: ResultCallback2<GroupModelDBEntity>
    ) {
        // Task ids come from one timestamp plus a running offset. With time = 1000, two covers,
        // three work paths and one description file, covers get 1000 and 1001, works get 1002 to
        // 1004, and the description gets 1005.
        val disposable = Observable.create { emitter: ObservableEmitter<GroupModelDBEntity> ->
            val time = System.currentTimeMillis()
            val coverIds = StringBuilder()
            val modelIds = StringBuilder()
            val otherIds = StringBuilder()
            val beanList = mutableListOf<ModelFileDBEntity>()
            var index = 0
            groupModel.coversFileKey.forEach { coverPath ->
                val taskId = time + index
                val item = ModelFileDBEntity(taskId, 2)
                item.localPath = coverPath
                index++
                if (coverPath.startsWith("content://")) {
                    runCatching {
                        val contentResolver: ContentResolver = Utils.getApp().contentResolver
                        contentResolver.query(Uri.parse(coverPath), null, null, null, null, null)
                            ?.use { cursor: Cursor ->
                                item.extension = FileUtils.getFileExtension(
                                    if (cursor.moveToFirst())
                                        cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME).coerceAtLeast(0))
                                    else ""
                                )
                            }
                    }
                } else if (coverPath.startsWith("file://")) {
                    // For file URIs, only the path part is checked on disk. A missing file leaves
                    // extension unset.
                    val path = Uri.parse(coverPath).path ?: ""
                    val file = File(path)
                    if (file.exists()) {
                        item.extension = FileUtils.getFileExtension(file.path)
                    }
                } else {
                    val file = File(coverPath)
                    if (file.exists()) {
                        item.extension = FileUtils.getFileExtension(file.path)
                    }
                }
                beanList.add(item)
                // The comma goes in only after the first id, so the result looks like "1000,1001"
                // with no leading separator.
                if (coverIds.isNotEmpty()) {
                    coverIds.append(",")
                }
                coverIds.append(taskId)
            }

            index = 0
            // Work paths get type 3 and a local path but no extension lookup. Their ids are
            // appended to coverIds, so they end up in pictureTaskIds with the covers.
            groupModel.workRegister.forEach { workPath ->
                val taskId = time + groupModel.coversFileKey.size + index
                val item = ModelFileDBEntity(taskId, 3)
                item.localPath = workPath
                index++
                beanList.add(item)
                if (coverIds.isNotEmpty()) {
                    coverIds.append(",")
                }
                coverIds.append(taskId)
            }
            //描述文件
            index = 0
            // Description files get type 8 and the same extension lookup as covers. Their ids also
            // go into coverIds.
            groupModel.describeList.forEach { workPath ->
                val taskId = time + groupModel.coversFileKey.size + groupModel.workRegister.size + index
                val item = ModelFileDBEntity(taskId, 8)
                item.localPath = workPath
                if (workPath.startsWith("content://")) {
                    runCatching {
                        val contentResolver: ContentResolver = Utils.getApp().contentResolver
                        contentResolver.query(Uri.parse(workPath), null, null, null, null, null)
                            ?.use { cursor: Cursor ->
                                item.extension = FileUtils.getFileExtension(
                                    if (cursor.moveToFirst())
                                        cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME).coerceAtLeast(0))
                                    else ""
                                )
                            }
                    }
                } else if (workPath.startsWith("file://")) {
                    val path = Uri.parse(workPath).path ?: ""
                    val file = File(path)
                    if (file.exists()) {
                        item.extension = FileUtils.getFileExtension(file.path)
                    }
                } else {
                    val file = File(workPath)
                    if (file.exists()) {
                        item.extension = FileUtils.getFileExtension(file.path)
                    }
                }
                index++
                beanList.add(item)
                if (coverIds.isNotEmpty()) {
                    coverIds.append(",")
                }
                coverIds.append(taskId)
            }

            // Other files get ids from createDb rather than from the timestamp, are set to
            // fileType 6, and are listed in otherIds.
            groupModel.otherFiles.forEach {
                val userId = LoginConstant.loginTokenInfo?.userId ?: ""
                val bean = it.createDb(groupDbId.toString(), userId, hashCode, true, color)
                bean.fileType = 6
                beanList.add(bean)
                if (otherIds.isNotEmpty()) {
                    otherIds.append(",")
                }
                otherIds.append(bean.id)
            }
            // Model files keep their texture list (empty when fileList is null) and price, and are
            // listed in modelIds.
            groupModel.modelFiles.forEach {
                val userId = LoginConstant.loginTokenInfo?.userId ?: ""
                val bean = it.createDb(groupDbId.toString(), userId, hashCode, true, color)
                bean.textureList = it.fileList ?: ArrayList()
                bean.price = it.price
                beanList += bean
                if (modelIds.isNotEmpty()) {
                    modelIds.append(",")
                }
                modelIds.append(bean.id)
            }
            // All new file records are written in one call before the group, so the group's id
            // strings never refer to records that were not inserted.
            var saved = fileDao.insertTasks(beanList)
            if (saved) {
                groupModel.pictureTaskIds = coverIds.toString()
                groupModel.modelTaskIds = modelIds.toString()
                groupModel.otherIds = otherIds.toString()
                groupModel.addTime = System.currentTimeMillis()
                // The group only takes groupDbId once the files are in, and it is saved only after
                // its id strings are set.
                groupModel.id = groupDbId
                saved = groupDao.saveGroupModel(groupModel)
                if (!saved) {
                    // 组保存失败时回滚已写入的文件记录
                    fileDao.deleteTasks(beanList)
                }
            }
            if (!saved) {
                // -1 marks failure for the check below.
                groupModel.id = -1L
            }
            // Success also requires groupDbId to be positive, so an id of 0 or less is reported as
            // an error even when both writes returned true.
            if (groupModel.id > 0L) {
                LogUtils.e("Model_upload_step_10_create_${groupModel.id}")
                emitter.onNext(groupModel)
                emitter.onComplete()
            } else {
                LogUtils.e("Model_upload_step_10_create_error")
                emitter.onError(RetrofitThrowable(message = "insert db error"))
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ group ->
                callback.onSuccess(group)
            }, {
                LogUtils.e("Model_upload_step_11_create_error")
                callback.onError(0, "", it)
            })
        addDisposable(disposable)
    }

    /**
     * Runs on the calling thread and returns the store's result for the update.
     */
    fun updateTaskListDirect(list: ArrayList<ModelFileDBEntity>): Boolean {
        return fileDao.updateTasks(list)
    }

    /**
     * Runs the update on io and ignores both the result and any error, so callers cannot learn
     * whether it succeeded.
     */
    fun updateTaskListAsync(list: ArrayList<ModelFileDBEntity>) {
        val disposable = Observable.create { emitter: ObservableEmitter<Boolean> ->
            if (fileDao.updateTasks(list)) {
                emitter.onNext(true)
                emitter.onComplete()
            } else {
                emitter.onError(RetrofitThrowable(message = "Failed to update taskList"))
            }
        }.subscribeOn(Schedulers.io()).subscribe({
        }, {
        })
        addDisposable(disposable)
    }

    /**
     * Emits one Unit per model after deleting the local files of all its attached records,
     * whatever their type. Deletes run on io and results arrive on the main thread.
     */
    fun deleteCoverFiles(deleteList: ArrayList<ModelFileDBEntity>): Observable<Unit> {
        return Observable.fromIterable(deleteList)
            .map { model: ModelFileDBEntity ->
                // 删除封面图
                LogUtils.e("ModelDBRepository", "删除封面图 model:${model.name}  size:${model.fileTaskList.size}")
                model.fileTaskList.forEach { coverFile ->
                    deleteLocalFile(coverFile.localPath)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 删除本地缓存的封面图文件
     */
    fun deleteLocalFile(localPath: String){
        // Failures such as a security error are logged and not rethrown, so callers never see an
        // exception from this method.
        runCatching {
            if (localPath.isNotBlank()){
                val file = File(localPath)
                // Missing paths and directories are skipped, and the result of delete() is not
                // checked.
                if (file.exists() && file.isFile){
                    file.delete()
                }
            }
        }.onFailure {
            LogUtils.e("ModelDBRepository", "删除本地缓存的封面图文件失败 error:${it.message}")
        }
    }

    /** Drops the work in flight when its owner goes away. */
    fun release() = clearDisposables()
}
