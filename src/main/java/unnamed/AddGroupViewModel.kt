/*
 * Runs the screen that builds a model group. It imports picked files from content URIs,
 * file-picker items or ZIP archives, sorts them into model files, other files and rejects, and
 * keeps them in LiveData lists that the UI observes. Each file added also emits a database entity
 * through modelDbEntity or otherDbEntity, built from currentGroup's id and the selected folder.
 * loadFromIntent makes sure categories are loaded, then DraftPresenter loads a draft that
 * applyGroupModel copies into the form; buildGroupModel turns the form back into an entity for
 * saving and change checks. submitModel validates and either submits at once or parks the entity
 * in pendingEntity until applyPricing runs.
 */
package unnamed

import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.net.toUri
import com.rentetia.iofile.utils.EglTypeIndex
import com.rentetia.iofile.utils.SupportFileType
import com.rentetia.jni.MeshFileAnalysis
import com.rentetia.libdb.bean.ModelFileInfoBean
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlin.text.toLongOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope
import com.rentetia.filepicker.model.FileItem
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libuser.common.LoginConstant
import io.reactivex.android.schedulers.AndroidSchedulers
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData
import android.content.Context
import android.content.Intent
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.events.CloudSpaceBuyEvent
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libdb.bean.GroupModelDBEntity
import com.rentetia.libdb.bean.State
import com.rentetia.model.bean.ModelCreateSourceEnum
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.ModelCategoryAndFilterListBean
import com.rentetia.modulemodel.model.bean.PricingType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.Type
import java.util.Collections
import kotlin.random.Random
import io.reactivex.disposables.CompositeDisposable

@HiltViewModel
class AddGroupViewModel @Inject constructor() : ModelPublishViewModel(), AddFileBridge, AddFileXCoroutine {

    /**
     * Works in two passes on the IO dispatcher. The first pass queries each URI's name and size,
     * drops unknown or oversized files, unpacks ZIPs and sorts the rest by name. The second pass
     * resolves the real type and path of each model file, computes its MD5 and collects associated
     * files. Only then are the lists handed to the UI on Main. The failed list always reaches
     * stopSaveIndicatorEvent, even after an exception.
     */
    override fun parsePickFileDataWithUri(uriList: ArrayList<Uri>) {

        val fileModelFailedResultList = ArrayList<ModelFileInfoBean>()//难以支持的文件(可能类型错误 名称非法)
        val fileModelSuccessList = ArrayList<ModelFileInfoBean>()     //正确的文件待选
        val fileModelNeedFindRealPathList = ArrayList<ModelFileInfoBean>()  //其他类型的文件
        // Every list above is filled only inside this one coroutine, so the plain ArrayLists are
        // never touched from two threads at once.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val resolver = Utils.getApp().contentResolver
                // Each accepted file gets addTime = timeTagId + idOffSet.addAndGet(1), and
                // onMessageEvent later uses it to match upload updates. Because the counter starts
                // at 1, the first file gets time + 2. With time 1000, the files get 1002, 1003 and
                // so on.
                val timeTagId = System.currentTimeMillis()
                // The same counter goes into classifyFiles, so files unpacked from a ZIP continue
                // the numbering of the URIs around them instead of restarting it.
                val idOffSet = AtomicInteger(1)
                uriList.forEach { clipboardUri ->
                    LogUtils.d("YYYY", "parsePickFileDataWithUri --$clipboardUri")
                    var filename = ""
                    var fileSize = ""
                    // A null cursor, or one with no rows, leaves filename and fileSize empty. The
                    // file is then named from the clock below and rejected by the size check.
                    resolver.query(clipboardUri, null, null, null, null, null).use { cursor ->
                        if (cursor != null && cursor.moveToFirst()) {
                            val nameIndex =
                                cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME).coerceAtLeast(0)
                            filename = cursor.getString(nameIndex)
                            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                            // A null SIZE becomes an empty string, which toLongOrNull below turns
                            // into 0, so files of unknown size are rejected.
                            fileSize = when (cursor.isNull(sizeIndex)) {
                                true -> ""
                                false -> cursor.getString(sizeIndex)!!
                            }
                        }
                    }
                    // The fallback name is the current time in milliseconds. It has no extension,
                    // so matchFileType alone decides where it goes.
                    if (filename.isEmpty()) filename = System.currentTimeMillis().toString()

                    val fileSizeLong = fileSize.toLongOrNull() ?: 0L
                    // With the default limit of 500 * 1024 * 1024 = 524,288,000 bytes, a
                    // 600,000,000-byte file is rejected, and so is a zero or unknown size. Each
                    // rejected file is only counted as a failed placeholder with addTime 0.
                    if (fileSizeLong <= 0L || fileSizeLong > maxUploadLength) {
                        fileModelFailedResultList.add(ModelFileInfoBean(addTime = 0L))
                        return@forEach
                    }

                    // The pair gives the file's category and the extension string that is stored
                    // on the bean.
                    val (fileType, extensionType) = FileDownloadUtils.matchFileType(filename)
                    when (fileType) {
                        SupportFileType.ZIP -> {
                            val unzipList = ArrayList<File>()
                            // If openInputStream returns null, the archive is skipped without
                            // adding anything to any list.
                            resolver.openInputStream(clipboardUri)?.use { stream ->
                                messageCode.postValue(-2)
                                //解压进度回调 解压出的文件加入unzipList
                                saveStreamAndDownload(filename, stream) { progress, _, files ->
                                    LogUtils.d("YYYY", "parsePickFileDataWithUri --unzip $progress")
                                    // saveStreamAndDownload passes the extracted files only in the
                                    // callback where percent is 100. On every other callback files
                                    // is null.
                                    if (files != null) unzipList.addAll(files)
                                    // Progress goes out through messageCode. The -2 posted before
                                    // unzipping starts lets observers tell that an unzip has
                                    // begun.
                                    messageCode.postValue(progress)
                                }?.join()
                                LogUtils.d("YYYY", "parsePickFileDataWithUri await --unzip")
                                // The extracted files are sorted into the same three lists, with
                                // the shared addTime counter.
                                classifyFiles(
                                    timeTagId,
                                    idOffSet,
                                    unzipList,
                                    fileModelSuccessList,
                                    fileModelNeedFindRealPathList,
                                    fileModelFailedResultList
                                )
                            }
                        }

                        SupportFileType.MODEL -> {
                            // localPath stays the content URI string. absolutePath is filled in
                            // later, in the second pass.
                            val bean = ModelFileInfoBean(
                                localPath = clipboardUri.toString(),
                                extension = extensionType,
                                addTime = timeTagId + idOffSet.addAndGet(1)
                            ).apply {
                                // formatFileName builds the shown name from the raw name; the
                                // extension is kept separately in extension.
                                name = FileNameUtils.formatFileName(filename)
                                size = fileSizeLong
                            }
                            // A model whose formatted name is empty is dropped without going to
                            // the failed list.
                            if (bean.name.isNotEmpty()) fileModelSuccessList.add(bean)
                        }

                        SupportFileType.OTHER, SupportFileType.NO -> {
                            // OTHER and NO files keep their raw name, extension included. They
                            // wait in this list until associated files have been filtered out of
                            // it.
                            fileModelNeedFindRealPathList.add(ModelFileInfoBean(
                                    localPath = clipboardUri.toString(),
                                    extension = extensionType,
                                    addTime = timeTagId + idOffSet.addAndGet(1)
                                ).apply {
                                    name = filename
                                    size = fileSizeLong
                                }
                            )
                        }

                        //不识别的类型
                        else -> {
                            // Any other category, ZIP handling aside, counts as a failure.
                            fileModelFailedResultList.add(ModelFileInfoBean(addTime = 0L))
                        }
                    }
                }
                //MARK 难以检测文件类型的进行兜底检查 如果名称为其他格式则认为可以使用
                val iterator = fileModelSuccessList.iterator()
                // An explicit iterator is used so that remove() can drop beans while the list is
                // being walked.
                while (iterator.hasNext()) {
                    val bean = iterator.next()
                    // The returned pair holds the type index found by UriPathResolver and the
                    // resolved filesystem path.
                    val realFileType = UriPathResolver.getFileTypeAndPath(
                        Utils.getApp().applicationContext,
                        bean.localPath.toUri()
                    )
                    // A bean is rejected only when the content check gives UNKNOWN and its
                    // extension is also not a known model extension. Either signal alone keeps it.
                    if (realFileType.first == EglTypeIndex.UNKNOWN.index && FileNameUtils.getExtensionType(bean.extension) == null) {
                        iterator.remove()
                        fileModelFailedResultList.add(ModelFileInfoBean(addTime = 0L))
                    }
                    // When the content check finds a type, the extension of that type replaces the
                    // one taken from the file name.
                    if (realFileType.first != EglTypeIndex.UNKNOWN.index) {
                        bean.extension =
                            FileNameUtils.getExtensionByIndex(realFileType.first).value
                    }
                    // Beans from ZIPs already have absolutePath, set in classifyFiles. URI beans
                    // take the path resolved above.
                    if (bean.absolutePath.isEmpty()) bean.absolutePath = realFileType.second
                    // The MD5 is computed from absolutePath, so it depends on the path resolved
                    // just above.
                    bean.fileMd5 = FileHashUtils.getFileMd5(File(bean.absolutePath))
                }
                //需要检测关联文件使用和模型工程是否正确的单独列表
                fileModelSuccessList.forEach {
                    // Only extensions that isValidationProjectMix accepts get an associated-file
                    // scan. The paths found go into fileList, which buildDbModel passes on to
                    // createDb.
                    if (FileNameUtils.isValidationProjectMix(it.extension)) {
                        // Falls back to resolving the URI when no absolute path was set.
                        val filePath = it.absolutePath.ifEmpty {
                            val realFileType = UriPathResolver.getRealPath(
                                Utils.getApp().applicationContext,
                                it.localPath.toUri()
                            )
                            realFileType
                        }
                        val associateFileList = MeshFileAnalysis.getAssociateFileList(filePath)!!
                        // Only each associated entry's path is kept, as a plain string list.
                        it.fileList = ArrayList<String>().apply {
                            associateFileList.forEach {
                                add(it.path)
                            }
                        }
                    }
                }
                //从fileModelNeedFindRealPathList中剔出关联文件 避免重复添加
                if (fileModelNeedFindRealPathList.isNotEmpty()) {
                    // Collects every associated path across all model files, so the two list
                    // cleanups below can run against one flat list.
                    val pathAssociateList = ArrayList<String>()
                    fileModelSuccessList.forEach {
                        it.fileList?.forEach { path ->
                            pathAssociateList.add(path)
                        }
                    }
                    // Drops "other" files that a model already references. This only matches when
                    // localPath is a plain path; classifyFiles gives ZIP contents their absolute
                    // path as localPath, so those can match the analyser's paths.
                    fileModelNeedFindRealPathList.removeIf {
                        pathAssociateList.any { itPath -> itPath == it.localPath }
                    }
                    //避免其他导致的失败
                    fileModelFailedResultList.removeIf {
                        pathAssociateList.any { itPath -> itPath == it.localPath }
                    }
                    // This block runs only when other files were found. They are added before the
                    // model files, and addSelectFileList routes each one by extension, so some can
                    // still land in the model list.
                    withContext(Dispatchers.Main) {
                        addSelectFileList(fileModelNeedFindRealPathList)
                    }
                }
                // addSelectFileList and the LiveData it changes run on Main, hence the context
                // switch.
                if (fileModelSuccessList.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        addSelectFileList(fileModelSuccessList)
                    }
                }
            } catch (e: Throwable) {
                // Any Throwable ends the whole batch: the remaining URIs are skipped and nothing
                // from this run reaches the UI lists.
                e.printStackTrace()
                LogUtils.e("AddGroupViewModel parsePickFileDataWithUri() error:${e.message} list:$uriList")
            }
            // Runs after the try/catch in every case, so the save indicator is always stopped and
            // given the failed list.
            withContext(Dispatchers.Main) {
                PickFileEventBus.stopSaveIndicatorEvent(fileModelFailedResultList)
            }
        }
    }


    /**
     * The list is changed in place and then assigned to itself, which makes observers fire. That
     * pattern appears throughout this class.
     */
    val modelList = MutableLiveData2<ArrayList<ModelFileInfoBean>>()
    val modelListLive: LiveData<ArrayList<ModelFileInfoBean>> = modelList

    /**
     * Receives one entity per file added through addOtherModel or addOtherModels.
     */
    private val otherDbEntity = MutableLiveData2<ModelFileDBEntity>()
    val otherDbEntityLive: LiveData<ModelFileDBEntity> = otherDbEntity

    /**
     * Receives one entity per file added through addModel or addModels.
     */
    private val modelDbEntity = MutableLiveData2<ModelFileDBEntity>()
    val modelDbEntityLive: LiveData<ModelFileDBEntity> = modelDbEntity

    /**
     * Read from the base config once, on first use; 10 is used when the config or its upload
     * counts are missing.
     */
    val maxModelCount: Int by lazy {
        ConfigManager.getInstance().getBaseConfig()?.uploadNum?.modelNum ?: 10
    }

    /**
     * Carries unzip progress percentages, plus -2 just before an unzip starts.
     */
    private val messageCode = MutableLiveData2<Int>()
    val messageCodeLive: LiveData<Int> = messageCode

    /**
     * Set to true when an import would exceed maxModelCount.
     */
    private val limitReached = MutableLiveData2<Boolean>()
    val limitReachedLive: LiveData<Boolean> = limitReached

    /**
     * The id is the creation time in milliseconds, as a string. buildDbModel stamps it on every
     * file entity, and submitGroupModel parses it back to a Long as the group id.
     */
    var currentGroup: GroupModelItemBean = GroupModelItemBean(
        id = System.currentTimeMillis().toString()
    )
    /**
     * The fallback is 500 * 1024 * 1024 = 524,288,000 bytes; the trailing L makes the product a
     * Long.
     */
    val maxUploadLength: Long by lazy {
        ConfigManager.getInstance().getBaseConfig()?.uploadSize?.getModelLength()
            ?: (500 * 1024 * 1024L)
    }
    /**
     * -1 means no choice yet; getSelectedFolder then uses the first folder.
     */
    var selectedFolderIndex: Int = -1

    /**
     * Resolves each picked item to a File only to read its name for type matching. The bean keeps
     * the original filePath as localPath. Unlike parsePickFileDataWithUri, NO-type files count as
     * errors here, and ZIPs are not unpacked.
     */
    fun importFileItems(files: ArrayList<FileItem>) {
        viewModelScope.launch(Dispatchers.IO) {
            val list = arrayListOf<ModelFileInfoBean>()
            val otherList = arrayListOf<ModelFileInfoBean>()
            val errorList = arrayListOf<ModelFileInfoBean>()
            files.forEach {
                // When getPath returns null, the raw filePath is treated as a filesystem path, so
                // the type still comes from its last segment.
                val absolutePath = UriFileResolver.getPath(Uri.parse(it.filePath), Utils.getApp())
                val file = if (absolutePath == null) File(it.filePath) else File(absolutePath)
                FileDownloadUtils.matchFileType(file.name).let { pair ->
                    when (pair.first) {
                        SupportFileType.MODEL -> {
                            list.add(
                                ModelFileInfoBean(
                                    localPath = Uri.parse(it.filePath).toString()
                                ).apply {
                                    // The picker's file name is kept unformatted here, and no
                                    // extension or addTime is set.
                                    name = it.filename
                                    size = it.size
                                }
                            )
                        }

                        SupportFileType.OTHER -> {
                            otherList.add(
                                ModelFileInfoBean(
                                    localPath = Uri.parse(it.filePath).toString()
                                ).apply {
                                    name = it.filename
                                    size = it.size
                                }
                            )
                        }

                        else -> {
                            errorList.add(
                                ModelFileInfoBean(
                                    localPath = Uri.parse(it.filePath).toString()
                                )
                            )
                        }
                    }
                }
            }
            withContext(Dispatchers.Main) {
                // Other files are added first, and the list is notified once after the loop even
                // if nothing was added.
                otherList.forEach {
                    addOtherModel(it)
                }
                otherModelList.value = otherModelList.value
            }
            withContext(Dispatchers.Main) {
                if (list.isNotEmpty()) {
                    var duplicate = false
                    var exceedLimit = false

                    // Captured before any add, so the check at the end can tell whether anything
                    // new went in.
                    val existCount = modelList.value?.size ?: 0

                    // A single file is checked against the limit before it is added. A batch adds
                    // every non-duplicate first and only then flags the limit. With a limit of 10,
                    // 8 present and 3 picked, all 3 are added, making 11, and exceedLimit is set.
                    if (list.size == 1) {
                        val modelFile = list[0]
                        var currentCount = modelList.value?.size ?: 0
                        if (currentCount < maxModelCount) {
                            // Duplicates are found with ModelFileInfoBean's equals against the
                            // current list.
                            if (modelList.value != null && modelList.value!!.contains(modelFile)) {
                                duplicate = true
                            } else addModel(modelFile)
                        } else {
                            exceedLimit = true
                        }
                    } else {
                        list.forEach {
                            if (modelList.value != null && modelList.value!!.contains(it)) {
                                duplicate = true
                            } else addModel(it)
                        }
                        if (existCount + list.size > maxModelCount) exceedLimit = true
                    }

                    // The limit message takes priority; the duplicate message shows only when the
                    // limit was not hit.
                    if (exceedLimit) {
                        limitReached.value = true
                    } else if (duplicate) {
                        messageObject.value =
                            R.string.m_model_text_duplicate_select_file
                    }
                    // A second notify happens only when the list grew.
                    if ((modelList.value?.size ?: 0) - existCount > 0) {
                        modelList.value = modelList.value
                    }
                }
            }
            withContext(Dispatchers.Main) {
                // One generic error message covers any number of rejected files.
                if (errorList.isNotEmpty()) {
                    messageObject.value = com.rentetia.baselibrary.R.string.m_cs_g_code_file_error
                }
            }
        }
    }

    /**
     * Reads the name and size straight from the content resolver and ignores any failure, falling
     * back to a random name. Model files are then added under the same limit and duplicate rules
     * as importFileItems, and after that the other files. ZIP and NO results go to errorFiles
     * here; only parsePickFileDataWithUri unpacks archives.
     */
    fun importUris(uriList: ArrayList<Uri>) {
        viewModelScope.launch(Dispatchers.IO) {
            val modelFiles = arrayListOf<ModelFileInfoBean>()
            val otherFiles = arrayListOf<ModelFileInfoBean>()
            val errorFiles = arrayListOf<ModelFileInfoBean>()
            // A file's addTime is its row id: files picked together get the pick time plus their place, as the other imports give.
            val time = System.currentTimeMillis()
            // Starts at 0, so the first file gets time + 1, the second time + 2.
            val idIndex = AtomicInteger()
            uriList.forEach { uri ->
                var fileName: String? = null
                var fileSize = 0L
                // The stream is opened only to check access and is closed at once. If the query
                // throws, it stays null.
                var inputStream: java.io.InputStream? = null
                try {
                    val contentResolver = com.rentetia.libutils.Utils.getContext().contentResolver
                    val fileInfoCursor =
                        contentResolver.query(uri, null, null, null, null)
                    // 获取文件名
                    // 获取文件大小
                    fileInfoCursor?.use {
                        // getColumnIndexOrThrow throws when a column is missing. The catch below
                        // swallows it, and the file keeps a null name and size 0.
                        if (it.moveToFirst()) {
                            fileName =
                                it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                            fileSize = it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE))
                        }
                    }
                    // If opening the stream throws, the catch runs after the name and size have
                    // already been read, so the values read so far stay.
                    inputStream = contentResolver.openInputStream(uri)
                    inputStream?.close()
                } catch (e: SecurityException) {

                    // 忽略异常
                } catch (e: Exception) {

                    // 忽略异常
                }
                // A UUID name has no extension, so matchFileType alone decides where such a file
                // goes.
                if (fileName.isNullOrEmpty())
                // 如果没有获取到文件名，使用随机生成的文件名
                    fileName = UUID.randomUUID().toString()
                val fileType =
                    FileDownloadUtils.matchFileType(fileName ?: "")
                when (fileType.first) {
                    SupportFileType.MODEL -> {
                        // A model's name leaves out its extension (the row shows name.extension), as the other imports give it.
                        modelFiles.add(
                            ModelFileInfoBean(
                                localPath = uri.toString(),
                                name = FileNameUtils.formatFileName(fileName),
                                extension = fileType.second,
                                size = fileSize,
                                addTime = time + idIndex.addAndGet(1),
                            )
                        )
                    }

                    // Other files keep their full name, extension included, unlike model files.
                    SupportFileType.OTHER -> {
                        otherFiles.add(
                            ModelFileInfoBean(
                                localPath = uri.toString(),
                                name = fileName,
                                extension = fileType.second,
                                size = fileSize,
                                addTime = time + idIndex.addAndGet(1),
                            )
                        )
                    }

                    else -> {
                        errorFiles.add(
                            ModelFileInfoBean(
                                localPath = uri.toString(),
                            )
                        )
                    }
                }
            }
            // Same single-versus-batch limit logic as importFileItems. Here the model files are
            // handled before the other files.
            withContext(Dispatchers.Main) {
                if (modelFiles.isNotEmpty()) {
                    var duplicate = false
                    var exceedLimit = false

                    val existCount = modelList.value?.size ?: 0

                    // A single file is refused once the list is full. A batch is added first and
                    // then flagged if existCount + modelFiles.size > maxModelCount.
                    if (modelFiles.size == 1) {
                        val modelFile = modelFiles[0]
                        var currentCount = modelList.value?.size ?: 0
                        if (currentCount < maxModelCount) {
                            if (modelList.value != null && modelList.value!!.contains(modelFile)) {
                                duplicate = true
                            } else addModel(modelFile)
                        } else {
                            exceedLimit = true
                        }
                    } else {
                        modelFiles.forEach {
                            if (modelList.value != null && modelList.value!!.contains(it)) {
                                duplicate = true
                            } else addModel(it)
                        }
                        if (existCount + modelFiles.size > maxModelCount) exceedLimit = true
                    }

                    if (exceedLimit) {
                        limitReached.value = true
                    } else if (duplicate) {
                        messageObject.value =
                            R.string.m_model_text_duplicate_select_file
                    }
                    // Observers are notified only when at least one model was added.
                    if ((modelList.value?.size ?: 0) - existCount > 0) {
                        modelList.value = modelList.value
                    }
                }
            }
            withContext(Dispatchers.Main) {
                otherFiles.forEach {
                    addOtherModel(it)
                }
                // Unlike importFileItems, the other list is notified only when something was
                // added.
                if (otherFiles.isNotEmpty()) otherModelList.value = otherModelList.value
            }
            withContext(Dispatchers.Main) {
                // One message reports every file that could not be classified.
                if (errorFiles.isNotEmpty()) {
                    messageObject.value = com.rentetia.baselibrary.R.string.m_cs_g_code_file_error
                }
            }
        }
    }

    /**
     * Copies the stream to filesDir/name, then unzips it in viewModelScope. The progress callback
     * receives the unzip folder's files, listed recursively, only when percent reaches 100.
     * Returns the unzip job, or null. resolveInFilesDir throws IOException when the name would
     * leave filesDir.
     */
    @Throws(IOException::class)
    fun saveStreamAndDownload(
        name: String,
        ins: InputStream,
        progress: (percent: Int, name: String, childFiles: ArrayList<File>?) -> Unit
    ): Job? {
        val filesDir = Utils.getContext().filesDir
        // The copy finishes before unzipping starts, because unzipFromFilesDir reads the archive
        // by name from filesDir. This method does not close ins; the caller's use block does.
        FileOutputStream(resolveInFilesDir(filesDir, name)).use { ins.copyTo(it) }
        // realFoldName is the folder reported by the unzip callback, and it is walked only at 100
        // percent.
        return ZipArchiveHelper.unzipFromFilesDir(name, viewModelScope)
            { percent, realFoldName ->
                progress.invoke(
                    percent,
                    realFoldName,
                    if (percent == 100) listFilesRecursive(File(realFoldName)) else null
                )
            }
    }

    /**
     * Works like saveStreamAndDownload, but copies an existing file path into filesDir instead of
     * a stream.
     */
    @Throws(IOException::class)
    fun copyFileAndDownload(
        name: String,
        file: String,
        progress: (percent: Int, name: String, childFiles: ArrayList<File>?) -> Unit
    ): Job? {
        val filesDir = Utils.getContext().filesDir
        // The target path goes through resolveInFilesDir, so a name such as "../a.zip" throws
        // before any copy.
        FileUtils.copyFile(file, resolveInFilesDir(filesDir, name).path)
        return ZipArchiveHelper.unzipFromFilesDir(name, viewModelScope)
            { percent, realFoldName ->
                progress.invoke(
                    percent,
                    realFoldName,
                    if (percent == 100) listFilesRecursive(File(realFoldName)) else null
                )
            }
    }

    /**
     * Sorts extracted files. Empty files and unknown types go to errorList with addTime 0. MODEL
     * files go to list with a formatted name. OTHER and NO files go to otherList with their full
     * name. Every accepted bean gets time + idIndex.addAndGet(1) and its absolute path.
     */
    fun classifyFiles(
        time: Long,
        idIndex: AtomicInteger,
        childFiles: ArrayList<File>,
        list: ArrayList<ModelFileInfoBean>,
        otherList: ArrayList<ModelFileInfoBean>,
        errorList: ArrayList<ModelFileInfoBean>
    ) {
        childFiles.forEach { file ->
            if (file.length() <= 0) {
                errorList.add(
                    ModelFileInfoBean(
                        localPath = file.absolutePath,
                        addTime = 0
                    )
                )
            } else {
                FileDownloadUtils.matchFileType(file.name).let { pair ->
                    when (pair.first) {
                        SupportFileType.MODEL -> {
                            list.add(
                                ModelFileInfoBean(
                                    localPath = Uri.parse(file.absolutePath).toString(),
                                    addTime = time + idIndex.addAndGet(1),
                                    extension = pair.second,
                                ).apply {
                                    name = FileNameUtils.formatFileName(file.name)
                                    size = file.length()
                                    absolutePath = file.absolutePath
                                }
                            )
                        }

                        SupportFileType.OTHER -> {
                            otherList.add(
                                ModelFileInfoBean(
                                    localPath = file.absolutePath,
                                    addTime = time + idIndex.addAndGet(1),
                                    extension = pair.second,
                                ).apply {
                                    name = file.name
                                    size = file.length()
                                    absolutePath = file.absolutePath
                                }
                            )
                        }

                        // NO-type files are handled exactly like OTHER files here.
                        SupportFileType.NO -> {
                            otherList.add(
                                ModelFileInfoBean(
                                    localPath = file.absolutePath,
                                    addTime = time + idIndex.addAndGet(1),
                                    extension = pair.second,
                                ).apply {
                                    name = file.name
                                    size = file.length()
                                    absolutePath = file.absolutePath
                                }
                            )
                        }

                        else -> {
                            errorList.add(
                                ModelFileInfoBean(
                                    localPath = file.absolutePath,
                                    addTime = 0,
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends and notifies, then emits the file's database entity. It checks neither duplicates
     * nor the limit; callers do.
     */
    fun addModel(model: ModelFileInfoBean) {
        if (modelList.value != null) {
            modelList.value!!.add(model)
            modelList.value = modelList.value
        } else {
            modelList.value = arrayListOf(model)
        }
        modelDbEntity.value = buildDbModel(model)
    }

    /**
     * Adds the files to the model list first, then stamps each with the next value of idIndex and
     * emits its entity. The beans are the same objects as those in the list, so the list sees the
     * new addTime values.
     */
    fun addModels(modelFiles: ArrayList<ModelFileInfoBean>, idIndex: AtomicLong) {
        if (modelList.value != null) {
            modelList.value!!.addAll(modelFiles)
            modelList.value = modelList.value
        } else {
            modelList.value = ArrayList(modelFiles)
        }
        modelFiles.forEach {
            it.addTime = idIndex.addAndGet(1)
            modelDbEntity.value = buildDbModel(it)
        }
    }

    /**
     * Appending does not notify otherModelList, so callers assign it to itself after their loops.
     * The emitted entity has fileType 6, the value applyGroupModel reads back as an other file.
     */
    fun addOtherModel(model: ModelFileInfoBean) {
        if (otherModelList.value != null) {
            otherModelList.value!!.add(model)
        } else {
            otherModelList.value = arrayListOf(model)
        }
        otherDbEntity.value =
            buildDbModel(model)
                .apply {
                    fileType = 6
                }
    }

    /**
     * applyGroupModel passes the same AtomicLong to addModels first and then here, so numbering
     * continues. Starting at T with 2 models and 1 other file gives T+1, T+2 and T+3.
     */
    fun addOtherModels(others: ArrayList<ModelFileInfoBean>, idIndex: AtomicLong) {
        if (otherModelList.value != null) {
            otherModelList.value!!.addAll(others)
        } else {
            otherModelList.value = ArrayList(others)
        }
        others.forEach {
            it.addTime = idIndex.addAndGet(1)
            otherDbEntity.value = buildDbModel(it)
        }
    }

    /**
     * Files with a model extension go to the model list, all others to the other list.
     */
    fun addSelectFileList(files: ArrayList<ModelFileInfoBean>) {
        files.forEach {
            // A non-null extension type marks a known model extension; anything else is treated as
            // an other file.
            if (FileNameUtils.getExtensionType(it.extension) != null) addModel(it) else addOtherModel(it)
        }
        // One notify covers all the addOtherModel calls above.
        otherModelList.value = otherModelList.value
    }

    /**
     * Canonical paths resolve ".." and symlinks before the prefix check. "a.zip" becomes
     * filesDir/a.zip and is accepted. "../a.zip" resolves to filesDir's parent and throws.
     * Requiring base plus a separator also rejects names that resolve to filesDir itself.
     */
    private fun resolveInFilesDir(filesDir: File, name: String): File {
        val base = filesDir.canonicalFile
        val target = File(base, name).canonicalFile
        if (!target.path.startsWith(base.path + File.separator)) {
            throw IOException("Invalid file name: $name")
        }
        return target
    }

    /**
     * Walks directories depth first and returns files only. A missing path or a plain file gives
     * an empty list, and a directory whose listFiles returns null adds nothing.
     */
    private fun listFilesRecursive(file: File): ArrayList<File> {
        val fileList = arrayListOf<File>()
        if (file.exists() && file.isDirectory) {
            file.listFiles()?.forEach {
                if (it.isFile) {
                    fileList.add(it)
                } else {
                    val list = listFilesRecursive(it)
                    fileList.addAll(list)
                }
            }
        }
        return fileList
    }

    /**
     * An index outside the folder list falls back to the first entry, so the list must not be
     * empty.
     */
    fun getSelectedFolder(): String {
        val folderList = AppConfigStore.getModelColors()
        return if (selectedFolderIndex in 0 until folderList.size)
            folderList[selectedFolderIndex]
        else folderList[0]
    }

    /**
     * createDb receives the group id, the logged-in user id (or "" when there is none), this
     * ViewModel's hashCode, isShowSub, the folder and the associated file list.
     */
    fun buildDbModel(
        model: ModelFileInfoBean,
        isShowSub: Boolean = true
    ): ModelFileDBEntity {
        return model.createDb(
            currentGroup.id,
            LoginConstant.getLoginTokenInfo()?.userId ?: "",
            hashCode(), isShowSub, getSelectedFolder(), model.fileList ?: arrayListOf()
        )
    }


    /**
     * Stays null until initUploadState runs. Every call goes through ?., so before that, draft
     * saves do nothing.
     */
    private var uploadManager: DraftPresenter? = null

    /**
     * Success when categories are ready; Error with the code and message when loading them fails.
     */
    private val loadResult = MutableLiveData2<NetLiveData<Boolean>>()

    val loadResultLive: LiveData<NetLiveData<Boolean>> = loadResult

    private var selectedIndex = 0 //选中的下标，默认是0

    /**
     * Set by submitModel for pricingMode 1 or 3. applyPricing acts only while it is non-null, and
     * isPriceConfirmed reads its pricing method.
     */
    private var pendingEntity: GroupModelDBEntity? = null

    /**
     * loadFromIntent sets this to 1, and applyGroupModel overwrites it with the draft's value.
     * When it is 2, the draft load, the license reset and the license and pricingMode overwrite
     * are skipped.
     */
    private val typeFrom = MutableLiveData2<Int>()  //记录类型

    private val typeFromLive: LiveData<Int> = typeFrom

    /**
     * Carries string commands for the page: "loading", "hideLoading", "CREATE_DRAFT_SUCCESS" and
     * "showOriginal".
     */
    private val toastMessage = MutableLiveData2<String>() //界面事件

    val toastMessageLive: LiveData<String> = toastMessage

    private val groupModelResult = MutableLiveData2<GroupModelDBEntity>()

    val groupModelResultLive: LiveData<GroupModelDBEntity> = groupModelResult

    private val tagsResult = MutableLiveData2<ArrayList<String>>()

    val tagsResultLive: LiveData<ArrayList<String>> = tagsResult

    /**
     * A non-empty value makes loadFromIntent switch fromType to the topic source.
     */
    var activeId: String? = null
        private set
    private var activityId: String? = null
    /**
     * -1 means no color. Entities store it plus 1, so a stored 0 means none.
     */
    private var colorIndix = -1     //颜色选择下标

    var fromType = ""
        private set
    /**
     * draftId and newDraftId both go to DraftPresenter. A non-zero newDraftId is also written into
     * built entities and makes a successful submit save the draft snapshot.
     */
    var draftId = 0L
        private set
    var newDraftId = 0L
        private set

    private var isLocalSave = false

    /**
     * Comes only from a loaded draft and is copied into the submitted entity.
     */
    private var widgetId = ""   //微件id

    var tags2 = arrayListOf<String>()   //标签集合
        private set

    /**
     * The last draft loaded or saved. hasUnsavedChanges compares the form against it, and
     * saveDraftThen saves it as it stands.
     */
    private var groupModel = GroupModelDBEntity() //编辑数据实体

    /**
     * Both disposables are handed to the repositories built on first use and disposed in
     * onCleared.
     */
    private val aiDisposable = CompositeDisposable()

    private val uploadDisposable = CompositeDisposable()

    /**
     * Built on first access, with the app context and uploadDisposable.
     */
    val uploadService by lazy {
        createUploadService()
    }

    private val aiRepository: GroupModelRepository by lazy {
        createAiRepository()
    }

    private fun createAiRepository(): GroupModelRepository {
        val disposable = aiDisposable
        return GroupModelRepository(disposable)
    }

    private fun createUploadService(): ModelGroupRepository {
        val context = Utils.getApp()
        val disposable = uploadDisposable
        return ModelGroupRepository(context, disposable)
    }

    /**
     * Emits the single model bean whose cover or upload status just changed.
     */
    private val modelFileResult = MutableLiveData2<ModelFileInfoBean>()

    val modelFileResultLive: LiveData<ModelFileInfoBean> = modelFileResult

    /**
     * On first access it captures the current cover picture; preuploadPicture replaces that list
     * before each upload.
     */
    private val pictureUploadHelper: PictureUploader  by lazy {
        createPictureUploadHelper()
    }

    init {
        // The isRegistered check keeps a second register call from happening for the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun createPictureUploadHelper(): PictureUploader {
        val context = Utils.getApp()
        val pictureList = arrayListOf<PictureInfoBean>()
        _pictureData.value?.let {
            pictureList.add(it)
        }
        val pictureUploadCallback = PictureUploadCallback(this)
        return PictureUploader(context, 4, pictureList, pictureUploadCallback)
    }

    /**
     * The minimum picture count equals the number of model files.
     */
    override fun getMinPicCount(): Int {
        val value = modelList.value
        return value?.size ?: 0
    }

    /**
     * Forwards upload results to the ViewModel. Only a success with data == true goes on to
     * request AI suggestions.
     */
    private class PictureUploadCallback(viewModel: AddGroupViewModel) : IndexedItemListener<Boolean> {

        private val viewModel = viewModel

        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            LogUtils.e("FeedbackViewModel uploadPicture OnError  code:$code,  msg:$msg")
            viewModel.viewModelScope.launch(Dispatchers.Main) {
            }
        }

        override fun onSuccess(data: Boolean?) {
            LogUtils.e("AddGroupViewModel uploadPicture OnSuccess  t:$data")
            // requestAiSuggestion suspends, so it is launched in viewModelScope.
            viewModel.viewModelScope.launch {
                if (data == true) {
                    viewModel.requestAiSuggestion()
                }
            }
        }

        override fun notifyItemChanged(index: Int) {
        }
    }

    /**
     * Returns without a request when the cover has no preuploaded file path. A result sets desc,
     * brief, the tags and the category, and posts Success; a missing result posts Error with the
     * repository's code and message. postValue lets this run off the main thread.
     */
    private suspend fun requestAiSuggestion() {
        val restart = aiRepository.generateAiImage(
            _pictureData.value?.preuploadBean?.filePath ?: return,
            name
        )
        val result = restart.result
        if (result != null) {
            _aiResult.postValue(NetLiveData.Success(result))
            desc = result.suggestion.description
            brief = result.suggestion.imageSuggestion
            val list = ArrayList<String>()
            list.addAll(result.suggestion.tag)
            tagsResult.postValue(list)
            // The suggested category is turned into a string and selected like any category id.
            selectCategory(result.suggestion.category.toString())
        } else {
            _aiResult.postValue(NetLiveData.Error(null, code = restart.code, msg = restart.msg))
        }
    }

    /**
     * Reads the entry extras, then either sets up uploading at once, when categories are cached,
     * or fetches the categories first. Either way the external model file, if there is one, is
     * loaded.
     */
    fun loadFromIntent(intent: Intent) {
        setShareFlag(true)
        //1.记录进入类型
        fromType = intent.getStringExtra("fromType") ?: ""

        draftId = intent.getLongExtra("draftId", 0)

        newDraftId = intent.getLongExtra("newDraftId", 0L)   //草稿id

        activeId = intent.getStringExtra("activeId")

        activityId = intent.getStringExtra("activityId")

        // A missing extra leads to Gson returning null, which fails the non-null assignment inside
        // mapCatching; malformed JSON fails too. Both leave selectedIndexes untouched. "[1,3]"
        // gives selectedIndexes [1, 3] and pricingMode 1.
        val workStintString = runCatching {
            intent.getStringExtra("workStint")
        }.mapCatching {
            val type: Type = IntegerListTypeToken().type
            val list: ArrayList<Int> = Gson().fromJson(it, type)
            list
        }
        if (workStintString.isSuccess) {
            selectedIndexes = workStintString.getOrThrow()
            if (selectedIndexes.isNotEmpty()) {
                pricingMode = selectedIndexes.first()
            }
        }

        // A topic id always wins over the fromType extra.
        if (activeId?.isNotEmpty() == true) {
            fromType = ModelCreateSourceEnum.TOPIC.index
        }

        // Set before initUploadState reads it, so the draft load runs on this path.
        typeFrom.value = 1

        // The extra may be absent or of another type; loadExternalModel does nothing with null.
        var modelFileInfoBean = intent.getSerializableExtra("modelFile") as? ModelFileInfoBean

        if (ModelRepository.categoryList.isNotEmpty()) {
            //初始化
            initUploadState()
            loadExternalModel(modelFileInfoBean)
        } else {
            fetchCategoriesThenLoad(modelFileInfoBean)
        }
    }

    /**
     * Shows loading while categories download. An empty result is sent into onError with code 0.
     * On error, the external model is still loaded, but initUploadState is skipped, so
     * uploadManager stays null.
     */
    private fun fetchCategoriesThenLoad(modelFileInfoBean: ModelFileInfoBean?) {
        //showLoading
        showLoading()
        ModelRepository().loadCategoryList(object: ResultCallback2<ModelCategoryAndFilterListBean> {
            override fun onSuccess(data: ModelCategoryAndFilterListBean?) {
                if (ModelRepository.categoryList.isNotEmpty()) {
                    hideLoading()
                    initUploadState()
                    loadExternalModel(modelFileInfoBean)
                } else {
                    onError(0, "" , null)
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                hideLoading()
                loadResult.value = NetLiveData.Error(null, code = code, msg = msg)
                loadExternalModel(modelFileInfoBean)
            }

        })
    }

    /**
     * Must run after ModelRepository.categoryList is filled. It picks a random color index in [0,
     * colors.size), which needs at least one color, copies the categories, reselects the current
     * category and builds the DraftPresenter.
     */
    private fun initUploadState() {
        loadResult.value = NetLiveData.Success(true)
        setColorIndex(Random.nextInt(0, AppConfig3.getAccessor().getColors().size))
        val pair = categories
        pair.clear()
        ModelRepository.categoryList.forEach {
            pair.add(it)
        }
        // Reselects the current category against the refreshed list; with no category yet, the id
        // is empty.
        selectCategory(category?.categoryId ?: "")
        uploadManager = DraftPresenter(newDraftId, draftId, object : ShareViewContract {
            // On success, onBack hides loading before the success command is sent.
            override fun notifyResult(isSuccess: Boolean) {
                if (isSuccess) {
                    onBack()
                    toastMessage.value = "CREATE_DRAFT_SUCCESS"
                } else {
                    // 保存草稿失败
                    messageObject.value = com.rentetia.baselibrary.R.string.text_save_draft_fail
                }
            }

            // dismiss shows the loading indicator and onBack hides it.
            override fun dismiss() {
                showLoading()
            }

            override fun onBack() {
                hideLoading()
            }

            override fun getContext(): Context {
                return Utils.getApp()
            }

        }, uploadService, object : DraftPresenter.SaveCallback {
            // Keeps the loaded draft as the comparison snapshot before copying it into the form.
            override fun onSaved(modelData: GroupModelDBEntity, isLocal: Boolean) {
                groupModel = modelData
                applyGroupModel(modelData, isLocal)
                if (isLocal) {
                    setLocalSave(true)
                }
            }
        }).apply {
            if (typeFrom.value != 2) {
                // The license is cleared before load so that only the draft's license, if any, is
                // applied.
                license = null
                load()
            }
        }
    }

    /**
     * Copies a draft into the form. Local drafts hold picture URI strings and full file lists.
     * Remote drafts hold fileTaskList, where fileType 2 is a cover, 3 a selected picture, 6 an
     * other file, and any other value a model file.
     */
    fun applyGroupModel(modelData: GroupModelDBEntity, isLocal: Boolean) {
        typeFrom.value = modelData.typeFrom
        widgetId = modelData.widgetId
        activeId = modelData.activeId
        activityId = modelData.activityId
        val coverListChild = arrayListOf<PictureInfoBean>()
        val selectedListChild = arrayListOf<PictureInfoBean>()

        saleQuantity = modelData.discount
        // A discount above 0 turns sale on; this method never turns it off.
        if (saleQuantity > 0) {
            saleEnabled = true
        }
        saleTime = modelData.saleTime

        name = modelData.name
        //修改描述
        desc = modelData.desc
        //修改LCD打印类型选择
        lcdMode = modelData.printType.contains(1)
        //修改LCD打开选择
        lcdPrint = modelData.printType.contains(2)

        // Stored colors are index plus 1, so 3 gives index 2 and 0 gives -1, meaning none.
        setColorIndex(modelData.color - 1)

        if (isLocal) {
            modelData.coversFileKey.forEach {
                coverListChild.add(PictureInfoBean(localUri = it.toUri(), localPath = null))
            }
            modelData.workRegister.forEach {
                selectedListChild.add(PictureInfoBean(localUri = it.toUri(), localPath = null))
            }

            // One counter numbers models first and then other files, so every addTime stays
            // distinct within the load.
            val addTime = AtomicLong(System.currentTimeMillis())
            //本地模型文件转换
            addModels(modelData.modelFiles, addTime)
            //本地其他模型文件转换
            addOtherModels(modelData.otherFiles, addTime)

        } else {
            modelData.fileTaskList.forEachIndexed { index, modelFileDBEntity ->
                when (modelFileDBEntity.fileType) {
                    2 -> {
                        //封面
                        if (modelFileDBEntity.localPath.startsWith("content") || modelFileDBEntity.localPath.startsWith("file")) {
                            //content://
                            coverListChild.add(
                                PictureInfoBean(localUri = modelFileDBEntity.localPath.toUri(), localPath = null)
                            )
                        } else {
                            coverListChild.add(
                                PictureInfoBean(localUri = null, localPath = modelFileDBEntity.localPath)
                            )
                        }
                    }
                    3 -> {
                        //selectModelPictures
                        if (modelFileDBEntity.localPath.startsWith("content") || modelFileDBEntity.localPath.startsWith("file")) {
                            //content://
                            selectedListChild.add(
                                PictureInfoBean(localUri = modelFileDBEntity.localPath.toUri(), localPath = null)
                            )
                        } else {
                            selectedListChild.add(
                                PictureInfoBean(localUri = null, localPath = modelFileDBEntity.localPath)
                            )
                        }
                    }
                    6 -> {
                        //其他模型文件
                        val infoBean = ModelFileInfoBean(modelFileDBEntity.name, modelFileDBEntity.fileSize, modelFileDBEntity.localPath, modelFileDBEntity.fileMd5, modelFileDBEntity.extension, System.currentTimeMillis() + index)
                        infoBean.price = modelFileDBEntity.price
                        addOtherModel(infoBean)
                    }
                    else -> {
                        //模型文件
                        val name = modelFileDBEntity.name
                        val fileSize = modelFileDBEntity.fileSize
                        val localPath = modelFileDBEntity.localPath
                        val fileMd5 = modelFileDBEntity.fileMd5
                        val extension = modelFileDBEntity.extension
                        val textureList = modelFileDBEntity.textureList
                        val reportBean =
                            ModelFileInfoBean(name, fileSize, localPath, fileMd5, extension, System.currentTimeMillis() + index, fileList = textureList)
                        reportBean.price = modelFileDBEntity.price
                        addModel(reportBean)
                    }
                }
            }
        }

        price = modelData.totalPrice
        // 0 means free and 1 means package; any other value is single pricing.
        _pricingTypeData.value = when(modelData.pricingMethod) {
            0 -> PricingType.TYPE_FREE
            1 -> PricingType.TYPE_PACKAGE
            else -> {
                PricingType.TYPE_SINGLE
            }
        }

        // The first cover becomes the main picture and the rest are appended, the same order
        // buildGroupModel writes them in.
        if (coverListChild.isNotEmpty()) {
            //封面
            setPicture(coverListChild.first())
            coverListChild.removeAt(0)
            appendPictures(coverListChild)
        }

        //选中模型预览图
        setSelectedPictures(selectedListChild)

        //修改品类
        selectCategory(modelData.category)

        //标签初值
        tags2 = modelData.tags
        val result = tags2
        tagsResult.value = result

        //修改来源
        origins.clear()
        origins.addAll(modelData.modelOrigin)
        _originsLiveData.value = origins

        setShareFlag(modelData.share)

        ratingType = modelData.maturityRating

        // newModelSource 1 and 3 map to themselves; anything else, 0 for example, gives 2.
        if (typeFrom.value != 2) {
            license = CopyrightLicenseLookup.fromName(modelData.license)
            pricingMode =
                when(modelData.newModelSource) {
                    1 -> 1
                    3 -> 3
                    else -> 2
                }
        }
    }

    /**
     * Acts only when localPath names an existing file. On IO it computes the MD5 and associated
     * files; on Main it rewrites localPath to a file URI and adds the bean unless an equal one is
     * already listed.
     */
    fun loadExternalModel(modelFileInfoBean: ModelFileInfoBean?) {
        if (modelFileInfoBean != null) {
            val file = File(modelFileInfoBean.localPath)
            if (file.exists()) {
                viewModelScope.launch(Dispatchers.IO) {
                    // An empty absolutePath falls back to resolving localPath as a URI.
                    val path = modelFileInfoBean.absolutePath.let { it.ifEmpty { null } }?: UriFileResolver.getPath(Utils.getApp().applicationContext, modelFileInfoBean.localPath.toUri())
                    // The MD5 comes from the resolved path when there is one, otherwise from the
                    // original file.
                    modelFileInfoBean.fileMd5 = FileMd5Utils.computeMd5(path?.let { File(it) } ?: file)
                    val fileSlice = MeshFileAnalysis.getAssociateFileList(path)
                    modelFileInfoBean.fileList = ArrayList(fileSlice.map {
                        it.path
                    })
                    withContext(Dispatchers.Main) {
                        val files = modelList.value ?: arrayListOf()
                        // The size before the add, so the refresh below runs only when this list
                        // actually grew.
                        val befor = files.size
                        modelFileInfoBean.localPath = Uri.fromFile(file).toString()
                        if (!files.contains(modelFileInfoBean)) {
                            addModel(modelFileInfoBean)
                        }
                        if ((files.size - befor) > 0) {
                            modelList.value = files
                            setShareFlag(_shareFlag.value ?: false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches the upload entity to a model by addTime == data.id. The first match with file tasks
     * takes the first task's path as its cover and the upload state; a match in RENDER_ERROR takes
     * only the state. Handling stops at the first match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: ModelFileDBEntity) {
        modelList.value?.forEach {
            if (it.addTime == data.id && data.fileTaskList.isNotEmpty()) {
                it.localCoverPath = data.fileTaskList[0].localPath
                it.status = data.uploadState
                modelFileResult.value = it
                setShareFlag(_shareFlag.value ?: false)
                return
            }
            if (it.addTime == data.id && data.uploadState == State.RENDER_ERROR.ordinal){
                it.status = data.uploadState
                modelFileResult.value = it
                setShareFlag(_shareFlag.value ?: false)
                return
            }
        }
    }

    /**
     * Shows loading, then uploads the cover if it has no preupload record yet; the upload callback
     * asks for AI suggestions on success. An already-preuploaded cover goes straight to the AI
     * request.
     */
    fun preuploadPicture() {
        showLoading()
        _pictureData.value?.let {
            if (it.preuploadBean == null) {
                pictureUploadHelper.updatePictureList(arrayListOf(it))
                pictureUploadHelper.startUploadPipeline()
            } else {
                viewModelScope.launch {
                    requestAiSuggestion()
                }
            }
        }
    }

    /**
     * 刷新实体类
     */
    fun refreshEntity() {
        // Saves a fresh entity built from the form and keeps it as the new snapshot.
        groupModel = buildGroupModel()
        uploadManager?.saveDraft(groupModel)
    }

    /**
     * Builds a new entity from the current form. The main picture comes first in the cover list,
     * then the others, each as a URI when it has one and as a path otherwise. The thumbnail is the
     * first cover. workRegister keeps only selected pictures that have URIs.
     */
    fun buildGroupModel(): GroupModelDBEntity {
        val groupModel = GroupModelDBEntity()
        if (newDraftId != 0L) {
            groupModel.draftId = newDraftId
        }
        //lcd
        if (lcdMode) {
            groupModel.printType.add(1)
        } else if (groupModel.printType.contains(1)) {
            groupModel.printType.remove(1)
        }

        if (lcdPrint) {
            groupModel.printType.add(2)
        } else if (groupModel.printType.contains(2)) {
            groupModel.printType.remove(2)
        }
        groupModel.discount = saleQuantity
        groupModel.saleTime = saleTime

        groupModel.modelOrigin = origins
        groupModel.tags = tags2
        groupModel.activeId = activeId ?: ""
        groupModel.activityId = activityId ?: ""


        groupModel.name = name
        groupModel.desc = desc

        groupModel.share = _shareFlag.value ?: false

        groupModel.maturityRating = ratingType

        modelList.value?.let {
            groupModel.modelCount = it.size
            groupModel.modelFiles = it
        }

        groupModel.totalPrice = price
        groupModel.pricingMethod = _pricingTypeData.value?.v ?: 0

        otherModelList.value?.let {
            groupModel.otherFiles = it
        }
        groupModel.typeFrom = typeFrom.value ?: 1

        // A color index inside the color list is stored plus 1, so index 2 becomes 3; -1, or an
        // index out of range, becomes 0.
        groupModel.color = if (colorIndix in 0 until AppConfig3.getAccessor().getColors().size) colorIndix + 1 else 0

        //模型来源
        groupModel.modelSource = pricingMode

        groupModel.license = (license?.v) ?: ""
        groupModel.category = category?.categoryId ?: ""

        val coverList = ArrayList<String>()
        _pictureData.value?.let {
            if (it.localUri != null) {
                coverList.add(it.localUri.toString())
            } else if (it.localPath != null) {
                //本地图片地址
                coverList.add(it.localPath ?: "")
            }
        }
        _pictureListData.value?.forEach {
            if (it.localUri != null) {
                coverList.add(it.localUri.toString())
            } else if (it.localPath != null) {
                //本地图片地址
                coverList.add(it.localPath ?: "")
            }
        }
        groupModel.coversFileKey = coverList
        groupModel.thumbnail = if (coverList.isNotEmpty()) coverList[0] else ""

        _selectedPicturesData.value?.let {
            val selectedPictureList = ArrayList<String>()
            it.forEach { picture ->
                picture.localUri?.run {
                    selectedPictureList.add(this.toString())
                }
            }
            groupModel.workRegister = selectedPictureList
        }
        return groupModel
    }

    fun hasUnsavedChanges(): Boolean {
        val entity = buildGroupModel()
        // Compares the snapshot to a fresh build. printType is compared by size only, so replacing
        // 1 with 2 counts as no change.
        return ((groupModel.newModelSource != entity.modelSource) ||
                (groupModel.workRegister != entity.workRegister) ||
                (groupModel.license != entity.license) ||
                (groupModel.modelFiles != entity.modelFiles) ||
                (groupModel.name != entity.name) ||
                (groupModel.category != entity.newCategory) ||
                (groupModel.share != entity.share) ||
                (groupModel.coversFileKey != entity.coversFileKey) ||
                (groupModel.desc != entity.desc) ||
                (groupModel.printType.size != entity.printType.size) ||
                (groupModel.maturityRating != entity.maturityRating))
    }

    /**
     * 设置是否是保存草稿
     */
    fun setLocalSave(isSave: Boolean) {
        isLocalSave = isSave
    }

    /**
     * @return 是否保存草稿
     */
    fun isLocalSave() = isLocalSave
    /**
     * 设置选中的下标
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    /**
     * 隐藏加载框
     */
    fun hideLoading() {
        toastMessage.value = "hideLoading"
    }

    fun showLoading() {
        toastMessage.value = "loading"
    }

    fun hasExceededLimit(): Boolean {
        val value = modelList.value
        val sum = value?.size ?: 0
        // True only above the limit; exactly maxModelCount files is allowed.
        return sum > maxModelCount
    }

    /**
     * 话题来源返回activeId；数值大于100的来源返回其本身，并把来源改为品类来源
     */
    fun getCreateSourceId(): String? {
        // Other sources return null. A non-numeric fromType counts as 0. "150" returns "150" and
        // switches fromType to the category source.
        if (fromType == ModelCreateSourceEnum.TOPIC.index) {
            return activeId ?: ""
        }
        if ((fromType.toIntOrNull() ?: 0) > 100) {
            val source = fromType
            fromType = ModelCreateSourceEnum.CATEGORY.index
            return source
        }
        return null
    }

    /**
     * Adds up the sizes of model files only; other files are not counted.
     */
    fun totalFileSize(): Long {
        var size = 0L
        modelList.value?.forEach {
            size += it.size
        }
        return size
    }

    /**
     * 还可添加的图片数量
     */
    fun getRemainPictureCount(): Int {
        // Clamped at 0. With maxPicCount 9 and 4 pictures, 5 remain; with 11 pictures, 0 remain.
        val count = maxPicCount - (_pictureListData.value?.size ?: 0)
        if (count >= 0) {
            return count
        }
        return 0
    }

    /**
     * 是否已填写了内容
     */
    fun hasEditedContent(): Boolean {
        // Only a form with every one of these fields empty counts as unedited.
        if (_selectedPicturesData.value.isNullOrEmpty() && license == null
            && otherModelList.value.isNullOrEmpty()
            && modelList.value.isNullOrEmpty() && name.isBlank() && category == null
            && _pictureListData.value.isNullOrEmpty() && desc.isBlank()
        ) {
            return false
        }
        return true
    }

    fun hasModelFiles(): Boolean {
        return !modelList.value.isNullOrEmpty()
    }

    /**
     * 把originItem逐位移动到targetItem所在位置
     */
    fun moveModel(originItem: ModelFileInfoBean, targetItem: ModelFileInfoBean, isModel: Boolean) {
        val list = (if (isModel) modelList else otherModelList).value ?: return
        val fromIndex = list.indexOf(originItem)
        val toIndex = list.indexOf(targetItem)
        if (fromIndex == -1 || toIndex == -1) {
            return
        }
        if (fromIndex < toIndex) {
            for (i in fromIndex until toIndex) {
                Collections.swap(list, i, i + 1)
            }
        }
        if (fromIndex > toIndex) {
            for (i in fromIndex downTo toIndex + 1) {
                Collections.swap(list, i, i - 1)
            }
        }
    }

    fun removeModel(item: ModelFileInfoBean) {
        // The model list is checked first; an item found there is removed and the other list is
        // left alone.
        if (modelList.value?.contains(item) == true) {
            val list = modelList.value ?: arrayListOf()
            list.remove(item)
            modelList.value = list
            return
        }
        if (otherModelList.value?.contains(item) == true) {
            val list = otherModelList.value ?: arrayListOf()
            list.remove(item)
            otherModelList.value = list
        }
    }

    /**
     * Keeps the snapshot's color in step with the index, using the same plus-1 storage.
     */
    private fun setColorIndex(value: Int) {
        colorIndix = value
        groupModel.color = value + 1
    }

    /**
     * Stops with a message when validation fails, there are no model files, or models plus other
     * files exceed maxModelCount. When the share flag is off, it also checks storage for the model
     * sizes plus totalFileSize. Then it drops the first render-failed model and builds the entity.
     * Pricing modes 1 and 3 go through applyPricing; the rest submit directly.
     */
    fun submitModel(context: Context, toPrice: (GroupModelDBEntity) -> Unit) {
        LogUtils.d("AddGroupModelActivity   开始提交   时间 = ${System.currentTimeMillis()}")
        if (validatePublish(context)) {
            val modelFiles = modelList.value
            if ((modelFiles == null) || modelFiles.isEmpty()) {
                messageObject.value = com.rentetia.modulemodel.R.string.m_model_tips_no_model_files
                return
            }

            if ((modelList.value?.size ?: 0) + (otherModelList.value?.size ?: 0)  > maxModelCount) {
                val string = context.getString(com.rentetia.baselibrary.R.string.m_cs_max_upload_tip)
                messageObject.value = String.format(string, maxModelCount)
                return
            }

            if (_shareFlag.value != true) {
                if (!LoginConstant.isModelStorageAviliable(
                        totalFileSize() + totalFileSize
                    )
                ) {
                    _refreshSignal.value = true
                    return
                }
            }

            //删除渲染失败的模型
            val iterator = modelList.value?.iterator()
            var failModel: ModelFileInfoBean? = null
            // The loop breaks at the first RENDER_ERROR model, so only that one is removed.
            while (iterator?.hasNext() == true) {
                val value = iterator.next()
                if (value.status == State.RENDER_ERROR.ordinal) {
                    failModel = value
                    break
                }
            }
            failModel?.run {
                modelList.value?.remove(this)
            }


            //埋点
            EventReporter.getInstance().reportSubmitApply(context)

            val entity = GroupModelDBEntity()
            entity.tags = tags2
            entity.modelOrigin = origins
            entity.activeId = activeId ?: ""
            entity.activityId = activityId ?: ""
            // The entity starts as free with total price 0; applyPricing overwrites both on the
            // pricing path.
            entity.pricingMethod = PricingType.TYPE_FREE.v
            entity.type = 1

            val token = LoginConstant.getLoginTokenInfo()
            entity.userId = token?.userId ?: ""

            entity.discount = saleQuantity
            entity.saleTime = saleTime
            entity.name = name

            if (lcdMode) {
                entity.printType.add(1)
            }

            if (lcdPrint) {
                entity.printType.add(2)
            }

            entity.desc = desc

            entity.color = if (colorIndix in 0 until AppConfig3.getAccessor().getColors().size) colorIndix + 1 else 0

            entity.category = category?.categoryId ?: ""
            entity.license = (license?.v) ?: ""
            entity.modelSource = pricingMode
            entity.widgetId = widgetId

            entity.totalPrice = 0L

            val picList = ArrayList<String>()
            _pictureData.value?.let {
                if (it.localUri != null) {
                    //封面图
                    picList.add(it.localUri.toString())
                } else if (it.localPath != null) {
                    //本地图片地址
                    picList.add(it.localPath ?: "")
                }
            }
            _pictureListData.value?.forEach {
                if (it.localUri != null) {
                    //封面图
                    picList.add(it.localUri.toString())
                } else if (it.localPath != null) {
                    //本地图片地址
                    picList.add(it.localPath ?: "")
                }
            }


            entity.coversFileKey = picList
            entity.thumbnail = if (picList.isNotEmpty()) picList[0] else ""
            entity.share = _shareFlag.value ?: false
            entity.maturityRating = ratingType
            val files = modelList.value ?: arrayListOf()
            entity.modelCount = files.size
            entity.modelFiles = files

            entity.otherFiles = otherModelList.value ?: arrayListOf()
            entity.describeList = this.tags

            // For these modes, a closed isOpen sends "showOriginal" and stops. Otherwise the
            // entity waits in pendingEntity and is submitted with the current pricing type and
            // price; per-file prices stay as they are, since no child list is given.
            if (pricingMode == 1 || pricingMode == 3) {
                val selectedPictureList = ArrayList<String>()
                _selectedPicturesData.value?.forEach {
                    if (it.localUri != null) {
                        //封面图
                        selectedPictureList.add(it.localUri.toString())
                    }
                }

                if (!isOpen) {
                    toastMessage.value = "showOriginal"
                    return
                }
                entity.workRegister = selectedPictureList
                pendingEntity = entity
                applyPricing(context, (_pricingTypeData.value ?: PricingType.TYPE_FREE).v, price, null, false)
            } else {
                submitGroupModel(context, entity)
            }
        }
    }

    // 添加子模型页的打包定价：价格框（总价、最低价、文件数）与确认后的价格
    private val priceRequest = MutableLiveData2<Triple<Long, Long, Int>>()
    /**
     * Read-only view of priceRequest, which holds the total, the minimum price and the file count.
     */
    fun priceEvent(): LiveData<Triple<Long, Long, Int>> = priceRequest
    /**
     * True only after applyPricing has stored package pricing on the pending entity.
     */
    fun isPriceConfirmed() = pendingEntity?.pricingMethod == PricingType.TYPE_PACKAGE.v
    /**
     * Submits the pending entity with package pricing at this price. It does nothing when no
     * entity is pending.
     */
    fun updatePrice(price: Long) = applyPricing(Utils.getApp(), PricingType.TYPE_PACKAGE.v, price, null, false)

    // The add-file page: once the picked files are recorded for the model, the page hands them to the upload service
    private val uploadReady = MutableLiveData2<Boolean>()
    fun uploadReadyEvent(): LiveData<Boolean> = uploadReady

    /**
     * Checks storage the same way as submitModel, then saves the picked files under currentGroup's
     * id and the selected folder. Success sets uploadReady; failure hides loading and shows a
     * generic error.
     */
    fun submit() {
        if (!LoginConstant.isModelStorageAviliable(totalFileSize() + totalFileSize)) {
            _refreshSignal.value = true
            return
        }
        showLoading()
        uploadService.saveModelFiles(currentGroup.id, getSelectedFolder(), modelList.value ?: arrayListOf(), otherModelList.value ?: arrayListOf())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ uploadReady.value = true }, {
                hideLoading()
                messageObject.value = com.rentetia.baselibrary.R.string.text_fail
            })
    }

    fun submitWithMobileData() = submit()

    /**
     * Saves the stored snapshot as it stands, not the current form; refreshEntity has to run first
     * for recent edits to be included.
     */
    fun saveDraftThen(finish: () -> Unit) {
        uploadManager?.saveModel(groupModel, finish)
    }

    /**
     * Copies prices to model files whose addTime, as a string, equals a child's id;
     * "1700000000002" matches addTime 1700000000002. It then sets the total and the method and
     * submits. With no pending entity, nothing happens.
     */
    override fun applyPricing(
        context: Context,
        pricingMethod: Int,
        totalPrice: Long,
        modelList: List<ChildModelInfoBean>?,
        singlePriceChange: Boolean
    ) {
        pendingEntity?.let {
            if (it.modelFiles != null && modelList != null) {
                for (child in modelList) {
                    for (model in pendingEntity?.modelFiles!!) {
                        if (child.id == model.addTime.toString()) {
                            model.price = child.price
                            break
                        }
                    }
                }
            }
            pendingEntity?.totalPrice = totalPrice
            pendingEntity?.pricingMethod = pricingMethod
            submitGroupModel(context, it)
        }
    }


    /**
     * The tracking string lists the active AI flags, each followed by a comma; verified and
     * commercial give "1,3,". The group is then saved asynchronously and its result emitted
     * through groupModelResult.
     */
    private fun submitGroupModel(context: Context, groupModel: GroupModelDBEntity) {
        LogUtils.e(("Model_upload_step_7"))
        LogUtils.e("Model_upload_step_8")
        showLoading()
        //ai编辑埋点
        val sb = StringBuilder()
        if (verified) {
            sb.append("1,")
        }
        if (published) {
            sb.append("2,")
        }
        if (commercial) {
            sb.append("3,")
        }

        ModelTracker.instance.trackModelCreateAiEdit(sb.toString(), groupModel.name)

        // The group is stored under currentGroup's id, the one its picked files were given (buildDbModel).
        uploadService.saveGroupModelAsync(context.hashCode(), currentGroup.id.toLongOrNull() ?: 0L, groupModel, getSelectedFolder(), object : ResultCallback2<GroupModelDBEntity>{
            override fun onSuccess(data: GroupModelDBEntity?) {
                hideLoading()
                // With a non-zero newDraftId, the draft snapshot is saved first and the result is
                // emitted only in that save's callback.
                if (newDraftId != 0L) {
                    this@AddGroupViewModel.uploadManager?.saveModel(
                        this@AddGroupViewModel.groupModel
                    ){
                        LogUtils.e("Model_upload_step_9_${draftId}")
                        groupModelResult.value = data
                    }
                } else {
                    LogUtils.e("Model_upload_step_10_success")
                    groupModelResult.value = data
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                hideLoading()
                messageObject.value = com.rentetia.modulemodel.R.string.m_model_tips_create_group_model_fail
                LogUtils.e("Model_upload_step_10_fail_${code}_${msg ?: ""}")
            }
        })
    }

    override fun onPublishModeChanged(type: Int) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CloudSpaceBuyEvent) {
        setShareFlag(_shareFlag.value ?: false)
    }

    override fun onCleared() {
        // Unregisters from EventBus and disposes both repositories' subscriptions before the base
        // class cleanup.
        EventBus.getDefault().unregister(this)
        aiDisposable.dispose()
        uploadDisposable.dispose()
        super.onCleared()
    }

    /**
     * The subclass keeps the generic ArrayList<Int> type at runtime so that Gson can deserialize
     * the workStint list.
     */
    private class IntegerListTypeToken : TypeToken<ArrayList<Int>>()
}
