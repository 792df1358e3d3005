/*
 * Drives creating a group model from a local directory: openCategoryDir stores the directory,
 * checkViewerPicture uploads viewer.png if present, then the directory's images are scanned,
 * hashed and named on an io thread. The files get upload keys from the manager's OSS info and are
 * uploaded; listener callbacks mark each ModelFileDBEntity and call checkAllTasksDone. When all
 * tasks finish without error, a COMPLETED message on the main-looper handler submits the model,
 * then the files are copied into ModelFileCache before the view hears of success. Failures and
 * progress frames go through the same handler, and canCreate acts as a busy flag shared by the
 * page callbacks.
 */
package unnamed

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.events.WidgetHotEvent
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.iofile.model.bean.OssInfoBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libdb.bean.GroupModelDBEntity
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libdb.bean.State
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.NetworkUtils
import com.rentetia.model.bean.ModeCoverInfo
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.model.bean.ModelCategoryAndFilterListBean
import com.rentetia.modulemodel.module.moonedit.MoonInfoCreateFragment
import java.io.File
import java.io.FileInputStream
import kotlin.LazyThreadSafetyMode
import kotlin.collections.ArrayList
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Presenter for the create page; start must run first, because the handler it builds carries every
 * COMPLETED, ERROR and PROGRESS signal, and without it those sends are dropped.
 */
class ModelCreatePresenter(rootView: ModelCreateView, toolType: Int) : ToolView {
    private val view = rootView
    private val tag = "moonCreate"
    val toolType = toolType
    private val disposables = CompositeDisposable()
    /**
     * Main-looper handler whose message codes are the ordinals of State.COMPLETED, State.ERROR and
     * State.PROGRESS; it stays null until start runs.
     */
    private var handler: Handler? = null
    /**
     * Set only by markStartedAndLoad, so start rebuilds nothing and reloads nothing once
     * categories have loaded.
     */
    private var started = false
    private var modelInfo: GroupModelInfoBean? = null
    private val apiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createModelApi()
    }
    private val entityLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        newModelEntity()
    }

    /**
     * Holds at most the viewer.png picture; its first entry's preupload path becomes the model
     * cover in submitModelInfo.
     */
    private val pictures: ArrayList<PictureInfoBean> = arrayListOf()
    private var pictureUploader: PictureUploader? = null
    private var fileUploader: FileUploadManager? = null
    private var uploadListener: FileUploadListener? = null

    /**
     * Entities of the current upload, filled by onFilesLoaded; the upload listener and
     * checkAllTasksDone read and update them in place.
     */
    private val fileEntities: ArrayList<ModelFileDBEntity> = arrayListOf()
    private var dirPath: String = ""

    private val progressDelayMs = 300L
    /**
     * Counter for the animated progress frames; checkCapacity resets it to 1, and each PROGRESS
     * message advances it by one.
     */
    private var progressStep = 1

    private val categories: ArrayList<CategoryInfoBean> = arrayListOf()
    /**
     * Index into categories, or -1 before loadCategories picks one; checkCapacity refuses to
     * continue while it is negative.
     */
    private var selectedIndex = -1
    /**
     * False while a create runs (set by showEmpty); reportFailure, resetToIdle, showLoading and a
     * failed submit set it back to true.
     */
    private var canCreate = true

    private fun createModelApi(): GroupModelRepository {
        return GroupModelRepository(disposables)
    }

    private fun newModelEntity(): GroupModelDBEntity {
        return GroupModelDBEntity().apply {
            this.type = toolType
        }
    }

    fun isAuthenticated(): Boolean {
        val repository = ModelRepository.Companion
        val categoryList = repository.categoryList
        // Counts as ready only when the shared category list is non-empty and was cached for the
        // current OS language, so a language change forces a reload.
        return categoryList.isNotEmpty() && repository.cachedId == ExtendedRetrofitClient.getOsLanguage().toString()
    }

    fun loadPicturesAndFiles() {
        // The observeOn(io) before map moves the scan off the main thread, even though
        // subscription happens on the main thread.
        Observable.just(dirPath).observeOn(Schedulers.io())
            .map {
                scanLocalFiles(it)
            }
            // Answers on the main thread: the page's dialogs are shown from here.
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(::onModelFilesReady, ::onNoRemoteStorage)
            .let(disposables::add)
    }

    /**
     * Error path of the directory scan: logs, then signals ERROR through reportFailure.
     */
    private fun onNoRemoteStorage(e: Throwable) {
        LogUtils.d(tag, "remote storage no more", e)
        reportFailure(view.getHostContext().getString(R.string.text_upload_fail)!!, "no remote storage")
        showError(5, view.getHostContext().getString(R.string.text_upload_fail)!!)
    }

    private fun onModelFilesReady(list: ArrayList<ModelFileDBEntity>) {
        // Sums the scanned files' sizes. A shared model skips the storage check; otherwise
        // isStorageAvailable must accept the total.
        val totalSize = list.sumOf { it.fileSize }
        val hasCapacity = modelEntity.share || isStorageAvailable(totalSize)
        // Created here before the check, because a missing manager sends the flow down the same
        // error branch as a lack of space.
        initUploader()

        if (hasCapacity && fileUploader != null) {
            uploadFiles(list)
        } else {
            showError(5, view.getHostContext().getString(R.string.text_upload_fail)!!)
            resetToIdle()
        }
    }

    private fun scanLocalFiles(it: String): ArrayList<ModelFileDBEntity> {
        // Only names that DownloadNameHelper accepts as images are listed; the method reads the
        // dirPath field rather than its argument.
        val entities = File(dirPath).listFiles { file, name ->
            acceptImageFile(file, name)
        }
        val newValues = arrayListOf<ModelFileDBEntity>()
        if (!entities.isNullOrEmpty()) {
            // Orders with compareFileNames, which puts photo_ and border_ files in ascending name
            // order within their own group.
            val sortedData = entities.sortedWith { o1, o2 ->
                compareFileNames(o1, o2)
            }
            // First pass counts photo_ and border_ files, so the second pass knows whether to
            // number them or use the single-item name.
            var size1 = 0
            var size2 = 0
            sortedData.forEach { file ->
                if (file.name.startsWith("photo_")) {
                    size1++
                } else if (file.name.startsWith("border_")) {
                    size2++
                }
            }
            var index1 = 0
            var index2 = 0
            var index = 0
            sortedData.forEach { file ->
                index++
                val entity = ModelFileDBEntity(System.currentTimeMillis() + index - 1)
                // A file whose MD5 can't be computed is left out, though it still uses up a
                // position in the count.
                FileMd5Utils.getFileMd5(file)?.let {
                    entity.fileMd5 = it
                    entity.localPath = file.absolutePath
                    entity.fileSize = file.length()
                    entity.name = if (file.name.startsWith("photo_", true)) {
                        index1++
                        if (size1 > 1) {
                            // Photos are lettered: index1 1 gives char 65, 'A', and the second
                            // photo gets 'B'; a lone photo uses the un-numbered string.
                            modelEntity.name + " - " + view.getHostContext().getString(com.rentetia.weights.R.string.action_image_name, (64 + index1).toChar())
                        } else {
                            modelEntity.name + " - " + view.getHostContext().getString(com.rentetia.weights.R.string.action_image_name_2)
                        }
                    } else if (file.name.startsWith("border_", true)) {
                        if (size2 > 1) {
                            // Borders are numbered 1, 2, … only when more than one exists.
                            index2++
                            modelEntity.name + " - " + view.getHostContext().getString(com.rentetia.weights.R.string.action_border_name, index2.toString())
                        } else {
                            modelEntity.name + " - " + view.getHostContext().getString(com.rentetia.weights.R.string.action_border_name_2)
                        }
                    } else {
                        // Other images get the model name with their 1-based position appended and
                        // no separator.
                        modelEntity.name + index
                    }
                    newValues.add(entity)
                }
            }
        }

        return newValues
    }

    fun uploadFiles(list: List<ModelFileDBEntity>) {
        // flatMap runs the OSS info request for the scanned list; its result flows to
        // onFilesLoaded, and any error goes to onMd5Error.
        Observable.just(list).observeOn(Schedulers.io()).flatMap {
            buildOssUploadObservable(it)
        }.subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(::onFilesLoaded, ::onMd5Error)
            .let(disposables::add)
    }

    private fun buildOssUploadObservable(list: List<ModelFileDBEntity>): Observable<List<ModelFileDBEntity>>? {
        val uploader: FileUploadManager? = this.fileUploader
        // Null when no upload manager exists yet; it is created in onModelFilesReady before this
        // runs.
        return uploader?.getOssInfo()?.map {
            fillUploadInfo(list, it)
        }
    }

    private fun fillUploadInfo(
        list: List<ModelFileDBEntity>,
        ossInfoBean: OssInfoBean
    ): List<ModelFileDBEntity> {
        list.forEach {
            if (it.fileMd5.isNotEmpty()) {
                // Extension is the text after the last dot: "/d/photo_1.png" gives "png"; a path
                // ending in a dot, or with none, gives "".
                val index = it.localPath.lastIndexOf(".")
                var name = ""
                if (index != -1 && index + 1 < it.localPath.length) {
                    name = it.localPath.substring(index + 1)
                }
                it.extension = name

                // The object key is the OSS prefix path, then the MD5, then the extension, so
                // identical content maps to the same key. Entries with an empty MD5 keep their old
                // fields.
                it.fileKey = "${ossInfoBean.info?.internal?.prefixPath}/${it.fileMd5}.${it.extension}"
                it.quickUpload = false

                it.fileBucket = ossInfoBean.info?.internal?.bucket ?: ""
            }
        }
        return list
    }

    private fun onMd5Error(e: Throwable) {
        LogUtils.d(tag, "getModelFileMd5", e)
        reportFailure(view.getHostContext().getString(R.string.text_upload_fail)!!, "model md5 fail")
        showError(5, view.getHostContext().getString(R.string.text_upload_fail)!!)
    }

    private fun onFilesLoaded(list: List<ModelFileDBEntity>) {
        // Replaces any earlier task list; an empty result is treated as a failed upload.
        fileEntities.clear()
        if (list.isNotEmpty()) {
            fileEntities.addAll(list)

            uploadPendingFiles()
        } else {
            showError(5, view.getHostContext().getString(R.string.text_upload_fail)!!)
            reportFailure(
                view.getHostContext().getString(R.string.text_upload_fail)!!,
                "no model file"
            )
        }
    }

    fun uploadPendingFiles() {
        // Ensures the listener-bearing manager exists, so this public entry point also works when
        // called on its own.
        initUploader()
        val uploader = fileUploader
        if (uploader != null) {
            uploader.startFileUploads(fileEntities)?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(::onUploadSuccess, ::onUploadFilesError)
                ?.let(disposables::add)
        }
    }

    private fun onUploadSuccess(list: ArrayList<ModelFileDBEntity>) {
        // The emitted list is ignored; completion is judged from the per-entity states that the
        // listener callbacks set.
        checkAllTasksDone()
    }

    private fun onUploadFilesError(e: Throwable) {
        LogUtils.d(tag, "uploadModelFile", e)
        reportFailure(view.getHostContext().getString(R.string.text_upload_fail)!!, "upload files fail")
    }

    private fun submitModelInfo() {
        // Hands the uploaded file list and the optional cover to the repository, as a snapshot
        // copy of fileEntities.
        displayProgress("上传完成，服务器同步中")
        modelEntity.fileTaskList = ArrayList(fileEntities)
        val photos = arrayListOf<ModeCoverInfo>()
        if (pictures.isNotEmpty()) {
            pictures.first().preuploadBean?.filePath?.let {
                photos.add(ModeCoverInfo(it))
            }
        }
        apiLazy.value.uploadGroupModel(modelEntity, photos,
             object : ResultCallback2<GroupModelInfoBean> {
            override fun onSuccess(t: GroupModelInfoBean?) {
                // A null body is routed to onFailure with an empty message, which shows the
                // default create-failure text.
                t?.let {
                    // Posts WidgetHotEvent with the tool id stored by openCategoryDir, keeps the
                    // result for onCreateSuccess, then starts the local copy.
                    EventBus.getDefault().post(WidgetHotEvent(modelEntity.widgetId))
                    modelInfo = it
                    copyModelFiles()
                } ?: onFailure(0, "", null)
            }

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                // Clears the busy flag and stops pending progress frames, so the user can retry.
                canCreate = true
                handler?.removeMessages(State.PROGRESS.ordinal)
                view.dismissProgress()

                view.showMessage(if (TextUtils.isEmpty(msg)) com.rentetia.model.R.string.e_model_create_text_fail else msg!!)
            }
        })
    }

    fun copyModelFiles() {
        // Copies off the main thread and answers on it (the page then finishes).
        Observable.just(fileEntities).map {
            copyFilesToLocal(it)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onCopySuccess, ::onCopyError).let(disposables::add)
    }

    private fun copyFilesToLocal(files: ArrayList<ModelFileDBEntity>): Boolean {
        // Each file is copied from its local path to the cache file for its key and extension;
        // errors are printed per file and the loop goes on.
        files.forEach { file ->
            val cache = ModelFileCache.instance
            val targetFile = cache.getFile(cache.getFileExtension(file.fileKey), file.extension)
            var descriptor: ParcelFileDescriptor? = null
            try {
                descriptor = BaseApplication.appContext!!.contentResolver.openFileDescriptor(
                    Uri.fromFile(File(file.localPath)), "r")
                descriptor?.let {
                    val inputStream = FileInputStream(it.fileDescriptor)
                    FileUtils.writeFileFromStream(targetFile, inputStream)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                // Closing in finally releases the descriptor even when the write throws.
                descriptor?.close()
            }
        }
        // Marks the picture files for deletion when the JVM exits.
        pictures.takeIf { it.isNotEmpty() }?.forEach {
            it.localPath?.let { path ->
                File(path).deleteOnExit()
            }
        }
        // Always true, so onCopySuccess handles every completed copy, even one whose files failed.
        return true
    }

    private fun onCopyError(e: Throwable) {
        LogUtils.e(tag, "copy", e)
        // A copy failure still reports a successful create, because the model already exists on
        // the server by this point.
        view.onCreateSuccess(modelInfo!!)
    }

    private fun onCopySuccess(b: Boolean) {
        LogUtils.d(tag, "copy", b)
        view.onCreateSuccess(modelInfo!!)
    }

    // 检测模型所上传的图片是否存在
    fun checkViewerPicture() {
        // viewer.png in the model directory is the cover image; without it, the flow goes straight
        // to the file scan.
        val imageFile = File(dirPath, "viewer.png")
        if (imageFile.exists()) {
            initPictureUploader()
            pictures.clear()
            pictures.add(PictureInfoBean(Uri.fromFile(imageFile), imageFile.absolutePath))
            // On a true result the listener continues with loadPicturesAndFiles; false or failure
            // ends in reportFailure.
            pictureUploader?.startUploadPipeline()
        } else {
            loadPicturesAndFiles()
        }
    }

    fun initUploader() {
        // Builds the manager and its listener only once; later calls reuse them, and so keep the
        // same fileEntities reference.
        if (fileUploader == null) {
            uploadListener = object : FileUploadListener {
                override fun onError(taskId: String, e: Exception?) {
                    // Only the first entity with the matching taskId is marked.
                    for (entity in fileEntities) {
                        if (entity.taskId == taskId) {
                            entity.uploadState = State.ERROR.ordinal
                            break
                        }
                    }
                    LogUtils.e(tag, "error", e)

                    checkAllTasksDone()
                }

                override fun onProgress(taskId: String, progress: Float) {
                    LogUtils.d(tag, "Thread=${Thread.currentThread().name}")
                    // Overall progress is the mean of all entities' progress: values 50 and 100
                    // over two files give 25 + 50 = 75.
                    val size = fileEntities.size
                    var sum = 0f
                    fileEntities.forEach {
                        if (it.taskId == taskId) {
                            it.progress = progress
                        }
                        sum += (it.progress / size)
                    }
                    displayProgress("上传模型文件中 ${sum.toInt()}%")
                }

                override fun onCompleted(taskId: String) {
                    for (entity in fileEntities) {
                        if (entity.taskId == taskId) {
                            entity.uploadState = State.COMPLETED.ordinal
                            break
                        }
                    }
                    checkAllTasksDone()
                }
            }
            val uploader = FileUploadManager()
            this.fileUploader = uploader
            uploadListener?.let(uploader::addListener)
        }
    }

    fun initPictureUploader() {
        val listener = object : IndexedItemListener<Boolean> {
            override fun onSuccess(t: Boolean?) {
                t?.let {
                    if (it) {
                        loadPicturesAndFiles()
                    } else {
                        reportFailure(
                            view.getHostContext().getString(R.string.text_tips_fail_upload_picture),
                            "picture fail"
                        )
                    }
                }
            }

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                LogUtils.e(tag, "picture", throwable)
                showError(code, msg ?: "")

                reportFailure(
                    view.getHostContext().getString(R.string.text_tips_fail_upload_picture), "picture fail")
            }

            override fun notifyItemChanged(index: Int) {

            }

        }
        // The picture uploader is built over the shared pictures list, so it uploads whatever
        // checkViewerPicture put there.
        pictureUploader = PictureUploader(view.getHostContext().applicationContext, 4, pictures, listener)
    }

    // Failed tasks count as finished; once every task has ended, report failure if any failed.
    fun checkAllTasksDone() {
        // isCompleted drops to false on any entity that is neither COMPLETED nor ERROR, so nothing
        // is reported while a task is still running.
        var isCompleted = true
        var hasError = false
        fileEntities.forEach {
            LogUtils.e(tag, "checkAllTaskCreate ${it.localPath}, ${it.uploadState}")
            if (it.uploadState != State.COMPLETED.ordinal) {
                if (it.uploadState == State.ERROR.ordinal) {
                    hasError = true
                } else {
                    isCompleted = false
                }
            }
        }
        if (isCompleted) {
            if (hasError) {
                reportFailure(view.getHostContext().getString(R.string.text_upload_fail)!!, "checkAllTaskState fail")
            } else {
                sendCompletedMessage()
            }
        }
    }

    private fun compareFileNames(file: File, file1: File): Int {
        // Two photo_ names or two border_ names compare ascending; any other pair compares
        // descending.
        if (file.name.startsWith("photo_") && file1.name.startsWith("photo_")) {
            return if (file.name > file1.name) {
                1
            } else -1
        } else if (file.name.startsWith("border_") && file1.name.startsWith("border_")) {
            return if (file.name > file1.name) {
                1
            } else -1
        }
        return if (file.name > file1.name) {
            -1
        } else 1
    }

    private fun acceptImageFile(file: File, name: String): Boolean {
        return DownloadNameHelper.isImageName(name)
    }

    fun sendCompletedMessage() {
        // Dropped if start has not yet created the handler.
        handler?.sendEmptyMessage(State.COMPLETED.ordinal)
    }

    private fun showError(code: Int, errDescription: String) {

    }

    fun displayProgress(msg: String) {

    }

    fun reportFailure(msg: String, error: String) {
        LogUtils.d(tag, "fail=$error")
        canCreate = true
        // Removes pending progress frames before ERROR, so no frame redraws after the failure
        // message.
        handler?.removeMessages(State.PROGRESS.ordinal)
        handler?.sendEmptyMessage(State.ERROR.ordinal)
    }

    fun resetToIdle() {
        // Used when storage is insufficient: frees the busy flag and shows the space dialog
        // instead of the generic error.
        canCreate = true
        handler?.removeMessages(State.PROGRESS.ordinal)
        view.dismissProgress()
        view.showSpaceNotEnoughDialog()
    }

    val modelEntity
        get() = entityLazy.value

    val api
        get() = apiLazy.value

    override fun openCategoryDir(dirPath: String, isOld: Boolean, toolId: String) {
        // An empty directory aborts before any state changes.
        if (dirPath.isEmpty()) {
            reportFailure("生成模型失败", "not dirPath")
            showError(3, "生成模型失败")
            return

        }
        // Stores the tool id for the WidgetHotEvent posted after a successful submit.
        modelEntity.widgetId = toolId
        this.dirPath = dirPath
        checkViewerPicture()
    }

    override fun start() {
        if (started) return
        if (handler == null) {
            handler = object : Handler(Looper.getMainLooper()) {
                @SuppressLint("MissingPermission")
                override fun handleMessage(msg: Message) {
                    // COMPLETED comes only from sendCompletedMessage, after every upload task has
                    // finished without error.
                    if (msg.what == State.COMPLETED.ordinal) {
                        submitModelInfo()
                    } else if (msg.what == State.ERROR.ordinal) {
                        view.dismissProgress()
                        // The error text depends on connectivity at the time the message is
                        // handled.
                        if (NetworkUtils.isConnected()) {
                            view.showMessage(com.rentetia.model.R.string.e_model_create_text_fail)
                        } else {
                            view.showMessage(com.rentetia.libnet.R.string.error_text_not_connect)
                        }
                    } else if (msg.what == State.PROGRESS.ordinal) {
                        var text = ""
                        // Cycles 1, 2, 3, 0 from progressStep; each message draws one frame and
                        // posts nothing, so every frame needs another showEmpty or notifyState.
                        val step = progressStep % 4
                        val space = view.getHostContext().getString(R.string.space_text)
                        val spaceHalf = view.getHostContext().getString(R.string.space_text_half)
                        val space2 = view.getHostContext().getString(R.string.space_text_half_2)
                        when (step) {
                            1 -> {
                                text = " .  $space"
                            }
                            2 -> {
                                text = " . . $space2"
                            }
                            3 -> {
                                text = " . . ."
                            }
                            else -> {
                                text = "    $spaceHalf$space2"
                            }
                        }
                        view.onProgressUpdate(text)
                        progressStep++
                    }
                    super.handleMessage(msg)
                }
            }
        }
        // With a cached list for the current language, categories load at once; otherwise they are
        // fetched first.
        if (isAuthenticated()) {
            markStartedAndLoad()
            return
        }
        loadModelCategories()
    }

    fun markStartedAndLoad() {
        this.started = true
        loadCategories()
    }

    override fun selectPosition(position: Int) {
        // Out-of-range positions are ignored; the same position is reported to the view again.
        if (position in 0 until categories.size) {
            if (position != selectedIndex) {
                selectedIndex = position
            }
            view.onCategoryLoaded(categories[selectedIndex])
        }
    }

    override fun getCategories(): ArrayList<CategoryInfoBean> {
        return categories
    }

    override fun getSelectedPosition(): Int {
        return selectedIndex
    }

    override fun checkCapacity(name: String?, selectShare: Boolean, size: Long): Boolean {
        // Checks run in order and stop at the first failure: busy, empty name, selectShare false,
        // no category, then space for a private model.
        if (!canCreate) {
            return false
        }
        if (name.isNullOrEmpty()) {
             view.showMessage(com.rentetia.model.R.string.e_model_create_title_hint)
            return false
        }
        if (!selectShare) {
            view.showMessage(R.string.m_model_create_tip)
            return false
        }
        // The stored share flag comes from the view's left tab, not from selectShare.
        val shared = view.isLeftTabSelected()
        if (selectedIndex < 0) {
            view.showMessage(com.rentetia.modulemodel.R.string.m_model_text_title_pick_category_info)
            return false
        }
        // Storage is checked only for non-shared models, the same rule as in onModelFilesReady.
        if (!shared && !isStorageAvailable(size)) {
            view.showSpaceNotEnoughDialog()
            return false
        }
        modelEntity.name = name
        modelEntity.share = shared
        // selectedIndex is known to be non-negative here, so "0" is used only when it is beyond
        // the list.
        modelEntity.category = if (selectedIndex >= 0 && selectedIndex < categories.size) {
                categories[selectedIndex].categoryId
            } else {
                "0"
            }
        modelEntity.sourceType = 2
        progressStep = 1

        return true
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Disposes subscriptions added to disposables, including the one from uploadPendingFiles.
        disposables.dispose()
    }

    fun getEntity(): GroupModelDBEntity? {
        return modelEntity
    }

    override fun showEmpty() {
        // Marks a create as running and schedules the first progress frame after progressDelayMs
        // (300 ms).
        canCreate = false
        handler?.sendEmptyMessageDelayed(State.PROGRESS.ordinal, progressDelayMs)
    }

    /**
     * The page reports a user step (save started, category dialog opened). While a create runs
     * the progress frame is posted at once instead of after progressDelayMs.
     */
    fun notifyState() {
        if (canCreate) return
        handler?.removeMessages(State.PROGRESS.ordinal)
        handler?.sendEmptyMessage(State.PROGRESS.ordinal)
    }

    override fun showLoading() {
        canCreate = true
        // Frees the busy flag and cancels pending frames; the view's own progress is left as it
        // is.
        handler?.removeMessages(State.PROGRESS.ordinal)
    }

    fun loadModelCategories() {
        view.showProgress()
        val repository = ModelRepository()
        repository.loadCategoryList(object : ResultCallback2<ModelCategoryAndFilterListBean> {
            override fun onSuccess(t: ModelCategoryAndFilterListBean?) {
                // Success is re-checked with isAuthenticated, so a response that leaves the cache
                // empty or tied to another language is treated as a failure.
                if (isAuthenticated()) {
                    view.dismissProgress()
                    markStartedAndLoad()
                } else {
                    onFailure(0, "", null)
                }
            }

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                view.dismissProgress()
                view.onRequestError(code, msg ?: "")
            }
        })
    }

    fun loadCategories() {
        // Rebuilds the list and selection from the shared category cache each time.
        categories.clear()
        selectedIndex = -1
        val repository = ModelRepository.Companion
        val categoryConfig = ConfigManager.instance.getBaseConfig()?.settings?.widgetCategory
        // The moon tool uses the planetLamp category id from the config, other tools use photos3D;
        // with no config the target is "0".
        val targetId = if (toolType == MoonInfoCreateFragment.ToolsType.TOOLs_MOON.index) {
            categoryConfig?.planetLamp ?: "0"
        } else {
            categoryConfig?.photos3D ?: "0"
        }
        // All categories are listed; the configured one is selected.
        for ((index, item) in repository.categoryList.withIndex()) {
            if (selectedIndex == -1 && targetId == item.categoryId) {
                selectedIndex = index
            }
            categories.add(item)
        }
        // Falls back to the first category; on an empty list getOrNull then gives the view null.
        if (selectedIndex == -1) {
            selectedIndex = 0
        }
        view.onCategoryLoaded(categories.getOrNull(selectedIndex))
    }

    fun isStorageAvailable(size: Long): Boolean {
        return LoginConstant.isModelStorageAviliable(size)
    }
}
