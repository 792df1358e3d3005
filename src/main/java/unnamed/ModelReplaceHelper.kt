/*
 * Replaces the file behind an existing child model and reports the updated model info. A
 * replacement arrives as a FileItem or content Uri and is checked for a supported model extension
 * and enough free storage. It is then copied into a timestamped cache folder and, if the extension
 * needs it, passed to a thumbnail generator. The model file and any PNG thumbnails are uploaded,
 * their states are tracked in a shared list, and once every upload has finished without error the
 * model is attached to its group through the repository. Callers set the model info and callbacks
 * before calling replaceModelFile; work runs in the lifecycle's coroutine scope, and the dialogs
 * close on destroy.
 */
package unnamed

import unnamed.MessageDialog2 as CommonDialog
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.rentetia.baselibrary.R
import com.rentetia.filepicker.model.FileItem
import com.rentetia.iofile.model.bean.OssInfoBean
import com.rentetia.iofile.utils.EglTypeIndex
import com.rentetia.iofile.utils.SupportFileType
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libdb.bean.State
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.model.bean.ModeCoverInfo
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import kotlin.math.max
import com.rentetia.modulemodel.R as ModelR
import io.reactivex.disposables.CompositeDisposable

/**
 * Registers itself on the given lifecycle so onDestroy can close its dialogs; background work runs
 * in lifecycle.coroutineScope, which is cancelled with that lifecycle.
 */
class ModelReplaceHelper(private val context: Context, private val lifecycle: Lifecycle) : DefaultLifecycleObserver {

    /**
     * Created lazily by showLoading and reused for every replacement; upload progress text is
     * written into it.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Built once on the first storage shortfall and shown again on later ones.
     */
    private var spaceDialog: CommonDialog? = null

    /**
     * Receives either a string resource id or a server message string, so the receiver must handle
     * both types.
     */
    private var showToast: ((Any) -> Unit)? = null

    /**
     * Called with the updated model info after the server accepts the replacement.
     */
    private var success: ((ChildModelInfoBean) -> Unit)? = null

    private var uploadListener: FileUploadListener? = null

    /**
     * Created together with uploadListener by initUploader, so progress and state callbacks reach
     * fileList.
     */
    private var uploader: FileUploadManager? = null

    /**
     * Created on first use by initThumbnailHelper; its callback starts the upload of the model
     * plus generated thumbnails.
     */
    private var thumbnailHelper: TextureThumbGenerator? = null

    /**
     * Supplies the current file size for the storage check, the colour index for thumbnails, and
     * the group and model ids sent to the server; it is also the object updated on success.
     */
    private var modelInfo: ChildModelInfoBean? = null

    // extension of the model file that is being uploaded
    private var modelId: String = ""

    /**
     * Entries accepted by the uploader for the current replacement; progress, completion and error
     * callbacks look up entries here by taskId, and prepareCoverInfo reads it once all have
     * finished.
     */
    private val fileList = ArrayList<ModelFileDBEntity>()

    /**
     * Provides addModelToGroup, which records the uploaded file key and cover against the model on
     * the server.
     */
    private val repository: GroupModelRepository = GroupModelRepository(CompositeDisposable())

    /**
     * Observer registration is what lets onDestroy run.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * Runs on the IO dispatcher and switches to Main for any dialog, toast or upload start. Each
     * failure path logs, updates the UI and returns early, so at most one of the error,
     * space-dialog or upload paths runs.
     */
    fun processFileItem(fileItem: FileItem) {
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            var md: String = ""
            var name: String = ""
            // A local path is read directly: the name comes from the item, and the type detected
            // from the file contents can override the extension matched from the name.
            if (!fileItem.filePath.isNullOrEmpty()) {
                name = fileItem.filename
                val pair = FileDownloadUtils.matchFileType(name)
                if (pair.first == SupportFileType.MODEL) {
                     md = pair.second
                    val type = FileTypeUtils.getTypeIndex(fileItem.filePath)
                    if (type != EglTypeIndex.UNKNOWN.index) {
                        md = FileNameUtils.getFileTypeExtension(type).value
                    }
                }
            } else {
                // For a content Uri the display name and size come from the content resolver. The
                // size overwrites fileItem.size, which the storage check below relies on.
                context.contentResolver.query(fileItem.uri, null, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // max(..., 0) falls back to column 0 when the column is missing (index
                        // -1); substringAfterLast keeps only the last path segment of the name.
                        name = cursor.getString(max(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME), 0))?.substringAfterLast('/') ?: ""
                        fileItem.size = (cursor.getLong(max(cursor.getColumnIndex(OpenableColumns.SIZE), 0)))
                    }
                }
                // Without a display name no type can be matched, so md stays empty and the blank
                // check below rejects the file.
                if (name.isNotEmpty()) {
                    val pair = FileDownloadUtils.matchFileType(name)
                    if (pair.first == SupportFileType.MODEL) {
                        md = pair.second
                        val type = UriPathResolver.resolveType(context.applicationContext, fileItem.uri)
                        if (type != EglTypeIndex.UNKNOWN.index) {
                            md = FileNameUtils.getFileTypeExtension(type).value
                        }
                    }
                }
            }
            // Both a name and a supported model extension are required before any space is used.
            if (name.isBlank() || md.isBlank()) {
                withContext(Dispatchers.Main) {
                    LogUtils.e("ModelReplaceHelper", "校验文件合法性失败")
                    hideLoadingAndShowError(1, R.string.m_cs_g_code_file_error)
                }
                return@launch
            }
            //判断空间是否足够
            val needSpace = fileItem.size - (modelInfo?.fileSize ?: 0L)
            // Only growth is charged against the quota: a 50 MB file replacing a 30 MB model needs
            // 20 MB, while a smaller replacement gives zero or less and skips the check.
            if (needSpace > 0 && !LoginConstant.isModelStorageAviliable(needSpace)) {
                withContext(Dispatchers.Main) {
                    LogUtils.e("ModelReplaceHelper", "校验可以用空间失败 maxStorageSpace:${LoginConstant.userInfo?.profileUserInfo?.maxStorageSpace} maxStorageSpace:${LoginConstant.userInfo?.profileUserInfo?.usedStorageSpace}  新增文件大小:${fileItem.size} 新增空间:${needSpace}")
                    dismissLoading()
                    showSpaceNotEnoughDialog()
                }
                return@launch
            }
            // Stored in the field because createFileEntity later reads it as the model file's
            // extension.
            modelId = md
            // The millisecond timestamp names the cache subfolder and is passed on as the group id
            // of every upload entry.
            val fileKey = System.currentTimeMillis().toString()
            val dir = File(ModelFileCache.getModelDir(), fileKey)
            val destFile = File(dir, name)
            // Rejects names that would resolve outside the new folder, such as "../x.obj", whose
            // canonical parent is not dir.
            if (destFile.canonicalFile.parentFile != dir.canonicalFile) {
                withContext(Dispatchers.Main) {
                    LogUtils.e("ModelReplaceHelper", "invalid file name")
                    hideLoadingAndShowError(1, R.string.m_cs_g_code_file_error)
                }
                return@launch
            }

            // A local path is copied as a file; a Uri goes through copyUriToFile, and a null Uri
            // counts as a failed copy.
            val success = if (!fileItem.filePath.isNullOrEmpty()) {
                FileUtils.copyFile(fileItem.filePath, destFile.absolutePath)
            } else {
                fileItem.uri != null && copyUriToFile(fileItem.uri, destFile)
            }
            if (success) {
                // A non-null result for the extension means no thumbnails are generated and only
                // the model file is uploaded; otherwise thumbnails are generated first.
                if (FileNameUtils.findExisting(md) != null) {
                    withContext(Dispatchers.Main) {
                        startUpload(Triple(fileKey, destFile.absolutePath, Pair(System.currentTimeMillis(), getModelColorValue())))
                    }
                } else {
                    // The generator reports back through the callback set in initThumbnailHelper,
                    // which then uploads the model and its thumbnails.
                    withContext(Dispatchers.Main) {
                        initThumbnailHelper()
                        thumbnailHelper?.generate(Triple(fileKey, destFile.absolutePath, (Pair(System.currentTimeMillis(), getModelColorValue()))))
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    LogUtils.e("ModelReplaceHelper", "复制文件到本地失败")
                    hideLoadingAndShowError(2, R.string.error_text_parse_data)
                }
            }
        }
    }

    /**
     * Both button actions of the dialog end with dismiss, and the dialog instance is kept so later
     * shortfalls reuse it.
     */
    private fun showSpaceNotEnoughDialog() {
        if (spaceDialog == null) {
            val message = context.getString(R.string.tip_space_not_enough_msg)
            val title = context.getString(R.string.tip_space_not_enough)
            val rightText = context.getString(R.string.text_buy_space)
            // The right button opens the buy-space route with this helper and the code "14".
            spaceDialog = CommonDialog(
                context = context, message = message, title = title, rightText = rightText,
                rightClickListener = { _, _ ->
                    RouteNavigator.openBuySpace(this, "14")
                    spaceDialog?.dismiss()
                }
            )
        }
        spaceDialog?.show()
    }

    /**
     * Returns true only if the destination ends up holding the source data. Any exception is
     * caught, so failure shows only as false, and the descriptor is closed on both paths.
     */
    private fun copyUriToFile(sourceUri: Uri, destinationFile: File): Boolean {
        var descriptor: ParcelFileDescriptor? = null
        var success = false
        try {
            descriptor = context.contentResolver.openFileDescriptor(sourceUri, "r")
            descriptor?.also {
                // An existing destination with the same size as the source is treated as already
                // copied; one of a different size is deleted and written again.
                if (destinationFile.exists()) {
                    if (it.statSize == destinationFile.length()) {
                        success = true
                    } else {
                        destinationFile.delete()
                    }
                }
                // The parent folder is created if needed before the stream from the descriptor is
                // written to the file.
                if (!success) {
                    if (FileUtils.createOrExistsDir(destinationFile.parentFile)) {
                        success = FileUtils.writeFileFromStream(destinationFile, FileInputStream(it.fileDescriptor))
                    }
                }
            }
        } catch (e: Throwable) {
            // a failed copy is reported through the return value
        }
        descriptor?.close()
        return success
    }

    /**
     * Built once; the callback receives the same Triple passed to generate, so data.first is the
     * folder key and data.second the copied model path.
     */
    private fun initThumbnailHelper() {
        if (thumbnailHelper == null) {
            thumbnailHelper = TextureThumbGenerator(context, lifecycle.coroutineScope) { data, isSuccess ->
                LogUtils.e("YYYY", "initThumbnailOsgHelper modelId=${data.first}, isSuccess=$isSuccess")
                // On success the thumbnails are expected in the "thumbs" folder beside the model;
                // on failure the loading dialog closes with a parse error.
                if (isSuccess) {
                    startUploadFromThumbnail(data)
                } else {
                    lifecycle.coroutineScope.launch(Dispatchers.Main) {
                        hideLoadingAndShowError(2, R.string.error_text_parse_data)
                    }
                }
            }
        }
    }

    /**
     * Maps the model's colour index into the configured colour strings; an out-of-range index,
     * e.g. 5 with three colours, falls back to colour 0.
     */
    private fun getModelColorValue(): Int {
        val colorArray = AppConfigStore.getModelColors()
        val colorIndex = modelInfo?.modelColor ?: 0
        val validColor = if (colorIndex in colorArray.indices) colorIndex else 0
        return Color.parseColor(colorArray[validColor])
    }

    /**
     * Collects the model file and every PNG in the sibling "thumbs" folder, then hands the list to
     * uploadFiles on Main. If nothing could be collected, uploadFiles reports an error.
     */
    fun startUploadFromThumbnail(data: Triple<String, String, Pair<Long, Int>>) {
        initUploader()
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            val list = ArrayList<ModelFileDBEntity>()
            // Storage info is fetched before any entry is built because it supplies each entry's
            // key prefix and bucket; a null result leaves those fields built from null values.
            val ossInfo = async { uploader?.getOssInfo()?.awaitOrNull() }.await()
            val file = File(data.second)
            val dir = file.parentFile
            if (dir != null && dir.exists()) {
                var time = System.currentTimeMillis()
                // Ids come from one timestamp: the model gets time+1 and successive thumbnails
                // time+2, time+3 and so on, because time is increased after each PNG entry.
                var fileItem = createFileEntity(time + 1, data.first, file, ossInfo, 1)
                if (fileItem != null) list.add(fileItem)
                // Only files ending in "png" (any case) become cover entries; other files in the
                // folder are ignored.
                val subFile = File(dir, "thumbs")
                if (subFile.exists() && subFile.isDirectory) {
                    subFile.listFiles()?.let { files ->
                        for (f in files) {
                            if (f.exists()) {
                                if (f.name.endsWith("png", true)) {
                                    fileItem = createFileEntity(time + 2, data.first, f, ossInfo, 2)
                                    time++
                                    if (fileItem != null) list.add(fileItem)
                                }
                            }
                        }
                    }
                }
            }
            // uploadFiles subscribes on Main and touches fileList and dialogs, so it is called
            // from the Main dispatcher.
            withContext(Dispatchers.Main) {
                uploadFiles(list)
            }
        }
    }

    /**
     * Same flow as startUploadFromThumbnail but uploads only the model file, for extensions that
     * skip thumbnail generation.
     */
    fun startUpload(data: Triple<String, String, Pair<Long, Int>>) {
        initUploader()
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            val list = ArrayList<ModelFileDBEntity>()
            val ossInfo = async { uploader?.getOssInfo()?.awaitOrNull() }.await()
            val file = File(data.second)
            val dir = file.parentFile
            if (dir != null && dir.exists()) {
                val time = System.currentTimeMillis()
                val fileItem = createFileEntity(time + 1, data.first, file, ossInfo, 1)
                if (fileItem != null) list.add(fileItem)
            }
            withContext(Dispatchers.Main) {
                uploadFiles(list)
            }
        }
    }

    /**
     * Type 1 is the model file and type 2 a cover image; the two differ in extension, display name
     * and which storage section supplies key prefix, bucket and CDN host.
     */
    private fun createFileEntity(id: Long, modelId: String, file: File, oss: OssInfoBean?, type: Int): ModelFileDBEntity? {
        val fileDBEntity = ModelFileDBEntity(id, type, groupId = modelId)
        // Returns null when no MD5 can be computed, and callers then leave the file out of the
        // upload list.
        val md5 = FileHashUtils.getFileMd5(file) ?: return null
        fileDBEntity.fileMd5 = md5
        fileDBEntity.localPath = file.absolutePath
        fileDBEntity.fileSize = file.length()
        when (type) {
            1 -> {
                fileDBEntity.extension = this.modelId
                // Strips the extension from the display name: "car.obj" with extension "obj" gives
                // "car"; a name without that suffix is kept whole.
                if (file.name.endsWith(".${fileDBEntity.extension}", true)) {
                    fileDBEntity.name = file.name.substring(0, file.name.length - fileDBEntity.extension.length - 1)
                } else {
                    fileDBEntity.name = file.name
                }
                // The object key is "<prefix>/<md5>.<extension>", so identical content maps to the
                // same key.
                fileDBEntity.fileKey = "${oss?.info?.internal?.prefixPath}/${fileDBEntity.fileMd5}.${fileDBEntity.extension}"
                fileDBEntity.fileBucket = oss?.info?.internal?.bucket ?: ""
            }
            2 -> {
                // Extension is the text after the last dot of the local path, e.g. "png" for
                // ".../thumbs/a.png"; a path with no dot or ending in a dot gives "".
                val index = fileDBEntity.localPath.lastIndexOf(".").takeIf { it != -1 && it + 1 < fileDBEntity.localPath.length }?.let {
                    fileDBEntity.localPath.substring(it + 1)
                } ?: ""
                fileDBEntity.extension = index
                fileDBEntity.name = file.name
                fileDBEntity.fileKey = "${oss?.info?.image?.prefixPath}/${fileDBEntity.fileMd5}.${index}"
                fileDBEntity.cdnHost = oss?.info?.image?.cdnHost ?: ""
                fileDBEntity.fileBucket = oss?.info?.image?.bucket ?: ""
            }
        }
        fileDBEntity.quickUpload = false
        return fileDBEntity
    }

    /**
     * Creates the uploader once and attaches one listener; all callbacks switch to Main before
     * touching fileList or the dialog.
     */
    private fun initUploader() {
        if (uploader == null) {
            uploadListener = object : FileUploadListener {
                // Overall progress is the mean of all entries' progress: with two files at 40 and
                // 80 the total is 20 + 40 = 60, shown as an integer in the loading text.
                override fun onProgress(taskId: String, progress: Float) {
                    lifecycle.coroutineScope.launch(Dispatchers.Main) {
                        var total = 0f
                        val count = fileList.size
                        fileList.forEach {
                            if (it.taskId == taskId) it.progress = progress
                            total += it.progress / count
                        }
                        loadingDialog?.setText(String.format(context.getString(ModelR.string.m_model_data_parsing), total.toInt()))
                    }
                }

                // Marks the matching entry completed, then re-checks whether every upload has
                // finished.
                override fun onCompleted(taskId: String) {
                    LogUtils.e("YYYY", "Thread=${Thread.currentThread().name}")
                    lifecycle.coroutineScope.launch(Dispatchers.Main) {
                        fileList.find { it.taskId == taskId }?.let {
                            it.uploadState = State.COMPLETED.ordinal
                        }
                        checkUploadFinish()
                    }
                }

                override fun onError(taskId: String, error: Exception?) {
                    LogUtils.e("YYYY", "error", error)
                    lifecycle.coroutineScope.launch(Dispatchers.Main) {
                        fileList.find { it.taskId == taskId }?.let {
                            it.uploadState = State.ERROR.ordinal
                        }
                        checkUploadFinish()
                    }
                }
            }
            // The listener is attached at creation, so progress and state callbacks can reach
            // fileList once its entries are added.
            uploader = FileUploadManager()
            uploadListener?.let { uploader?.addListener(it) }
        }
    }

    /**
     * An empty list means nothing could be prepared for upload and is reported as a parse error
     * instead of starting uploads.
     */
    private fun uploadFiles(needUploads: ArrayList<ModelFileDBEntity>) {
        if (needUploads.isNotEmpty()) {
            // On the success callback the entries are added to fileList and completion is checked
            // at once; a subscription error ends with an upload error toast.
            uploader?.startFileUploads(needUploads)?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ _ ->
                fileList.addAll(needUploads)
                lifecycle.coroutineScope.launch(Dispatchers.Main) {
                    checkUploadFinish()
                }
            }, { error ->
                LogUtils.e("ModelReplaceHelper", "upload file error $error")
                lifecycle.coroutineScope.launch(Dispatchers.Main) {
                    hideLoadingAndShowError(3, R.string.error_text_parse_data)
                }
            })
        } else {
            hideLoadingAndShowError(3, R.string.error_text_parse_data)
        }
    }

    /**
     * Acts only once every entry is completed or failed; any failure shows the upload-failed
     * message, otherwise the server update starts.
     */
    private fun checkUploadFinish() {
        val pair = checkUploadStates()
        val isDone = pair.first
        val isError = pair.second
        if (isDone) {
            when {
                !isError -> prepareCoverInfo()
                else -> {
                    LogUtils.e("ModelReplaceHelper", "上传失败 有上传失败文件")
                    hideLoadingAndShowError(4, R.string.text_upload_fail)
                }
            }
        }
    }

    /**
     * Runs the group update on IO and applies its result on Main. Type-1 entries give the file
     * key, name and a dotted format such as ".obj" (the last one wins); type-2 entries give cover
     * URLs of CDN host plus key.
     */
    fun prepareCoverInfo() {
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            var fileKey: String? = null
            var fileName: String? = null
            var fileFormat: String? = null
            val covers = ArrayList<ModeCoverInfo>()
            fileList.forEach { fileInfo ->
                if (fileInfo.fileType == 1) {
                    fileKey = fileInfo.fileKey
                    fileName = fileInfo.name
                    fileFormat = ".${fileInfo.extension}"
                } else if (fileInfo.fileType == 2) {
                    covers.add(ModeCoverInfo("${fileInfo.cdnHost}${fileInfo.fileKey}", 2))
                }
            }

            // Only the first cover is sent; with no thumbnails an empty-URL cover is used.
            val cover = if (covers.isNotEmpty()){
                covers[0]
            }else{
                ModeCoverInfo("", 2)
            }

            // Without a model file key nothing is sent and the loading ends with a load-failed
            // message.
            if (!fileKey.isNullOrBlank()) {
                val result = repository.addModelToGroup(modelInfo?.groupId ?: "", modelInfo?.id ?: "", fileKey, fileName ?: "", cover)
                withContext(Dispatchers.Main) {
                    // A response code of 0 counts as success; the model info is then updated in
                    // place and handed to the success callback.
                    if (result != null && result.code == 0) {
                        val info = modelInfo
                        if (info != null) {
                            info.fileKey = fileKey
                            info.coverUrl = cover.url
                            info.fileFormat = fileFormat ?: ""
                            info.name = fileName ?: ""
                            notifySuccess(info)
                        } else {
                            LogUtils.e("ModelReplaceHelper", "上传失败 找不到当前替换模型")
                            hideLoadingAndShowError(9, R.string.load_data_failed_text)
                        }
                    } else {
                        LogUtils.e("ModelReplaceHelper", "调用接口失败:code${result?.code} msg:${result?.msg}")
                        // Shows the server message when it is not blank, otherwise the load-failed
                        // string; a null result uses 7 as the code argument.
                        hideLoadingAndShowError(result?.code?:7, result?.msg?.takeIf { it.isNotBlank() } ?: R.string.load_data_failed_text)
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    LogUtils.e("ModelReplaceHelper", "上传失败 fileKey:--$fileKey-- || cover --${cover}-- 是空")
                    hideLoadingAndShowError(6, R.string.load_data_failed_text)
                }
            }
        }
    }

    /**
     * Returns (isDone, isError). isDone is true when every entry is completed or failed, so an
     * empty list gives (true, false); return@forEach only moves on to the next entry.
     */
    private fun checkUploadStates(): Pair<Boolean, Boolean> {
        var isDone = true
        var isError = false
        fileList.forEach { info ->
            LogUtils.e("ModelReplaceHelper", "checkUploadTaskFinish ${info.localPath}, ${info.uploadState}")
            // Any state other than completed or failed counts as still running and clears isDone.
            when (info.uploadState) {
                State.COMPLETED.ordinal -> {}
                State.ERROR.ordinal -> isError = true
                else -> {
                    isDone = false
                    return@forEach
                }
            }
        }
        return Pair(isDone, isError)
    }

    /**
     * Reuses one dialog that can be cancelled with back but not by touching outside it, and clears
     * leftover progress text before showing.
     */
    private fun showLoading() {
        if (loadingDialog == null){
            loadingDialog = LoadingDialog(context).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.setText("")
        loadingDialog?.show()
    }

    /**
     * Closes the loading dialog and forwards the message, a resource id or text, to the toast
     * callback; code is passed in by callers but not used in the body.
     */
    fun hideLoadingAndShowError(code: Int,  message: Any){
        dismissLoading()
        showToast?.invoke(message)
    }

    /**
     * Closes the loading dialog before the caller receives the updated model info.
     */
    fun notifySuccess(item: ChildModelInfoBean) {
        dismissLoading()
        success?.invoke(item)
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Accepts either a [FileItem] or a content [Uri] of the model file that replaces the current one.
     */
    fun replaceModelFile(info: Any) {
        // Resets the state of any earlier replacement so stale entries do not affect progress or
        // completion checks.
        fileList.clear()
        modelId = ""
        // A Uri is wrapped with an empty path and size 0, so processFileItem takes the
        // content-resolver branch and reads the size there.
        val item = when (info) {
            is FileItem -> info
            is Uri -> FileItem("", info, 0L)
            else -> null
        }
        // Any other argument type is ignored without showing loading or calling a callback.
        if (item != null) {
            showLoading()
            processFileItem(item)
        }
    }

    fun getContext(): Context {
        return context
    }

    fun getLifecycle(): Lifecycle {
        return lifecycle
    }

    /**
     * Must be set before replaceModelFile; without it failures only close the loading dialog.
     */
    fun setShowToast(block: (Any) -> Unit) {
        showToast = block
    }

    /**
     * Must be set before replaceModelFile, or a successful replacement is not reported.
     */
    fun setSuccessCallback(block: (ChildModelInfoBean) -> Unit) {
        success = block
    }

    /**
     * Should be set before replaceModelFile: the space check, thumbnail colour and server call
     * read it, and success is reported only when it is set.
     */
    fun setModelInfoValue(modelInfo: ChildModelInfoBean) {
        this.modelInfo = modelInfo
    }

    /**
     * Closes both dialogs, if they were created, when the lifecycle is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        loadingDialog?.dismiss()
        spaceDialog?.dismiss()
    }
}
