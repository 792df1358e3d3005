/*
 * Downloads model groups one child at a time and keeps their state in the database. initLocalData
 * and startTask load groups into the shared cache and mark them started. downloadNext then picks
 * the first child that is not complete, and each completion calls downloadNext again until none is
 * left. Pause, error and delete stop the chain by changing the group status, which downloadNext
 * checks before each child. Database writes run on an IO scope; download chaining runs on the main
 * thread.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.google.gson.JsonArray
import com.rentetia.libdb.bean.DownGroupDbEntity
import com.rentetia.libdb.bean.DownGroupDbInfo
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libdb.bean.ModelDownStatus
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.modulemodel.flieserver.DownModelManagerService
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Downloads whole model groups: the children of a group one after another, the group's progress
 * summed from theirs. Groups and children are kept in the database; the cache of the groups is
 * shared by every instance and keyed by the group's database id.
 */
class DownGroupManager : BaseDownloadManager("downloadGroup", true) {

    /**
     * Built on first use from the app context, so no Context is needed when the manager is
     * constructed.
     */
    private val dbHelper by lazy { AppDatabaseProvider.getContentRepository(Utils.getApp()) }
    private val progressHelper by lazy { DownModelUploadHelper(dbHelper, GroupModelRepository(getServerInterface()), getTaskInterface()) }
    /**
     * SupervisorJob means a failed launch does not cancel the others; release cancels them all.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * When no user is logged in, Kotlin's toString on null gives the string "null", and that
     * string becomes the user id.
     */
    private fun userId() = LoginConstant.userInfo?.profileUserInfo?.base?.userId.toString()

    /** Loads the user's groups into the cache and resumes those that were working. */
    override fun initLocalData() {
        scope.launch {
            // A failed database read counts as no groups. Groups already in the cache keep their
            // in-memory copy instead of being replaced.
            runCatching { dbHelper.findDownGroupInfos(userId()) }.getOrNull()?.forEach {
                if (cache.get(it.group.id) == null) cache.put(it)
            }
            // Restarts each group that was working. Because isNewTask is false, startTask uses the
            // cached copy it just loaded.
            cache.getGroupList().filter { it.group.isWorkTask }.forEach { startTask(it.group.id, false) }
        }
    }

    /** Starts or resumes a group; a new task is read from the database, which its creator filled. */
    fun startTask(groupDbId: String, isNewTask: Boolean) {
        LogUtils.e("DownGroupManager startTask(groupDbId:$groupDbId isNewTask:$isNewTask)")
        scope.launch {
            // A new task skips the cache and is read from the database, then cached. If neither
            // holds the group, nothing happens.
            val info = (if (isNewTask) null else cache.get(groupDbId))
                ?: runCatching { dbHelper.findDownGroupInfo(userId(), groupDbId) }.getOrNull()?.also { cache.put(it) }
                ?: return@launch
            info.group.status = ModelDownStatus.STATUS_START.index
            // Children that are not complete go back to unstarted, so downloadNext picks the first
            // of them again.
            info.children?.filter { !it.complete }?.forEach { it.status = ModelDownStatus.STATUS_UNSTART.index }
            save(info)
            // Chaining and the listeners' state changes run on the main thread.
            withContext(Dispatchers.Main) { downloadNext(info) }
        }
    }

    /** Downloads the first child that is not complete; with none left the group is complete. */
    private fun downloadNext(info: DownGroupDbInfo) {
        // Only a started group continues; pause, error and delete set other statuses, and this
        // check is how they end the chain.
        if (info.group.status != ModelDownStatus.STATUS_START.index) return
        // Children are taken in list order. A group with a null or fully complete list is marked
        // complete at once.
        val child = info.children?.firstOrNull { !it.complete }
        if (child == null) {
            info.group.status = ModelDownStatus.STATUS_COMPLETE.index
            info.notifyProgress()
            save(info)
            // After the final save, the finished group goes to progressHelper.
            progressHelper.enqueueTask(info)
            return
        }
        val listener = object : DefaultTaskListener() {
            override fun onStart(taskId: Int, tag: String) {
                child.taskId = taskId
                child.status = ModelDownStatus.STATUS_START.index
            }

            override fun onProgress(taskId: Int, tag: String, progress: Float, totalLength: Long, speed: Int) {
                if (totalLength > 0) child.fileSize = totalLength
                // Stored at a scale of 1000 per percent, for example 42.5 becomes 42500. This
                // matches the 100 * 1000 that onChildCompleted sets.
                child.progress = (progress * 1000).toInt()
                if (speed > 0) child.speed = speed
                info.notifyProgress()
            }

            override fun onCanceled(taskId: Int, tag: String) {
                child.taskId = 0
                child.status = ModelDownStatus.STATUS_STOP.index
                // removeTask2 sets DEL before it cancels, so a removed group is neither set to
                // STOP nor saved back here.
                if (info.group.status == ModelDownStatus.STATUS_DEL.index) return
                info.group.status = ModelDownStatus.STATUS_STOP.index
                save(info)
            }

            override fun onError(taskId: Int, tag: String, e: Exception) = onChildError(info, child, e)

            override fun onCompleted(taskId: Int, tag: String, file: File?, fileName: String?) = onChildCompleted(info, child)
        }
        val callback = object : FileCallback {
            override fun onFileReady(filePath: String) = onChildCompleted(info, child)

            override fun onFileTaskDone(filePath: String, taskId: Int) {
                child.taskId = taskId
                child.status = ModelDownStatus.STATUS_START.index
            }

            override fun onError(e: Throwable) = onChildError(info, child, e)
        }
        // fileType 1 goes through downloadFormatFile with the file's format. Every other type goes
        // through downloadFile. Both paths may report completion through the listener or the
        // callback.
        if (child.fileType == 1) {
            downloadFormatFile(child.downloadUrl, child.fileSize, child.name, child.fileFormat, child.taskId, listener, callback)
        } else {
            downloadFile(child.downloadUrl, child.fileSize, listener, callback, "", child.name, child.taskId)
        }
    }

    /**
     * Marks the child done, saves, then moves on to the next child. This is the step that repeats
     * through the whole group.
     */
    private fun onChildCompleted(info: DownGroupDbInfo, child: DownModelInfoBean) {
        child.taskId = 0
        child.status = ModelDownStatus.STATUS_COMPLETE.index
        child.progress = 100 * 1000
        info.notifyProgress()
        save(info)
        downloadNext(info)
    }

    /**
     * The group status becomes ERROR, so downloadNext stops. The group runs again only through
     * startTask.
     */
    private fun onChildError(info: DownGroupDbInfo, child: DownModelInfoBean, e: Throwable) {
        LogUtils.e("DownGroupManager child ${child.name} error:${e.message}")
        child.taskId = 0
        child.status = ModelDownStatus.STATUS_ERROR.index
        info.group.status = ModelDownStatus.STATUS_ERROR.index
        save(info)
    }

    /** Writes the group and its children to the database. */
    private fun save(info: DownGroupDbInfo) {
        // Runs in the background, so the caller does not wait. The group is written first, then
        // each child with the group's user id, and any failure is only logged.
        scope.launch {
            runCatching {
                info.group.userId = userId()
                dbHelper.saveDownGroupInfo(info)
                info.children?.forEach { it.userId = info.group.userId; dbHelper.insertDownModel(it) }
            }.onFailure { LogUtils.e("DownGroupManager save error:${it.message}") }
        }
    }

    /**
     * Sets STOP before cancelling, so a child that finishes meanwhile does not start the next one.
     * An id not in the cache is ignored.
     */
    fun pauseTask2(dbId: String) {
        val info = cache.get(dbId) ?: return
        info.group.status = ModelDownStatus.STATUS_STOP.index
        info.children?.forEach { if (it.taskId != 0) DownloadManager2.getInstance().cancel(it.taskId) }
        save(info)
    }

    /**
     * Pauses only; the group and its files stay.
     */
    fun cancelTask2(dbId: String) = pauseTask2(dbId)

    fun continueTask2(dbId: String) = startTask(dbId, false)

    /** Stops the group and removes it, its children and their files. */
    fun removeTask2(dbId: String) {
        // Taken out of the cache first, so a later continue finds it only if it is still in the
        // database.
        val info = cache.remove(dbId) ?: return
        info.group.status = ModelDownStatus.STATUS_DEL.index
        info.children?.forEach { if (it.taskId != 0) DownloadManager2.getInstance().cancel(it.taskId) }
        scope.launch {
            info.children?.forEach {
                val extension = FileNameUtils.getNameFormUrl(it.downloadUrl)
                // The file is chosen the same way as the download branch, by fileType.
                if (it.fileType == 1) FileDownloadUtils.getDownloadFile(it.name, it.fileFormat).delete()
                else ModelFileCache.getFile(it.name, extension).delete()
            }
            // Failures removing the database rows are dropped without a log.
            runCatching {
                info.children?.let { dbHelper.removeChildDownModels(it) }
                dbHelper.removeDownGroup(info.group)
            }
        }
    }

    /** A user who became vip gets the unfinished groups started again with accelerated links. */
    fun resumeVipTasks() {
        if (!LoginConstant.isVip) return
        // Restarts unfinished groups that were started without acceleration. Pausing first cancels
        // their running children.
        cache.getGroupList().filter { !it.group.finish && !it.group.accOpen }.forEach {
            pauseTask2(it.group.id)
            startTask(it.group.id, false)
        }
    }

    override fun release() {
        // Cancels saves and restarts still queued on the scope.
        scope.cancel()
        super.release()
    }

    /** The groups in memory, by database id. */
    class GroupCache {
        /**
         * Concurrent because both the IO scope and the main thread read and write it.
         */
        private val groups = ConcurrentHashMap<String, DownGroupDbInfo>()

        fun put(info: DownGroupDbInfo) { groups[info.group.id] = info }

        fun get(dbId: String): DownGroupDbInfo? = groups[dbId]

        fun remove(dbId: String): DownGroupDbInfo? = groups.remove(dbId)

        /**
         * Several cached entries can share one groupId, since the cache is keyed by database id.
         */
        fun queryByGroupId(groupId: String): List<DownGroupDbInfo> = groups.values.filter { it.group.groupId == groupId }

        /** Newest first. */
        fun getGroupList(): List<DownGroupDbInfo> = groups.values.sortedByDescending { it.group.id }
    }

    companion object {
        /**
         * One cache for every instance, because it lives in the companion object.
         */
        val cache = GroupCache()

        fun queryByGroupId(groupId: String) = cache.queryByGroupId(groupId)

        fun getAll() = cache.getGroupList()

        /**
         * Stores a new group and its files and has the service start it. A trial download is the
         * group's trailType, which the caller has set.
         */
        suspend fun addDownloadTask(userId: String, modelList: ArrayList<DownModelInfoBean>, entity: DownGroupDbEntity, context: Context, isTryDownload: Boolean) {
            LogUtils.e("DownGroupManager addDownloadTask(${entity.id} try:$isTryDownload)")
            val db = AppDatabaseProvider.getContentRepository(Utils.getApp())
            // The models and the group are written before caching, so a startTask that reads the
            // database finds them.
            db.saveDownModels(userId, modelList)
            db.saveDownGroup(entity)
            cache.put(DownGroupDbInfo(entity, modelList))
            withContext(Dispatchers.Main) {
                val intent = Intent(context, DownModelManagerService::class.java)
                intent.action = "model_down_add"
                intent.putExtra("downGroup", true)
                // A JSON array holding only this group's id.
                intent.putExtra("ids", JsonArray().apply { add(entity.id) }.toString())
                context.startService(intent)
            }
        }
    }
}
