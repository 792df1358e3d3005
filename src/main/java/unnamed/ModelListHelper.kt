/*
 * Shows a fragment's child models in a RecyclerView and runs the work behind each row: rename and
 * delete menus, picking a texture image, copying it into the model's cache folder, downloading the
 * model and its material and texture files, building a thumbnail and uploading the results.
 * Downloads move from pendingDownloads to runningDownloads, one at a time, and end in
 * finishedDownloads (model files) or failedDownloads (failed texture and material files).
 * taskCounts holds how many of a model's downloads still have to succeed, and a count of zero lets
 * thumbnail generation start. A generated thumbnail and the local texture and material files are
 * uploaded and tracked in fileEntities. Callers feed data through setChildModels and then read
 * progress with getDownloadSummary, checkAndRetry and collectUploadEntities.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.filepicker.FilePickerActivity
import com.rentetia.filepicker.model.FileItem
import com.rentetia.filepicker.model.FilePickerProperties
import com.rentetia.iofile.model.bean.OssInfoBean
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libdb.bean.State
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libstlfile.model.DownloadTaskInfoBean
import com.rentetia.libutils.LogUtils
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.EditChildModelEntity
import com.rentetia.modulemodel.model.bean.TextureBean
import com.rentetia.modulemodel.model.bean.ThumbEntity
import com.rentetia.modulemodel.module.editgroup.adapter.EditGroupFileAdapter
import com.rentetia.modulemodel.module.editgroup.viewmodel.EditGroupViewModel
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.awaitFirst
import androidx.activity.result.ActivityResultLauncher

/**
 * Registers itself on the fragment lifecycle and builds the adapter when constructed, so it must
 * be created while the fragment is attached to an activity. All queue and upload state lives in
 * the fields below and is reset only in onDestroy.
 */
class ModelListHelper(
    val fragment: BaseFragment,
    private val recyclerView: RecyclerView,
    private val viewModel: EditGroupViewModel
) : DefaultLifecycleObserver {

    companion object {

    }

    //模型分组列表
    lateinit var mModelFileAdapter: EditGroupFileAdapter
    /**
     * Set by setChildModels and used for every lookup by model id. While it is null, finished
     * thumbnails are not uploaded, covers are not updated and summary names stay empty.
     */
    private var childModels: ArrayList<ChildModelInfoBean>? = null

    //修改名称弹窗
    private var editDialog: EditTextDialog2? = null

    //当前选择的子模型与材质
    private var selectedChild: ChildModelInfoBean? = null
    /**
     * Set together with selectedChild when a row's upload button is tapped. A picked file replaces
     * this texture only if its name equals fileName, and a successful copy writes the local copy's
     * path into fileKeyUrl.
     */
    private var selectedTexture: TextureBean? = null

    //模型下载任务
    private var downloadDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Limits downloads to one at a time. startNextDownload raises it, onDownloadCompleted lowers
     * it and holds it at no less than 0.
     */
    private val activeCount = AtomicInteger(0)

    /**
     * FIFO queue. The model file is added before its materials and textures, so it downloads
     * first.
     */
    private val pendingDownloads = arrayListOf<DownloadTaskInfoBean>()
    /**
     * Holds the one task being downloaded. Listener events are matched only against this list, so
     * events for tasks already moved out are ignored.
     */
    private val runningDownloads = arrayListOf<DownloadTaskInfoBean>()
    /**
     * Holds model-file tasks, successful or failed (state 4). Failed ones stay until checkAndRetry
     * queues them again.
     */
    private val finishedDownloads = arrayListOf<DownloadTaskInfoBean>()
    /**
     * Holds only failed texture and material tasks (those with a modelId). checkAndRetry moves
     * them back to pendingDownloads.
     */
    private val failedDownloads = arrayListOf<DownloadTaskInfoBean>()
    /**
     * Looks tasks up by both taskId and tag, where the tag is the task's relateId. taskId is
     * filled in by the onFileTaskDone callback, so events that arrive before it are not matched.
     */
    private val downloadListener = object : DefaultTaskListener() {
        override fun onProgress(taskId: Int, tag: String, progress: Float, totalLength: Long, speed: Int) {
            val downloadBean =
                runningDownloads.firstOrNull { it.taskId == taskId && it.relateId == tag }
            downloadBean?.let {
                // State 2 is the same in-progress value that onFileTaskDone sets.
                it.state = 2
                it.progress = progress
            }
        }

        override fun onError(taskId: Int, tag: String, e: Exception) {
            LogUtils.d("YYYY", "##### error taskId=$taskId")
            e.printStackTrace()
            val downloadBean =
                runningDownloads.firstOrNull { it.taskId == taskId && it.relateId == tag }
            downloadBean?.let {
                // State 4 with errCode 1 is the failure marking that the other error path also
                // uses. onDownloadCompleted then moves the task out of runningDownloads and starts
                // the next one.
                it.state = 4
                it.errCode = 1
                onDownloadCompleted(it)
            }
        }

        override fun onCompleted(taskId: Int, tag: String, file: File?, fileName: String?) {
            // The file's path is only logged here. The bean keeps the filePath recorded by
            // onFileTaskDone, and generateTextureThumb later reads that path.
            val filePath = file?.absolutePath ?: ""
            LogUtils.d("YYYY", "##### completed taskId=$taskId, tag=$tag, filePath=$filePath")
            LogUtils.d("YYYY", "##### completed taskId=$taskId, isExist=${File(filePath).exists()}")
            val downloadBean =
                runningDownloads.firstOrNull { it.taskId == taskId && it.relateId == tag }
            downloadBean?.let {
                it.state = 1
                it.progress = 100f
                onDownloadCompleted(it)
            }
        }

        override fun onStart(taskId: Int, tag: String) {
            LogUtils.d("YYYY", "##### start taskId=$taskId, tag=$tag")
        }

    }

    //生成模型贴图缩略图
    private val taskCounts = hashMapOf<String, Int>()
    /**
     * Models whose count reached 0 without meeting the thumbnail conditions. generatePendingThumbs
     * retries them.
     */
    private val thumbModelIds = arrayListOf<String>()
    private var thumbGenerator: TextureThumbGenerator? = null

    //上传任务
    private var fileUploadManager: FileUploadManager? = null
    private var fileUploadListener: FileUploadListener? = null
    /**
     * Upload entries tracked for status checks. An entry joins this list once startFileUploads
     * ends, marked as failed when that call errors.
     */
    private val fileEntities = arrayListOf<ModelFileDBEntity>()

    /**
     * Called once by checkAllTaskState after all uploads have ended and no download or thumbnail
     * work remains, but only while waitingTask is set. waitingTask is then cleared, so each
     * markWaitingTask or checkAndRetry arms it for a single call.
     */
    var textureTaskFinishResult: (() -> Unit)? = null
    private var waitingTask = false //是否有生成任务

    /**
     * setupAdapter calls requireActivity and requireContext, so the fragment must already be
     * attached here.
     */
    init {
        fragment.lifecycle.addObserver(this)
        setupAdapter()
    }

    /**
     * Cancellation below skips finished tasks without a positive taskId. Every failed task with
     * one is cancelled and loses its listener.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // The queues are emptied and the counter is reset before the disposable is dropped. Any
        // listener event that still arrives then finds no running task and changes nothing.
        pendingDownloads.clear()
        runningDownloads.clear()
        activeCount.set(0)
        downloadDisposable?.dispose()
        for (task in finishedDownloads) {
            if (task.taskId <= 0) {
                continue
            }
            if (task.state == 4) {
                ModelFileDownloader.getInstance().cancel(task.taskId)
                ModelFileDownloader.getInstance().removeListener(task.taskId, downloadListener)
            }
        }
        // Ends thumbnail work and the upload manager. Each exists only if a thumbnail or an upload
        // was started.
        thumbGenerator?.release()
        fileUploadManager?.release()
    }

    /**
     * 配置适配器
     */
    private fun setupAdapter() {
        // The adapter starts with an empty list. Rows come from setChildModels.
        mModelFileAdapter = EditGroupFileAdapter(fragment.requireActivity(), arrayListOf()).apply {
            // Stores the row's model and texture for the later pick, then asks the host activity
            // for storage read access with request code 605. If the activity is not a
            // BaseCameraPermissionActivity, nothing else happens.
            uploadClickListener = { child, texture ->
                selectedChild = child
                selectedTexture = texture
                (fragment.activity as? BaseCameraPermissionActivity)?.toReadLocalStorage(
                    605,
                    null
                )
            }
            // Only ChildModelInfoBean rows react. The menu is opened with a null adapter, so edits
            // apply to mModelFileAdapter directly.
            setOnItemChildClickListener { adapter, view, position ->
                when (val item = adapter.getItem(position)) {
                    is ChildModelInfoBean -> {
                        when (view.id) {
                            R.id.modelFileMenuIv -> showChildMenu(null, position, item)

                            R.id.modelFileIcon -> {
                                // A blank coverUrl means no preview is opened.
                                if (item.coverUrl.isNotBlank()) {
                                    PicturePreviewLauncher.openPreview(0, item.coverUrl, fragment.requireContext())
                                }
                            }
                        }
                    }
                }
            }
        }
        // Nested scrolling is turned off here, and the list uses a vertical LinearLayoutManager.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext())
        recyclerView.adapter = mModelFileAdapter
    }

    /**
     * Returns the error text to show, or null when the name is accepted. A null or empty name
     * gives the not-empty message. A weighted length over 30 from FormatUtils gives the plural
     * length message, filled with 30.
     */
    private fun validateName(text: String?): String? {
        return when {
            text.isNullOrEmpty() -> fragment.getString(R.string.m_model_text_tips_name_not_empty)
            FormatUtils.getWeightedLength(text, 1) > 30 -> {
                fragment.resources.getQuantityString(
                    R.plurals.m_model_text_tips_name_length,
                    30,
                    30
                )
            }

            else -> null
        }
    }

    /**
     * 初始化缩略图生成器
     */
    private fun initThumbGenerator() {
        // The generator is created on the first request and kept. Its callback gets the triple
        // passed to addTask: model id, model file path, and the (time, color) pair. Only a success
        // for a model still in childModels leads to an upload. Failures are only logged.
        if (thumbGenerator == null) {
            thumbGenerator = TextureThumbGenerator(
                context = fragment.requireContext(),
                scope = fragment.lifecycleScope,
                onGenerated = { triple, success ->
                    LogUtils.d("YYYY", "initThumbnailOsgHelper modelId=${triple.first}, isSuccess=$success")
                    if (success) {
                        val find = childModels?.find { it.id == triple.first }
                        if (find != null) {
                            //上传缩略图
                            uploadTextureFile(triple, find)
                        }
                    }
                }
            )
        }
    }

    /**
     * 显示子模型菜单
     */
    private fun showChildMenu(
        adapter: EditGroupFileAdapter?,
        position: Int,
        item: ChildModelInfoBean
    ) {
        // The position in this list is the `which` index below: 0 renames, 1 deletes.
        val menuItems = arrayListOf(
            LibDialogCommonItemBean(
                name = fragment.getString(com.rentetia.baselibrary.R.string.m_model_text_edit)
            ),
            LibDialogCommonItemBean(
                name = fragment.getString(R.string.m_model_delete_child)
            )
        )
        val menuDialog = BottomListDialog(fragment.requireActivity())
        menuDialog.showItems(menuItems) { ref, which ->
            ref.dismiss()
            when (which) {
                0 -> showRenameDialog(adapter, position, item)

                1 -> {
                    // With a given adapter, the item is removed from it and the main adapter is
                    // fully redrawn. Otherwise the row is removed from the main adapter itself.
                    if (adapter != null) {
                        adapter.remove(position)
                        mModelFileAdapter.notifyDataSetChanged()
                    } else {
                        mModelFileAdapter.remove(position)
                    }
                }
            }
        }
    }

    private fun showRenameDialog(adapter: EditGroupFileAdapter?, position: Int, item: ChildModelInfoBean) {
        // One dialog is reused. The click listener is set again on each call, so it acts on the
        // current item and position.
        if (editDialog == null) {
            editDialog = EditTextDialog2(fragment.requireContext())
        }
        editDialog?.let { dialog ->
            dialog.setRightClickListener { ref, whichButton ->
                val newName = editDialog?.getInputText()?.trim()
                val errorMessage = validateName(newName)
                if (!errorMessage.isNullOrEmpty()) {
                    fragment.showToast(errorMessage)
                    return@setRightClickListener
                }
                ref.dismiss()
                // newName cannot be null here, because validateName rejects null. The fallback
                // only satisfies the type.
                item.name = newName ?: ""

                // Without a given adapter only this row is redrawn in the main list. With one, its
                // row and the whole main list are redrawn.
                if(adapter == null) {
                    mModelFileAdapter.notifyItemChanged(position)
                } else {
                    adapter.notifyItemChanged(position)
                    mModelFileAdapter.notifyDataSetChanged()
                }
            }
            dialog.setInputText(item.name.trim())
            dialog.show()
        }
    }

    /**
     * 检查上传任务状态
     * Pair.first 所有任务都已结束(成功或失败)
     * Pair.second 是否有任务上传失败
     */
    private fun checkUploadStates(): Pair<Boolean, Boolean> {
        // With no entries the result is (true, false). Any state other than ERROR or COMPLETED
        // counts as unfinished. For example, [COMPLETED, ERROR] gives (true, true), and
        // [COMPLETED, a queued entry] gives (false, false).
        var isAllFinished = true
        var hasErrorTask = false
        for (modelFile in fileEntities) {
            LogUtils.d("YYYY", "checkAllTaskCreate ${modelFile.localPath}, ${modelFile.uploadState}")
            when (modelFile.uploadState) {
                State.ERROR.ordinal -> {
                    hasErrorTask = true
                }

                State.COMPLETED.ordinal -> {

                }

                else -> {
                    isAllFinished = false
                }

            }
        }
        return Pair(isAllFinished, hasErrorTask)
    }

    /**
     * Runs after each upload result. It also requires hasUploadingTask to be false, so pending
     * downloads or a running thumbnail job hold back the callback.
     */
    private fun checkAllTaskState() {
        val uploadStates = checkUploadStates()
        LogUtils.d("YYYY", "checkAllTaskState $uploadStates, isWaitingTask=$waitingTask")
        if (uploadStates.first && !hasUploadingTask()) {
            if (waitingTask) {
                waitingTask = false
                textureTaskFinishResult?.invoke()
            }
        }
    }

    /**
     * 当前下载任务信息
     * Triple.first 任务是否全部结束，null表示没有任务
     * Triple.second 模型任务数量，0表示没有异常
     * Triple.third 异常的模型名称
     */
    fun getDownloadSummary(): Triple<Boolean?, Int, String> {
        // Runs first because it may start thumbnail generation, which hasUploadingTask then
        // reports as unfinished work.
        generatePendingThumbs()
        val hasFinished = pendingDownloads.isEmpty() && runningDownloads.isEmpty() //所有下载任务完成
        // Uploads are not checked here. With empty download queues and no finished model
        // downloads, the result is null even if fileEntities has entries.
        if (hasFinished && finishedDownloads.isEmpty()) {
            return Triple(null, 0, "") //下载列表为空且已经完成
        }

        // Any pending or running download, or a running thumbnail job, gives (false, 0, "").
        if (hasUploadingTask()) {
            return Triple(false, 0, "") //还有任务没完成
        }

        val summaryResult = checkUploadStates()
        if (summaryResult.first) {
            //查找还有未完成任务的模型
            var modelName: String? = null
            // This is the number of models in taskCounts, not the number that failed. For example,
            // with {A: 0, B: 2} the result is (true, 2, B's name).
            val textCount = taskCounts.size
            // A model whose count is not 0 still has failed downloads waiting for retry.
            // Its name is reported first.
            taskCounts.entries.firstOrNull { entry ->
                entry.value != 0
            }?.let {
                modelName = childModels?.find { model -> model.id == it.key }?.name
            }
            // If the model with a non-zero count is not found in childModels, the name stays null
            // and the upload errors are checked next.
            modelName?.let { name ->
                return Triple(true, textCount, name)
            }

            // The name comes from the first failed upload's groupId. If that id is not found the
            // name is empty, but the count is still textCount, which is 0 when taskCounts is
            // empty.
            if (summaryResult.second) {
                //有失败上传的任务
                val uploadError = fileEntities.firstOrNull { it.uploadState == State.ERROR.ordinal }
                uploadError?.let {
                    modelName = childModels?.find { model -> model.id == it.groupId }?.name
                }
                return Triple(true, textCount, modelName ?: "")
            }
            return Triple(true, 0, "")
        }

        // Some uploads have neither completed nor failed yet.
        return Triple(false, 0, "")
    }

    /**
     * 删除已下载的模型文件目录
     */
    fun clearDownloadedFiles() {
        // Only model-file tasks (empty modelId) that have a path are handled. The whole folder
        // holding each model file is deleted. runCatching wraps the whole loop, so an exception
        // ends the remaining deletions without being reported.
        runCatching {
            for (task in finishedDownloads) {
                if (task.modelId.isEmpty() && task.filePath.isNotEmpty()) {
                    FileUtils.deleteFile(File(task.filePath).parentFile)
                }
            }
        }
    }

    /**
     * 开始下载
     */
    private fun startNextDownload() {
        // Only one download runs at a time. A call made while one is running returns here, and the
        // next task starts from onDownloadCompleted.
        if (activeCount.get() >= 1) return
        // With an empty queue it returns before the counter is raised, so the counter stays in
        // step with runningDownloads.
        val task = pendingDownloads.removeFirstOrNull() ?: return
        activeCount.incrementAndGet()
        runningDownloads.add(task)
        LogUtils.d("PreModelDownloadHelper startDownload() task:${task.name} downingArray:${runningDownloads.size}")

        // onFileReady completes the task at once with the given path, without going through
        // downloadListener. onFileTaskDone only records the taskId and path, and downloadListener
        // then finishes the task by matching that taskId. onError fails the task the same way the
        // listener's onError does.
        val callback = object : FileCallback {
            override fun onFileReady(filePath: String) {
                task.filePath = filePath
                task.state = 1
                task.progress = 80f
                onDownloadCompleted(task)
            }

            override fun onFileTaskDone(filePath: String, taskId: Int) {
                LogUtils.d("YYYY", "##### startDownload taskId=$taskId, filePath=$filePath")
                task.taskId = taskId
                task.filePath = filePath
                task.state = 2
                task.progress = 0f
            }

            override fun onError(e: Throwable) {
                task.state = 4
                task.errCode = 1
                onDownloadCompleted(task)
            }
        }

        // Texture and material tasks (non-empty modelId) are saved under their name in localDir,
        // the model's cache folder from copyTextureFile. Model tasks use the plain download with
        // relateId as tag. Only the latest disposable is kept, and it is the one disposed in
        // onDestroy.
        downloadDisposable = if (task.modelId.isNotEmpty()) {
            ModelFileDownloader.getInstance().downloadFile(
                task.downloadUrl,
                task.fileSize,
                downloadListener,
                callback,
                task.relateId,
                task.name,
                File(task.localDir)
            )
        } else {
            //下载模型文件
            ModelFileDownloader.getInstance().download(
                url = task.downloadUrl,
                fileSize = task.fileSize,
                listener = downloadListener,
                callback = callback,
                tag = task.relateId
            )
        }
    }

    /**
     * 下载完成(成功或者失败)
     */
    private fun onDownloadCompleted(taskInfoBean: DownloadTaskInfoBean) {
        // The common end point for success and failure from both downloadListener and the
        // callback. It always ends by lowering activeCount and starting the next queued task.
        runningDownloads.remove(taskInfoBean)
        LogUtils.d("PreModelDownloadHelper completion() task:${taskInfoBean.name} state:${taskInfoBean.state} downingArray:${runningDownloads.size}")
        if (taskInfoBean.modelId.isNotEmpty()) {
            //材质下载
            if (taskInfoBean.state == 4) {
                //如果下载失败回退, 点击重试的时候处理
                failedDownloads.add(taskInfoBean)
            } else {
                // A failed texture download does not count down, so its model's count stays above
                // 0 until checkAndRetry succeeds. A model download likewise counts down only on
                // success.
                val count = taskCounts[taskInfoBean.modelId] ?: -1
                // -1 means no count was set for the model, so nothing is lowered or checked. For
                // example, a count of 3 becomes 2, and the thumbnail check only acts once it
                // reaches 0.
                if (count != -1) {
                    taskCounts[taskInfoBean.modelId] = count - 1
                    generateThumbIfReady(taskInfoBean.modelId)
                }
            }
            LogUtils.d("PreModelDownloadHelper completion() texture id=${taskInfoBean.modelId} taskCount=${taskCounts[taskInfoBean.modelId].toString()}")
        } else {
            // Model files are kept here whether they failed or not. checkAndRetry finds the failed
            // ones by state 4, and generateTextureThumb reads the file path from here.
            finishedDownloads.add(taskInfoBean)
            val count = taskCounts[taskInfoBean.relateId] ?: -1
            if (count != -1 && taskInfoBean.state != 4) {
                taskCounts[taskInfoBean.relateId] = count - 1
                generateThumbIfReady(taskInfoBean.relateId)
            }
            LogUtils.d("PreModelDownloadHelper completion() model id=${taskInfoBean.relateId} taskCount=${taskCounts[taskInfoBean.relateId].toString()}")
        }

        // The lower limit protects against more completions than starts. Starting the next task
        // here keeps the queue moving without other calls.
        if (activeCount.decrementAndGet() < 0) activeCount.set(0)
        startNextDownload()
    }

    /**
     * 处理选择的材质文件
     */
    private fun handleTexturePicked(
        model: ChildModelInfoBean,
        fileItem: FileItem
    ) {
        // Without a download URL, one is first requested from the view model, and the copy runs
        // only on success. A failed request ends here with no message. copyTextureFile still needs
        // a non-empty downloadUrl, otherwise it shows the texture toast.
        if (model.downloadUrl.isNotEmpty()) {
            copyTextureFile(model, fileItem)
        } else {
            viewModel.fetchDownloadUrl(model) { success ->
                if (success) {
                    copyTextureFile(model, fileItem)
                }
            }
        }
    }

    private fun copyTextureFile(model: ChildModelInfoBean, fileItem: FileItem) {
        //复制材质文在模型下载的文件夹中
        val cacheUtils = ModelFileCache
        // File and content-resolver work runs on the IO dispatcher, and adapter and queue changes
        // switch back to Main.
        CoroutineLauncher.launch(fragment.lifecycleScope, Dispatchers.IO) {
            var isSuccess = false
            var textureName = ""
            // A pick with no file path is a content URI, so the name is read from DISPLAY_NAME.
            // max(…, 0) falls back to column 0 when that column is missing. An empty cursor leaves
            // the name empty, which then fails the match below.
            if (fileItem.filePath.isNullOrEmpty()) {
                val cursor = fragment.requireContext().contentResolver.query(fileItem.uri, null, null, null, null, null)
                cursor?.use {
                    if (it.moveToFirst()) {
                        val displayNameIndex = max(it.getColumnIndex(OpenableColumns.DISPLAY_NAME), 0)
                        textureName = it.getString(displayNameIndex)
                    }
                }
            } else {
                textureName = fileItem.filename
            }

            //复制的文件名一致才能替换
            var savePath = ""
            // The picked file replaces selectedTexture only when the names match and the model has
            // a download URL. Otherwise isSuccess stays false and the texture toast is shown.
            if(textureName == selectedTexture?.fileName && model.downloadUrl.isNotEmpty()) {
                // The folder name comes from ModelFileCache applied to the URL-encoded download
                // URL, so the same URL always leads to the same folder in the model cache dir.
                val fileKey = cacheUtils.getFileExtension(java.net.URLEncoder.encode(model.downloadUrl, "utf-8"))
                LogUtils.d("YYYY", "EditModelListHelper url=${model.downloadUrl}, modelFileKey = $fileKey")
                val cacheDir = File(cacheUtils.getModelDir(), fileKey)
                val tempFile = File(cacheDir, textureName)
                isSuccess = if (!fileItem.filePath.isNullOrEmpty()) {
                    FileUtils.copyFile(fileItem.filePath, tempFile.absolutePath)
                } else {
                    fileItem.uri != null && copyUriToFile(fileItem.uri, tempFile)
                }
                if(isSuccess) {
                    savePath = cacheDir.absolutePath
                    // fileKeyUrl now points at the local copy. uploadTextureFile later uploads
                    // textures whose fileKey is empty and whose fileKeyUrl names an existing file.
                    selectedTexture?.fileKeyUrl = tempFile.absolutePath
                }
            }

            if (isSuccess) {
                    //复制文件成功
                    CoroutineLauncher.withContext(Dispatchers.Main) {
                        // The texture is taken out of lackTextures and put first in textures, and
                        // the list is created if it is missing.
                        selectedTexture?.let { texture ->
                            model.lackTextures?.let {
                                it.remove(texture)
                            }
                            if (model.textures == null) {
                                model.textures = arrayListOf()
                            }
                            model.textures?.add(0, texture)
                        }
                        mModelFileAdapter.notifyDataSetChanged()
                        mModelFileAdapter.refreshDialog()

                        //处理下载任务
                        if ((model.lackTextures.isNullOrEmpty()) &&
                            (model.lackMaterial.isNullOrEmpty()) && (taskCounts[model.id] == 0)
                        ) {
                            thumbModelIds.remove(model.id)
                            generateTextureThumb(model.id)
                        } else {
                            buildDownloadTasks(model, savePath)
                        }
                    }
            } else {
                CoroutineLauncher.withContext(Dispatchers.Main) {
                    fragment.showToast(R.string.m_model_texture_toast)
                }
            }
        }
    }

    /**
     * 构建下载任务
     */
    private fun buildDownloadTasks(model: ChildModelInfoBean, textureFileKey: String) {
        // A model gets download tasks only once. Any task with its id in the pending, running or
        // finished lists blocks new ones, including a failed model download kept in
        // finishedDownloads, which checkAndRetry queues again instead.
        var exitsTask = pendingDownloads.firstOrNull { it.relateId == model.id }
        if (exitsTask == null) {
            exitsTask = runningDownloads.firstOrNull { it.relateId == model.id }
            if (exitsTask == null) {
                exitsTask = finishedDownloads.firstOrNull { it.relateId == model.id }
            }
        }

        if (exitsTask != null) {
            return
        }
        //任务入队列
        val modelTask = DownloadTaskInfoBean(
            relateId = model.id,
            downloadUrl = model.downloadUrl,
            name = model.name,
            fileSize = model.fileSize
        )
        pendingDownloads.add(modelTask)
        // Starts at 1 for the model file. For example, 2 materials with a fileKey plus 1 texture
        // with a fileKey give 4.
        var taskCount = 1
        model.material?.forEach {
            if (it.fileKey.isNotEmpty()) {
                val task = DownloadTaskInfoBean(
                    relateId = it.fileKey,
                    downloadUrl = it.fileKeyUrl,
                    name = it.fileName,
                    fileSize = it.fileSize,
                    localDir = textureFileKey,
                    modelId = model.id
                )
                pendingDownloads.add(task)
                taskCount++
            }
        }

        model.textures?.forEach {
            if (it.fileKey.isNotEmpty()) {
                val task = DownloadTaskInfoBean(
                    relateId = it.fileKey,
                    downloadUrl = it.fileKeyUrl,
                    name = it.fileName,
                    fileSize = it.fileSize,
                    localDir = textureFileKey,
                    modelId = model.id
                )
                pendingDownloads.add(task)
                taskCount++
            }
        }
        LogUtils.d("YYYY", "modelTaskList id=${model.id}, taskCount=$taskCount")
        // Replaces any earlier count for this model.
        taskCounts[model.id] = taskCount
        startNextDownload()
    }

    /**
     * 材质下载完成生成缩略图
     * 所有模型和他的材质下载完成后统一进行缩略图生成
     */
    private fun generateTextureThumb(modelId: String) {
        // Needs the model's entry in finishedDownloads for the file path, and returns without
        // doing anything if there is none.
        val downloadTask =
            finishedDownloads.firstOrNull { it.relateId == modelId } ?: return
        //开始生成缩略图,模型id+文件地址+当前时间+背景色
        LogUtils.d("YYYY", "doGenerateTextureThumb  $modelId")

        initThumbGenerator()

        // Uses the first configured background color, parsed with opaque white as the fallback.
        val style = AppConfig3.getBgColors()
        val pureColorBgHex = style[0]
        val pureColorBgColor = ColorUtils.parseColor(pureColorBgHex, "#FFFFFFFF")

        thumbGenerator?.addTask(Triple(modelId, downloadTask.filePath, Pair(System.currentTimeMillis(), pureColorBgColor)))
    }

    /**
     * 模型下载完成并生成缩略图
     */
    private fun generateThumbIfReady(modelId: String) {
        // A missing count is not 0, so models without download tasks never reach the thumbnail
        // step here.
        val taskCount = taskCounts[modelId]
        if (taskCount == 0) {
            LogUtils.d("YYYY", "toGenerateTextureThumb taskCount = 0, $modelId")
            val find = childModels?.firstOrNull { it.id == modelId }
            // The thumbnail starts only when the model has textures and lacks no texture or
            // material. Otherwise its id is stored for generatePendingThumbs.
            find?.let {
                //有材质且不缺少材质和材质文件时生成缩略图
                val isLack =
                    (it.textures?.isNotEmpty() == true) && ((it.lackTextures.isNullOrEmpty() && it.lackMaterial.isNullOrEmpty()))
                LogUtils.d("YYYY", "toGenerateTextureThumb taskCount = 0, $modelId, isLack=$isLack")
                if (isLack) {
                    thumbModelIds.remove(it.id)
                    //生成材质缩略图
                    generateTextureThumb(it.id)
                } else {
                    thumbModelIds.add(it.id)
                }
            }
        }
    }

    /**
     * 上传缩略图和其它下载文件
     */
    private fun uploadTextureFile(result: Triple<String, String, Pair<Long, Int>>, model: ChildModelInfoBean) {
        LogUtils.d("YYYY", "toUploadTextureFile modelId=${result.first}")
        ensureUploadManager()
        CoroutineLauncher.launch(fragment.lifecycleScope, Dispatchers.IO) {
            // The storage info is fetched before the file list is built. It is null when the
            // upload manager or its info source is missing, and the entities are then built with
            // empty buckets.
            val ossInfo = CoroutineLauncher.async(this) {
                val fileRepository = fileUploadManager ?: return@async null
                val ossInfoSource = fileRepository.getOssInfo() ?: return@async null
                ossInfoSource.awaitFirst()
            }.await()

            //收集需要上传的文件
            val thumbnailFile = File(result.second).parentFile
            val needUploadList = arrayListOf<ModelFileDBEntity>()
            if (thumbnailFile != null && thumbnailFile.exists()) {
                // Ids are the current time plus 1, 2, 3… For example, a base of 1000 gives 1001
                // for the thumbnail and 1002 for the first texture.
                var incUnicId = 1L
                val baseTimeStamp = System.currentTimeMillis()
                val thumbDir = File(thumbnailFile, "thumbs")
                //缩略图
                if (thumbDir.exists() && thumbDir.isDirectory) {
                    val thumbFile = thumbDir.listFiles()?.firstOrNull {
                        it.exists() && it.name.endsWith("png", true)
                    }
                    if (thumbFile != null) {
                        val uniqueId = baseTimeStamp + (incUnicId++)
                        // Type 2 marks the thumbnail. Only this type gets a cdnHost, which
                        // onCompleted needs before it sets the model's cover.
                        val fileData = buildModelFileEntity(uniqueId, model.id, thumbFile, ossInfo, 2)
                        fileData?.let {
                            it.cdnHost = ossInfo?.info?.image?.cdnHost ?: ""
                            needUploadList.add(it)
                        }
                    }
                }

                // Only textures with no fileKey and an existing local file are uploaded, such as
                // those that copyTextureFile copied. Type 5 marks textures and type 7 marks
                // materials.
                model.textures?.forEach {
                    if (it.fileKey.isEmpty() && it.fileKeyUrl.isNotEmpty()) {
                        val thumbFile = File(it.fileKeyUrl)
                        if (thumbFile.exists() && thumbFile.isFile) {
                            val uniqueId = baseTimeStamp + (incUnicId++)
                            val fileData =
                                buildModelFileEntity(uniqueId, model.id, thumbFile, ossInfo, 5)
                            fileData?.let {
                                needUploadList.add(it)
                            }
                        }
                    }
                }

                model.material?.forEach {
                    if (it.fileKey.isEmpty() && it.fileKeyUrl.isNotEmpty()) {
                        val thumbFile = File(it.fileKeyUrl)
                        if (thumbFile.exists() && thumbFile.isFile) {
                            val uniqueId = baseTimeStamp + (incUnicId++)
                            val fileData =
                                buildModelFileEntity(uniqueId, model.id, thumbFile, ossInfo, 7)
                            fileData?.let {
                                needUploadList.add(it)
                            }
                        }
                    }
                }
            }

            // startUpload changes fileEntities, so it runs on Main, where the listener callbacks
            // change it too.
            CoroutineLauncher.withContext(Dispatchers.Main) {
                startUpload(needUploadList)
            }
        }
    }

    private fun ensureUploadManager() {
        // Created once and given one listener. Both callbacks move to Main through lifecycleScope
        // before they touch fileEntities.
        if (fileUploadManager == null) {
            fileUploadListener = object : FileUploadListener {
                override fun onError(taskId: String, e: Exception?) {
                    LogUtils.e("YYYY", "error", e)
                    CoroutineLauncher.launch(fragment.lifecycleScope, Dispatchers.Main) {
                        //更新任务失败状态
                        val updateUploadState =
                            fileEntities.firstOrNull { it.taskId == taskId }
                        // An unknown taskId changes nothing, but the overall check still runs.
                        updateUploadState?.uploadState = State.ERROR.ordinal
                        checkAllTaskState()
                    }
                }

                override fun onProgress(taskId: String, progress: Float) {

                }

                override fun onCompleted(taskId: String) {
                    LogUtils.d("YYYY", "Thread=${Thread.currentThread().name}")
                    CoroutineLauncher.launch(fragment.lifecycleScope, Dispatchers.Main) {
                        //更新任务完成状态
                        val modelFile =
                            fileEntities.firstOrNull { it.taskId == taskId }
                        modelFile?.let {
                            modelFile.uploadState = State.COMPLETED.ordinal

                            //缩略图上传成功处理
                            if ((modelFile.fileType == 2) && (modelFile.cdnHost.isNotEmpty())) {
                                childModels?.firstOrNull { it.id == modelFile.groupId }
                                    ?.let {
                                        it.coverUrl = "${modelFile.cdnHost}${modelFile.fileKey}"
                                    }
                            }
                        }
                        checkAllTaskState()
                    }
                }
            }
            fileUploadManager = FileUploadManager()
            fileUploadListener?.let {
                fileUploadManager?.addListener(it)
            }
        }
    }

    /**
     * Arms textureTaskFinishResult so that the next time all work has ended it is called once.
     */
    fun markWaitingTask() {
        waitingTask = true
    }

    /**
     * An existing target of the same size as the source is reused without copying. One with a
     * different size is deleted and written again. Exceptions are swallowed and give false unless
     * success was already set. The descriptor is closed in every case.
     */
    private fun copyUriToFile(uri: Uri, destFile: File):Boolean {
        var success = false
        var pfd: ParcelFileDescriptor? = null
        runCatching {
            pfd = fragment.requireContext().contentResolver.openFileDescriptor(uri, "r")
            pfd?.also { descriptor ->
                if (destFile.exists()) {
                    //检查文件大小
                    if (destFile.length() == descriptor.statSize) {
                        success = true
                    } else {
                        destFile.delete()
                    }
                }
                if (!success && FileUtils.createOrExistsDir(destFile.parentFile)) {
                    success = FileUtils.writeFileFromStream(destFile, FileInputStream(descriptor.fileDescriptor))
                }
            }
        }
        pfd?.close()
        return success
    }

    /**
     * 选择材质文件
     */
    fun pickTextureFile(pickTextureFileResult: ActivityResultLauncher<Intent>) {
        //判断当前设备版本是否支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above the system document picker opens for a single image, starting in
            // the app's external Downloads folder when there is one. Any exception, such as having
            // no picker activity, is dropped.
            runCatching {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)

                fragment.requireActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.let {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.fromFile(it))
                }
                pickTextureFileResult.launch(intent)
            }
        } else {
            // Below API 26 the library file picker is used instead. The `!!` assumes build()
            // returns a value.
            val properties = FilePickerProperties.Builder()
                .setSelectionMode(0)
                .setSelectionType(0)
                .setExtensions(arrayOf("all"))
                .setLastDirAndSpKey(true, "picker_last_index")
                .build()

            pickTextureFileResult.launch(FilePickerActivity.createIntent(fragment.requireActivity(), properties!!))
        }
    }

    /**
     * 处理高版本选择的材质文件
     */
    fun onTextureUriPicked(uri: Uri) {
        // Ignored when no row's upload button was tapped first. copyTextureFile chooses between
        // the file-path and content-URI branches by whether filePath is empty.
        selectedChild?.let { handleTexturePicked(it, FileItem("", uri, 0L)) }
    }

    /**
     * 处理低版本屏选择的材质文件
     */
    fun onFilePicked(file: FileItem) {
        // Ignored when no row's upload button was tapped first. The file is used as the picker
        // returned it.
        selectedChild?.let { handleTexturePicked(it, file) }
    }

    /**
     * Starts thumbnails for stored models whose count is 0, then clears the whole list. An id that
     * was dropped returns only if generateThumbIfReady stores it again.
     */
    private fun generatePendingThumbs() {
        thumbModelIds.forEach {
            if (taskCounts[it] == 0) {
                generateTextureThumb(it)
            }
        }
        thumbModelIds.clear()
    }

    /**
     * 检查失败的任务并重新启动
     */
    fun checkAndRetry(): Boolean {
        //检测下载失败的任务
        val failedIterator = finishedDownloads.iterator()
        while (failedIterator.hasNext()) {
            val failedTask = failedIterator.next()
            // A failed model download is queued as a new task built from its id, URL, name and
            // size, and taken out of finishedDownloads. Without this step buildDownloadTasks would
            // never queue it again.
            if (failedTask.state == 4) {
                pendingDownloads.add(
                    DownloadTaskInfoBean(
                        failedTask.relateId,
                        failedTask.downloadUrl,
                        failedTask.name,
                        fileSize = failedTask.fileSize
                    )
                )
                failedIterator.remove()
            }
        }

        // Texture and material retries keep localDir and modelId, so the file is saved to the same
        // folder and counts toward the same model.
        failedDownloads.forEach {
            pendingDownloads.add(DownloadTaskInfoBean(
                it.relateId,
                it.downloadUrl,
                it.name,
                fileSize = it.fileSize,
                localDir = it.localDir,
                modelId = it.modelId
            ))
        }
        failedDownloads.clear()

        //检测上传失败的任务
        val needResetUploadTask = arrayListOf<ModelFileDBEntity>()
        val failedUploadIterator = fileEntities.iterator()
        var incUnicId = 0L
        val baseTimeStamp = System.currentTimeMillis()
        while (failedUploadIterator.hasNext()) {
            val failedTask = failedUploadIterator.next()
            // Failed uploads are taken out of fileEntities and passed to startUpload. They come
            // back once that call ends, marked failed again if it errors.
            if (failedTask.uploadState == State.ERROR.ordinal) {
                incUnicId++
                val task = ModelFileDBEntity(id = incUnicId + baseTimeStamp, fileType = failedTask.fileType, groupId = failedTask.groupId)
                task.fileMd5 = failedTask.fileMd5
                task.localPath = failedTask.localPath
                task.fileSize = failedTask.fileSize
                task.name = failedTask.name
                task.extension = failedTask.extension
                task.fileKey = failedTask.fileKey
                task.fileBucket = failedTask.fileBucket
                task.quickUpload = failedTask.quickUpload

                needResetUploadTask.add(failedTask)
                failedUploadIterator.remove()
            }
        }

        // startNextDownload does nothing while a download is running, so a retry cannot start a
        // second one at once.
        if (pendingDownloads.isNotEmpty()) {
            waitingTask = true
            startNextDownload()
        }

        if (needResetUploadTask.isNotEmpty()) {
            waitingTask = true
            startUpload(needResetUploadTask)
        }
        return waitingTask
    }

    private fun startUpload(needResetUploadTask: ArrayList<ModelFileDBEntity>) {
        // Both result handlers run on the main thread. The success handler only means the upload
        // start was accepted, and each file's final state comes from the listener by taskId. If
        // the manager is missing, the entries are not added to fileEntities.
        if (needResetUploadTask.isNotEmpty()) {
            // Entries are added to fileEntities in both branches. On failure they are marked as
            // failed so a retry can pick them up.
            fileUploadManager?.startFileUploads(needResetUploadTask)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    {
                        //成功
                        fileEntities.addAll(needResetUploadTask)
                        // Posted as a new Main coroutine, so the check runs after this handler
                        // returns.
                        CoroutineLauncher.launch(fragment.lifecycleScope, Dispatchers.Main) {
                            checkAllTaskState()
                        }
                    }, {
                    //失败
                    LogUtils.d("YYYY", "upload file error $it")
                    needResetUploadTask.forEach { entity -> entity.uploadState = State.ERROR.ordinal }
                    fileEntities.addAll(needResetUploadTask)
                    checkAllTaskState()
                })
        }
    }

    //是否有下载或缩略图生成任务
    private fun hasUploadingTask(): Boolean {
        LogUtils.d("YYYY", "hasUploadBeforeTask ${pendingDownloads.isNotEmpty()},${runningDownloads.isNotEmpty()}, ${thumbGenerator?.isGenerating()}")
        if (pendingDownloads.isNotEmpty() ||
            runningDownloads.isNotEmpty() ||
            thumbGenerator?.isGenerating() == true
        ) {
            return true
        }
        return false
    }

    /**
     * 设置数据列表
     */
    fun setChildModels(models: ArrayList<ChildModelInfoBean>) {
        // Kept for lookups by id and given to the adapter as its new data.
        childModels = models
        mModelFileAdapter.setNewData(models)
    }

    /**
     * 构建上传文件实体
     */
    private fun buildModelFileEntity(
        uniqueId: Long,
        groupId: String,
        thumbnailFile: File,
        ossInfo: OssInfoBean?,
        type: Int
    ): ModelFileDBEntity? {
        // Returns null when the MD5 cannot be computed, and the file is then not uploaded.
        val uploadFile = ModelFileDBEntity(id = uniqueId, fileType = type, groupId = groupId)
        val fileMd5 = FileMd5Utils.getFileMd5(thumbnailFile)
        if (fileMd5 != null) {
            uploadFile.fileMd5 = fileMd5
            uploadFile.localPath = thumbnailFile.absolutePath
            uploadFile.fileSize = thumbnailFile.length()
            uploadFile.name = thumbnailFile.name

            //文件后缀
            uploadFile.extension = if (uploadFile.localPath.lastIndexOf(".") != -1) {
                val start = uploadFile.localPath.lastIndexOf(".") + 1
                if (start < uploadFile.localPath.length) {
                    uploadFile.localPath.substring(start)
                } else {
                    ""
                }
            } else {
                ""
            }

            // Thumbnails (type 2) are stored under the image prefix path. Other types go under
            // "texture/", named by MD5 and extension.
            uploadFile.fileKey = if (type == 2) {
                "${ossInfo?.info?.image?.prefixPath}/${uploadFile.fileMd5}.${uploadFile.extension}"
            } else {
                "texture/${uploadFile.fileMd5}.${uploadFile.extension}"
            }

            // Thumbnails use the image bucket and other files the internal bucket. Without storage
            // info both are empty.
            uploadFile.fileBucket = if (type == 2) {
                ossInfo?.info?.image?.bucket.orEmpty()
            } else {
                ossInfo?.info?.internal?.bucket.orEmpty()
            }
            uploadFile.quickUpload = false
            return uploadFile
        }
        return null
    }

    /**
     * 上传成功的缩略图和模型信息
     */
    fun collectUploadEntities(): Pair<List<EditChildModelEntity>, List<ModelFileDBEntity>> {
        //上传成功的缩略图
        val thumbnailFiles = fileEntities.filter {
            (it.uploadState == State.COMPLETED.ordinal) && (it.fileType == 2)
        }
        val modelEntityList: List<EditChildModelEntity> = thumbnailFiles
            .map { model ->
                EditChildModelEntity(
                    id = model.groupId,
                    cover = ThumbEntity(url = "${model.cdnHost}${model.fileKey}")
                )
            }
            .toList()

        val textureFiles = fileEntities.filter {
            (it.uploadState == State.COMPLETED.ordinal) && ((it.fileType == 5) || (it.fileType == 7))
        }
        return Pair(modelEntityList, textureFiles)
    }
}
