/*
 * Creates a model record on the server from a directory the view generates, and shows progress and
 * errors through the view. start() creates a main-looper Handler and loads categories; onConfirm()
 * checks the name, category and source and fills the shared groupModelEntity. onModelDirReady()
 * then runs the chain uploadPicture, scanAndUploadModelFiles, uploadModelFiles, uploadModelFile
 * and checkAllTaskState. Each step calls the next on success or failTask on failure. The Handler
 * turns COMPLETED, ERROR and PROGRESS messages into view updates, and COMPLETED leads to
 * onUploadComplete and copyModelSource. start() must run first, because every Handler-based signal
 * is a no-op while handler is null.
 */
package com.rentetia.modulemodel.module.moonedit.mvpcontract

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.events.WidgetHotEvent
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.libdb.bean.GroupModelDBEntity
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libdb.bean.State
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.libpicture.model.bean.PictureInfoBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.model.bean.ModelCategoryAndFilterListBean
import java.io.File
import java.io.FileInputStream
import java.io.FilenameFilter
import unnamed.CategoryRepository
import unnamed.DateFormatter
import unnamed.ErrorReporter
import unnamed.FileMd5Util
import unnamed.FileStorage
import unnamed.FileUtils
import unnamed.Logger
import unnamed.ModelRepository
import unnamed.ModelSourceSelector
import unnamed.MoonInfoContract
import unnamed.PictureUploader
import unnamed.ResultCallback2 as ResultCallback
import unnamed.UploadCallback
import unnamed.UploadTaskListener
import unnamed.UploadTaskManager
import unnamed.UserSession
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import androidx.lifecycle.LifecycleOwner

/**
 * 类描述：创建模型信息控制器
 */
class CreateMoonInfoPresenter(
    private val rootView: MoonInfoContract.View,
    private var sourceView: ModelSourceSelector
) : MoonInfoContract.Presenter {
    /**
     * Created lazily in start() on the main looper and cleared in onDestroy(), so messages posted
     * from background callbacks are handled on the UI thread.
     */
    private var handler: Handler? = null
    /**
     * Kept only after ensureUploadManager() builds it; it writes progress and upload state back
     * into the entries of modelFiles.
     */
    private var uploadTaskListener: UploadTaskListener? = null
    private var uploadTaskManager: UploadTaskManager? = null
    private var pictureUploader: PictureUploader? = null
    private var groupModelInfo: GroupModelInfoBean? = null
    private val disposables = CompositeDisposable()
    /**
     * Shares the presenter's CompositeDisposable, so onDestroy() also disposes whatever the
     * repository adds to it.
     */
    private val modelRepository by lazy { ModelRepository(disposables) }
    /**
     * One entity reused across onConfirm(), onModelDirReady() and onUploadComplete(); type is
     * fixed at 4 when it is first accessed.
     */
    private val groupModelEntity by lazy { GroupModelDBEntity().apply { type = 4 } }
    /**
     * Set only by startUploadFlow(), so start() re-runs category loading until categories have
     * actually been applied once.
     */
    private var started = false
    private val tag = "moonCreate"
    /**
     * 封面图片
     */
    private var pictures = ArrayList<PictureInfoBean>()
    /**
     * 模型文件
     */
    private var modelFiles = ArrayList<ModelFileDBEntity>()

    /**
     * 模型地址
     */
    private var dirPath = ""

    /**
     * 进度显示计数器
     */
    private var progressCount = 1

    /**
     * 进度刷新间隔
     */
    private val progressDelay = 300L

    /**
     * 模型分类
     */
    private var categories = ArrayList<CategoryInfoBean>()

    /**
     * 选中分类
     */
    private var selectedCategory = -1

    /**
     * 是否可以点确定按钮，点了确定就要等模型目录生成
     */
    private var ready = true

    /**
     * Repeated calls are ignored once the flow has started; before that, each call retries the
     * category load.
     */
    override fun start() {
        if (started) {
            return
        }
        // The Handler is created only once, so it survives retries of the category load.
        if (handler == null) {
            handler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    when (msg.what) {
                        // Posted by notifyCompleted() once every model file has finished uploading
                        // without error.
                        State.COMPLETED.ordinal -> {
                            onUploadComplete()
                        }
                        State.ERROR.ordinal -> {
                            rootView.hideLoading()
                            rootView.showMessage(R.string.m_model_create_text_fail)
                        }
                        // Each PROGRESS message advances the dot animation one frame; with
                        // progressCount 1, 2, 3, 4 the frames are one, two, three dots, then
                        // blank. The message does not post itself again.
                        State.PROGRESS.ordinal -> {
                            val space = rootView.viewContext!!.getString(R.string.space_text)
                            val halfSpace = rootView.viewContext!!.getString(R.string.space_text_half)
                            val halfSpace2 = rootView.viewContext!!.getString(R.string.space_text_half_2)
                            // The padding strings keep the text width roughly constant between
                            // frames.
                            val progress = when (progressCount % 4) {
                                1 -> " .  $space"
                                2 -> " . . $halfSpace2"
                                3 -> " . . ."
                                else -> "    $halfSpace$halfSpace2"
                            }
                            rootView.showText(progress)
                            progressCount++
                        }
                    }
                    super.handleMessage(msg)
                }
            }
        }
        // The static category cache decides the path: if it is filled, no network load is made.
        if (hasCachedCategories()) {
            startUploadFlow()
        } else {
            loadCategories()
        }
    }

    /**
     * 装载分类
     */
    private fun loadCategories() {
        rootView.showLoading()
        // onSuccess ignores the data it receives and re-checks the static cache, so the repository
        // is expected to fill the cache before calling back.
        CategoryRepository().load(object : ResultCallback<ModelCategoryAndFilterListBean> {
            override fun onSuccess(data: ModelCategoryAndFilterListBean?) {
                if (hasCachedCategories()) {
                    rootView.hideLoading()
                    startUploadFlow()
                } else {
                    // An empty cache after a successful load is treated as a failure with code 0
                    // and an empty message.
                    onFailure(0, "", null)
                }
            }

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                rootView.hideLoading()
                rootView.showError(code, msg ?: "")
            }
        })
    }

    /**
     * Reads the shared cache each time instead of the local categories list, which is only filled
     * by applyCategories().
     */
    private fun hasCachedCategories(): Boolean {
        return !CategoryRepository.cachedCategories().isEmpty()
    }

    /**
     * 设置分类
     */
    private fun applyCategories() {
        // Rebuilt from the cache on every call, so indexes match the cache order.
        categories.clear()
        // The default selection is the category whose name equals this string, ignoring case; if
        // several match, the last index wins.
        val lighting = rootView.viewContext!!.getString(R.string.m_model_category_lighting)
        val list = CategoryRepository.cachedCategories()
        list.forEachIndexed { index, categoryInfoBean ->
            if (lighting.equals(categoryInfoBean.categoryName, true)) {
                selectedCategory = index
            }
            categories.add(categoryInfoBean)
        }
        // If no name matched, selectedCategory keeps its previous value, -1 on a first run, and
        // the view is told null.
        val category = if (selectedCategory >= 0 && selectedCategory < categories.size) {
            categories[selectedCategory]
        } else {
            null
        }
        rootView.showCategory(category)
    }

    private fun startUploadFlow() {
        // Marked before the view calls, so a later start() returns early even if one of them
        // throws.
        started = true
        sourceView.showSource(sourceView.getLicense(), sourceView.getSourceType())
        applyCategories()
        rootView.setCategoryEnabled(true)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Cancels every pending Rx chain in this presenter, including copying and uploads that are
        // still running.
        disposables.dispose()
        handler?.removeCallbacksAndMessages(null)
        // After this every handler?. call does nothing, so late callbacks cannot reach a destroyed
        // view through the Handler.
        handler = null
    }

    override fun onPause() {
        // While ready is false, onConfirm() refuses input; onResume() sets it back.
        ready = false
        // Sends a single progress frame after 300 ms.
        handler?.sendEmptyMessageDelayed(State.PROGRESS.ordinal, progressDelay)
    }

    override fun onResume() {
        ready = true
        // Drops a pending progress frame that has not been shown yet.
        handler?.removeMessages(State.PROGRESS.ordinal)
    }

    /**
     * Returns true only when the source type is 2 and a license is chosen; every other path
     * returns false, including the path that hands control to rootView.onSourceReady().
     */
    override fun onConfirm(name: String?, shared: Boolean): Boolean {
        if (!ready) {
            return false
        }
        // Checks run in this order: name, then category, then source, so only the first problem is
        // shown.
        if (name.isNullOrEmpty()) {
            rootView.showMessage(R.string.m_model_file_name_hint)
            return false
        }
        if (selectedCategory < 0) {
            rootView.showMessage(R.string.m_model_text_title_pick_category_info)
            return false
        }
        // The entity is filled before the source checks, so later rejections still leave name,
        // share and category on it.
        groupModelEntity.name = name
        groupModelEntity.share = shared
        // Range-checked again because categories could be rebuilt after the selection; 0 is stored
        // if the index is out of range.
        groupModelEntity.categoryId = if (selectedCategory >= 0 && selectedCategory < categories.size)
            categories[selectedCategory].categoryId else 0
        // 来源类型：0 未选择；2 需要选择许可协议
        if (sourceView.getSourceType() == 0) {
            rootView.showMessage(R.string.m_model_source_no_select)
            return false
        }
        // For any source other than 0 or 2, the license is optional and the view is told to
        // continue directly.
        if (sourceView.getSourceType() != 2) {
            // A missing license is stored as an empty string.
            groupModelEntity.license = sourceView.getLicense()?.v ?: ""
            groupModelEntity.sourceType = sourceView.getSourceType()
            // Resets the dot animation so the next progress display starts at the first frame.
            progressCount = 1
            rootView.onSourceReady()
            return false
        }
        // By this point the source type is 2, so only the license needs checking.
        if (sourceView.getSourceType() == 2 && sourceView.getLicense() == null) {
            rootView.showMessage(R.string.m_model_source_license_no_select)
            return false
        }
        groupModelEntity.license = sourceView.getLicense()?.v ?: ""
        groupModelEntity.sourceType = sourceView.getSourceType()
        progressCount = 1
        return true
    }

    /**
     * Callback from the view with the generated directory; an empty path stops the flow before any
     * upload.
     */
    override fun onModelDirReady(dirPath: String, link: Boolean, toolId: String) { //生成模型文件
        if (dirPath.isEmpty()) {
            failTask("生成模型失败", "not dirPath")
            // Local fault code 3; reportUploadError() maps it like any other code.
            reportUploadError(3, "生成模型失败")
            return
        }
        // toolId is stored as the widgetId that onUploadComplete() later sends in WidgetHotEvent.
        groupModelEntity.widgetId = toolId
        this.dirPath = dirPath
        // dirPath must be set first, because every later step reads the field rather than a
        // parameter.
        uploadPicture() //上传封面图片
    }

    /**
     * 上传完成
     */
    private fun onUploadComplete() {
        showProgress("上传完成，服务器同步中")
        // modelFiles is sorted by file name ascending, so the task list sent to the server is in
        // descending name order.
        groupModelEntity.fileTaskList = ArrayList(modelFiles.reversed())
        val pictureIds = ArrayList<String>()
        // Only the first picture's pre-upload path is sent; it is skipped if the uploader did not
        // set one.
        if (pictures.isNotEmpty()) {
            val file = pictures.first().preuploadBean?.filePath
            if (file != null) {
                pictureIds.add(file!!)
            }
        }
        // Runs after every file reports COMPLETED; a success with null data is handled as a
        // failure.
        modelRepository.createModel(groupModelEntity, pictureIds, object : ResultCallback<GroupModelInfoBean?> {
            override fun onSuccess(data: GroupModelInfoBean?) {
                data?.let {
                    EventBus.getDefault().post(WidgetHotEvent(groupModelEntity.widgetId))
                    groupModelInfo = it
                    // groupModelInfo must be stored before copying, because copyModelSource()
                    // reads it with !!.
                    copyModelSource()
                } ?: onFailure(0, "", null)
            }

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                // Re-enables confirm and stops the dot animation so the user can retry.
                ready = true
                handler?.removeMessages(State.PROGRESS.ordinal)
                rootView.hideLoading()
                // Falls back to the generic failure string when the server message is null or
                // empty.
                rootView.showMessage(if (TextUtils.isEmpty(msg)) R.string.m_model_create_text_fail else msg!!)
            }
        })
    }

    /**
     * 上传封面
     */
    private fun uploadPicture() {
        // The cover image is optional; without viewer.png in the directory, file scanning starts
        // directly.
        val file = File(dirPath, "viewer.png")
        if (!file.exists()) {
            scanAndUploadModelFiles()
            return
        }
        // A new uploader is built for each attempt; it is given the pictures list, which is filled
        // on the next lines.
        createPictureUploader()
        pictures.clear()
        pictures.add(PictureInfoBean(Uri.fromFile(file), file.absolutePath))
        // The result comes back through the callback in createPictureUploader(), which continues
        // or fails the chain.
        pictureUploader?.start()
    }

    /**
     * 创建图片上传器
     */
    private fun createPictureUploader() {
        // Passes 4 to the uploader as it stands.
        pictureUploader = PictureUploader(
            rootView.viewContext!!.applicationContext,
            4, pictures, object : UploadCallback<Boolean?> {
                override fun onSuccess(success: Boolean?) {
                    // A null result ends the chain quietly: no next step and no failure message.
                    if (success != null) {
                        if (success) {
                            scanAndUploadModelFiles()
                        } else {
                            val msg = rootView.viewContext!!.getString(R.string.text_tips_fail_upload_picture)
                            failTask(msg, "picture fail")
                        }
                    }
                }

                override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                    Logger.debug(tag, "picture", e)
                    // Only the thrown-failure path reports an error; a false result only fails the
                    // task.
                    reportUploadError(code, msg)
                    val msg2 = rootView.viewContext!!.getString(R.string.text_tips_fail_upload_picture)
                    failTask(msg2, "picture fail")
                }

                // Picture progress is not shown.
                override fun onProgress(progress: Int) { //刻意不处理进度

                }
            }
        )
    }

    /**
     * 扫描并上传模型文件
     */
    private fun scanAndUploadModelFiles() {
        // Scanning and MD5 hashing run on the IO scheduler; the space check and next step run on
        // the main thread.
        disposables.add(Observable.just(dirPath)
            .subscribeOn(Schedulers.io())
            .map(object : Function<String, ArrayList<ModelFileDBEntity>> {
                override fun apply(it: String): ArrayList<ModelFileDBEntity> {
                    val dir = File(dirPath)
                    // Matches the .stl extension in any case; listFiles returns null for a missing
                    // or unreadable directory, which gives an empty list.
                    val files = dir.listFiles(FilenameFilter { _, name -> name.endsWith(".stl", true) })
                    val entities = ArrayList<ModelFileDBEntity>()
                    files?.let {
                        // Sorts ascending by name; the comparator never returns 0, which is enough
                        // because names in one directory are unique.
                        val sortedFiles = it.sortedWith(Comparator<File> { o1, o2 ->
                            if (o1.name.compareTo(o2.name) > 0) {
                                1
                            } else {
                                -1
                            }
                        })
                        // The id adds the index to the current time so files created in the same
                        // millisecond still get different ids.
                        sortedFiles.forEachIndexed { index, file ->
                            val entity = ModelFileDBEntity(System.currentTimeMillis() + index)
                            // A file whose MD5 cannot be computed is dropped silently instead of
                            // failing the scan.
                            val md5 = FileMd5Util.md5(file)
                            if (md5 != null) {
                                entity.fileMd5 = md5!!
                                entity.localPath = Uri.fromFile(file).toString()
                                entity.fileSize = file.length()
                                // Strips every case-insensitive ".stl" from the name, e.g.
                                // "Part.STL" becomes "Part".
                                entity.name = file.name.replace(".stl", "", true)
                                entities.add(entity)
                            }
                        }
                    }
                    return entities
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<ArrayList<ModelFileDBEntity>> {
                override fun accept(files: ArrayList<ModelFileDBEntity>) {
                    var fileSize = 0L
                    files.forEach { fileSize += it.fileSize }
                    // Shared models skip the user's space check; otherwise the summed sizes of all
                    // scanned files are checked as one total.
                    if (groupModelEntity.share || hasEnoughSpace(fileSize)) {
                        uploadModelFiles(files)
                    } else {
                        reportUploadError(5, rootView.viewContext?.getString(R.string.text_upload_fail)!!)
                        // Low storage stops the chain without posting ERROR; it shows its own
                        // message instead.
                        onStorageLow()
                    }
                }
            }, object : Consumer<Throwable> {
                // Any exception from the scan, including from MD5 hashing, fails the task and
                // reports fault code 5.
                override fun accept(e: Throwable) {
                    Logger.info(tag, "remote storage no more", e)
                    failTask(rootView.viewContext?.getString(R.string.text_upload_fail)!!, "no remote storage")
                    reportUploadError(5, rootView.viewContext?.getString(R.string.text_upload_fail)!!)
                }
            }))
    }

    /**
     * 上传模型文件
     */
    private fun uploadModelFiles(files: List<ModelFileDBEntity>) {
        // Saves the entities on the IO scheduler with status 0 before any upload starts.
        disposables.add(Observable.just(files)
            .subscribeOn(Schedulers.io())
            .map(object : Function<List<ModelFileDBEntity>, ArrayList<ModelFileDBEntity>> {
                override fun apply(it: List<ModelFileDBEntity>): ArrayList<ModelFileDBEntity> {
                    // The cast holds on the path from scanAndUploadModelFiles(), which always
                    // passes an ArrayList.
                    val files = it as ArrayList<ModelFileDBEntity>
                    modelRepository.saveFiles(files, 0)
                    return files
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<ArrayList<ModelFileDBEntity>> {
                override fun accept(files: ArrayList<ModelFileDBEntity>) {
                    // modelFiles is replaced as a whole, so progress and state tracking only cover
                    // this scan.
                    modelFiles.clear()
                    // A directory with no usable .stl file ends here as a failure.
                    if (files.isNotEmpty()) {
                        modelFiles.addAll(files)
                        uploadModelFile()
                    } else {
                        reportUploadError(5, rootView.viewContext?.getString(R.string.text_upload_fail)!!)
                        failTask(rootView.viewContext?.getString(R.string.text_upload_fail)!!, "no model file")
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Logger.info(tag, "getModelFileMd5", e)
                    failTask(rootView.viewContext?.getString(R.string.text_upload_fail)!!, "model md5 fail")
                    reportUploadError(5, rootView.viewContext?.getString(R.string.text_upload_fail)!!)
                }
            }))
    }

    /**
     * 检查当前用户是否还有空间上传数据
     */
    private fun hasEnoughSpace(fileSize: Long): Boolean {
        return UserSession.checkSpace(fileSize)

    }

    /**
     * 上传模型文件
     */
    private fun uploadModelFile() {
        // Creates the manager and its listener once; later uploads reuse them.
        ensureUploadManager()
        val manager = uploadTaskManager ?: return
        // Uploads every entry in modelFiles; each emission triggers a state check, as does each
        // listener callback.
        disposables.add(manager.upload(modelFiles).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<ArrayList<ModelFileDBEntity>> {
                override fun accept(t: ArrayList<ModelFileDBEntity>) {
                    checkAllTaskState()
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Logger.info(tag, "uploadModelFile", e)
                    failTask(rootView.viewContext?.getString(R.string.text_upload_fail)!!, "upload files fail")
                }
            }))
    }

    /**
     * 检测所有模型文件上传情况
     */
    private fun checkAllTaskState() {
        // A file counts as finished when its state is COMPLETED or ERROR; any other state means
        // nothing happens yet.
        var allTaskComplete = true
        var atLeastOneTaskFail = false
        modelFiles.forEach {
            Logger.debug(tag, "checkAllTaskCreate ${it.localPath}, ${it.uploadState}")
            when (it.uploadState) {
                State.COMPLETED.ordinal -> {
                }
                State.ERROR.ordinal -> {
                    atLeastOneTaskFail = true
                }
                else -> {
                    allTaskComplete = false
                }
            }
        }
        // The result is decided only when every file has finished: any ERROR fails the whole task,
        // otherwise completion is posted.
        if (allTaskComplete) {
            if (atLeastOneTaskFail) {
                failTask(rootView.viewContext?.getString(R.string.text_upload_fail)!!, "checkAllTaskState fail")
            } else {
                // Completion goes through the Handler, so onUploadComplete() runs on the main
                // thread.
                notifyCompleted()
            }
        }
    }

    /**
     * 创建模型文件上传管理
     */
    private fun ensureUploadManager() {
        if (null != uploadTaskManager) {
            return
        }
        uploadTaskListener = object : UploadTaskListener {
            override fun onProgress(taskId: String, progress: Float) {
                Logger.info(tag, "Thread=" + Thread.currentThread().name)
                // Total percent is the mean of per-file progress, e.g. two files at 50 and 100
                // give 25 + 50 = 75.
                var totalProgress = 0f
                val totalTask = modelFiles.size
                modelFiles.forEach {
                    // Matches the task id to store the reported progress before it is added to the
                    // total.
                    if (it.taskId == taskId) {
                        it.progress = progress
                    }
                    totalProgress += (it.progress / totalTask)
                }
                showProgress("上传模型文件中 ${totalProgress.toInt()}%")
            }

            override fun onComplete(taskId: String) {
                // An unknown task id changes nothing, but the state check still runs.
                modelFiles.find { it.taskId == taskId }?.uploadState = State.COMPLETED.ordinal
                checkAllTaskState()
            }

            override fun onError(taskId: String, exception: Exception) {
                modelFiles.find { it.taskId == taskId }?.uploadState = State.ERROR.ordinal
                Logger.debug(tag, "error", exception)
                checkAllTaskState()
            }
        }
        // The listener is attached right after the manager is built.
        uploadTaskManager = UploadTaskManager()
        uploadTaskListener?.apply { uploadTaskManager?.setListener(this) }
    }

    private fun notifyCompleted() {
        handler?.sendEmptyMessage(State.COMPLETED.ordinal)
    }

    /**
     * msg is not shown; the ERROR message always displays the generic creation-failure string.
     */
    private fun failTask(msg: String, fail: String) {
        Logger.info(tag, "fail=$fail")
        // Re-enables confirm and stops the animation before ERROR is posted, so the user can try
        // again.
        ready = true
        handler?.removeMessages(State.PROGRESS.ordinal)
        handler?.sendEmptyMessage(State.ERROR.ordinal)
    }

    /**
     * 存储空间过低
     */
    private fun onStorageLow() {
        // Same reset as failTask(), but the view is updated directly instead of through the
        // Handler.
        ready = true
        handler?.removeMessages(State.PROGRESS.ordinal)
        rootView.hideLoading()
        rootView.showMessage(R.string.m_model_text_upload_storage_low_tip)
    }

    override fun onCategorySelected(index: Int) {
        // Out-of-range indexes are ignored and leave the current selection as it is.
        if (index < 0 || index >= categories.size) {
            return
        }
        if (index != selectedCategory) {
            selectedCategory = index
        }
        // Shows the category again even when the same index is chosen.
        val category = categories[selectedCategory]
        rootView.showCategory(category)
    }

    /**
     * Returns the live list, so changes made by the caller change the presenter's categories.
     */
    override fun getCategories(): ArrayList<CategoryInfoBean> {
        return categories
    }

    override fun getSelectedCategory(): Int {
        return selectedCategory
    }

    /**
     * 复制到用户素材目录下
     */
    private fun copyModelSource() {
        // subscribeOn applies to the whole chain, so the map, including file copying, runs on the
        // IO scheduler.
        disposables.add(Observable.just(modelFiles)
            .map(object : Function<ArrayList<ModelFileDBEntity>, Boolean> {
                override fun apply(it: ArrayList<ModelFileDBEntity>): Boolean {
                    it.forEach { mode ->
                        val name = FileStorage.buildName(mode.fileKey, true)
                        // Each file is copied to a storage path derived from the fileKey set
                        // during upload.
                        val target = FileStorage.resolveFile(name)
                        var fd: ParcelFileDescriptor? = null
                        try {
                            fd = BaseApplication.instance!!.contentResolver.openFileDescriptor(Uri.parse(mode.localPath), "r")
                            if (null != fd) {
                                FileUtils.writeFileFromStream(target, FileInputStream(fd!!.fileDescriptor))
                            }
                        } catch (e: Throwable) {
                            // A failed copy only prints its stack trace; the remaining files are
                            // still copied.
                            e.printStackTrace()
                        } finally {
                            // The descriptor is closed in finally whether the copy succeeded or
                            // threw.
                            fd?.apply { close() }
                        }
                    }
                    if (pictures.isNotEmpty()) {
                        pictures.forEach {
                            if (it.localPath != null) {
                                // deleteOnExit only schedules removal when the JVM exits; the
                                // cover file stays on disk until then.
                                File(it.localPath!!).deleteOnExit()
                            }
                        }
                    }
                    // Always true; copy failures are not reflected in the result.
                    return true
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Boolean> {
                // Success and error both call onCopyDone, so the view always receives the created
                // model once copying ends.
                Logger.info(tag, "copy", it)
                rootView.onCopyDone(groupModelInfo!!)
            }, Consumer<Throwable> { e ->
                Logger.debug(tag, "copy", e)
                rootView.onCopyDone(groupModelInfo!!)
            })
        )
    }

    /**
     * 上报模型上传状态
     */
    private fun reportUploadError(code: Int, msg: String?) {
        // Maps a code to a fault level: UNKNOWN gives 5, NETWORK, SERVER or CONNECT give 2, and
        // anything else gives 3. Local codes passed as 3 or 5 go through the same mapping.
        val fault = if (code == RetrofitThrowableCode.UNKNOWN.v) {
            5
        } else if (code == RetrofitThrowableCode.NETWORK.v ||
            code == RetrofitThrowableCode.SERVER.v ||
            code == RetrofitThrowableCode.NETWORK.v ||
            code == RetrofitThrowableCode.CONNECT.v
        ) {
            2
        } else {
            3
        }
        // Reports with category 2 and the current time formatted as year.month.day
        // hours:minutes:seconds; a null message is sent as an empty string.
        ErrorReporter.instance().report(2, fault, msg ?: "", DateFormatter.format(System.currentTimeMillis(), "yyyy.MM.dd HH:mm:ss"))
    }

    private fun showProgress(content: String) {
    }
}
