package unnamed

import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.viewModelScope
import com.rentetia.filepicker.model.FileItem
import com.rentetia.iofile.utils.SupportFileType
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libdb.bean.ModelFileInfoBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.Utils
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData

class AddGroupViewModel : BaseViewModel() {

    val modelList = MutableLiveData2<ArrayList<ModelFileInfoBean>>()
    val modelListLive: LiveData<ArrayList<ModelFileInfoBean>> = modelList

    val otherModelList = MutableLiveData2<ArrayList<ModelFileInfoBean>>()
    val otherModelListLive: LiveData<ArrayList<ModelFileInfoBean>> = otherModelList

    private val otherDbEntity = MutableLiveData2<ModelFileDBEntity>()
    val otherDbEntityLive: LiveData<ModelFileDBEntity> = otherDbEntity

    private val modelDbEntity = MutableLiveData2<ModelFileDBEntity>()
    val modelDbEntityLive: LiveData<ModelFileDBEntity> = modelDbEntity

    /**
     * Read once on first use. Without server config the limit is 10 models.
     */
    val maxModelCount: Int by lazy {
        ServerConfigService.getInstance().baseConfig?.uploadNum?.modelNum ?: 10
    }

    private val messageCode = MutableLiveData2<Int>()
    val messageCodeLive: LiveData<Int> = messageCode

    val messageObject = MutableLiveData2<Any>()
    val messageObjectLive: LiveData<Any> = messageObject

    private val limitReached = MutableLiveData2<Boolean>()
    val limitReachedLive: LiveData<Boolean> = limitReached

    /**
     * The id is the creation time in milliseconds as a string, so two groups created in the same
     * millisecond share an id.
     */
    var currentGroup: GroupModelItemBean = GroupModelItemBean(
        id = System.currentTimeMillis().toString()
    )
    val maxUploadLength: Long by lazy {
        // The default is 500 MiB, 524,288,000 bytes.
        ServerConfigService.getInstance().baseConfig?.uploadSize?.modelLength
            ?: (500 * 1024 * 1024L)
    }
    /**
     * -1 means no folder chosen, and getSelectedFolder then returns the first folder.
     */
    var selectedFolderIndex: Int = -1

    fun importFileItems(files: ArrayList<FileItem>) {
        viewModelScope.launch(Dispatchers.IO) {
            val list = arrayListOf<ModelFileInfoBean>()
            val otherList = arrayListOf<ModelFileInfoBean>()
            val errorList = arrayListOf<ModelFileInfoBean>()
            files.forEach {
                val absolutePath = PathUtils.parseFileUriPath(it.path)
                val file = if (absolutePath == null) File(it.path) else File(absolutePath)
                FileTypeDetector.matchFileType(file.name).let { pair ->
                    when (pair.first) {
                        SupportFileType.MODEL -> {
                            list.add(
                                ModelFileInfoBean(
                                    path = Uri.parse(it.path).toString()
                                ).apply {
                                    name = it.name
                                    size = it.size
                                }
                            )
                        }

                        SupportFileType.OTHER -> {
                            otherList.add(
                                ModelFileInfoBean(
                                    path = Uri.parse(it.path).toString()
                                ).apply {
                                    name = it.name
                                    size = it.size
                                }
                            )
                        }

                        else -> {
                            errorList.add(
                                ModelFileInfoBean(
                                    path = Uri.parse(it.path).toString()
                                )
                            )
                        }
                    }
                }
            }
            withContext(Dispatchers.Main) {
                otherList.forEach {
                    addOtherModel(it)
                }
                // addOtherModel appends in place without notifying when the list already exists,
                // so this reassignment publishes the appended items.
                otherModelList.value = otherModelList.value
            }
            withContext(Dispatchers.Main) {
                if (list.isNotEmpty()) {
                    var duplicate = false
                    var exceedLimit = false

                    val existCount = modelList.value?.size ?: 0

                    // A single pick is refused when the list is already full. With several picks,
                    // the limit is judged on existCount plus every picked file, duplicates
                    // included: 8 existing plus 3 picked with a limit of 10 raises limitReached.
                    if (list.size == 1) {
                        val modelFile = list[0]
                        var currentCount = modelList.value?.size ?: 0
                        if (currentCount < maxModelCount) {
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

                    // The limit message wins over the duplicate message, so only one is shown.
                    if (exceedLimit) {
                        limitReached.value = true
                    } else if (duplicate) {
                        messageObject.value =
                            R.string.m_model_text_duplicate_select_file
                    }
                    // Reassigning the same list notifies observers, and only when at least one
                    // model was appended.
                    if ((modelList.value?.size ?: 0) - existCount > 0) {
                        modelList.value = modelList.value
                    }
                }
            }
            withContext(Dispatchers.Main) {
                if (errorList.isNotEmpty()) {
                    messageObject.value = com.rentetia.baselibrary.R.string.m_cs_g_code_file_error
                }
            }
        }
    }

    fun importUris(uriList: ArrayList<Uri>) {
        viewModelScope.launch(Dispatchers.IO) {
            val modelFiles = arrayListOf<ModelFileInfoBean>()
            val otherFiles = arrayListOf<ModelFileInfoBean>()
            val errorFiles = arrayListOf<ModelFileInfoBean>()
            uriList.forEach { uri ->
                var fileName: String? = null
                var fileSize = 0L
                // The stream is handed to the bean open and is not closed here. If the query
                // throws, it stays null.
                var inputStream: java.io.InputStream? = null
                try {
                    val contentResolver = com.rentetia.libutils.Utils.getContext().contentResolver
                    val fileInfoCursor =
                        contentResolver.query(uri, null, null, null, null)
                    // 获取文件名
                    // 获取文件大小
                    fileInfoCursor?.use {
                        if (it.moveToFirst()) {
                            fileName =
                                it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                            // getColumnIndexOrThrow throws when the provider lacks the column. The
                            // catch below then leaves the name null, the size 0 and the stream
                            // unopened.
                            fileSize = it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE))
                        }
                    }
                    inputStream = contentResolver.openInputStream(uri)
                } catch (e: SecurityException) {

                    // 忽略异常
                } catch (e: Exception) {

                    // 忽略异常
                }
                // A random UUID name keeps the bean from having a null name. Its type is still
                // decided by FileTypeDetector on that name.
                if (fileName.isNullOrEmpty())
                // 如果没有获取到文件名，使用随机生成的文件名
                    fileName = UUID.randomUUID().toString()
                val fileType =
                    FileTypeDetector.matchFileType(fileName ?: "")
                when (fileType.first) {
                    SupportFileType.MODEL -> {
                        modelFiles.add(
                            ModelFileInfoBean(
                                uri = uri,
                                path = uri.toString(),
                                name = fileName,
                                inputStream = inputStream,
                                fileType = fileType.second,
                                size = fileSize,
                            )
                        )
                    }

                    SupportFileType.OTHER -> {
                        otherFiles.add(
                            ModelFileInfoBean(
                                uri = uri,
                                path = uri.toString(),
                                name = fileName,
                                inputStream = inputStream,
                                fileType = fileType.second,
                                size = fileSize,
                            )
                        )
                    }

                    else -> {
                        errorFiles.add(
                            ModelFileInfoBean(
                                path = uri.toString(),
                            )
                        )
                    }
                }
            }
            // Unlike importFileItems, models are merged before other files here.
            withContext(Dispatchers.Main) {
                if (modelFiles.isNotEmpty()) {
                    var duplicate = false
                    var exceedLimit = false

                    val existCount = modelList.value?.size ?: 0

                    if (modelFiles.size == 1) {
                        val modelFile = modelFiles[0]
                        var currentCount = modelList.value?.size ?: 0
                        if (currentCount < maxModelCount) {
                            // A duplicate is an entry that contains() finds equal in the current
                            // list.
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
                    if ((modelList.value?.size ?: 0) - existCount > 0) {
                        modelList.value = modelList.value
                    }
                }
            }
            withContext(Dispatchers.Main) {
                otherFiles.forEach {
                    addOtherModel(it)
                }
                otherModelList.value = otherModelList.value
            }
            withContext(Dispatchers.Main) {
                if (errorFiles.isNotEmpty()) {
                    messageObject.value = com.rentetia.baselibrary.R.string.m_cs_g_code_file_error
                }
            }
        }
    }

    @Throws(IOException::class)
    fun saveStreamAndDownload(
        name: String,
        ins: InputStream,
        progress: (percent: Int, name: String, childFiles: ArrayList<File>?) -> Unit
    ): Job {
        val filesDir = Utils.getContext().filesDir
        // The whole stream is written to disk before unzipping starts, so a read failure throws
        // IOException here and no Job is returned.
        ins.copyTo(FileOutputStream(resolveInFilesDir(filesDir, name)))
        return ZipArchiveHelper.unzipFromFilesDir(name, viewModelScope)
            { percent, realFoldName ->
                progress.invoke(
                    percent,
                    realFoldName,
                    if (percent == 100) listFilesRecursive(File(realFoldName)) else null
                )
            }
    }

    @Throws(IOException::class)
    fun copyFileAndDownload(
        name: String,
        file: String,
        progress: (percent: Int, name: String, childFiles: ArrayList<File>?) -> Unit
    ): Job {
        val filesDir = Utils.getContext().filesDir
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
     * Results go into the three caller-supplied lists. Nothing is published to LiveData here.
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
                        path = file.absolutePath,
                        addTime = 0
                    )
                )
            } else {
                FileTypeDetector.matchFileType(file.name).let { pair ->
                    when (pair.first) {
                        SupportFileType.MODEL -> {
                            list.add(
                                ModelFileInfoBean(
                                    path = Uri.parse(file.absolutePath).toString(),
                                    addTime = time + idIndex.addAndGet(1),
                                    fileType = pair.second,
                                ).apply {
                                    // Only model names go through formatName. Other files keep
                                    // their raw name.
                                    name = FileNameHelper.formatName(file.name)
                                    size = file.length()
                                    absolutePath = file.absolutePath
                                }
                            )
                        }

                        SupportFileType.OTHER -> {
                            otherList.add(
                                ModelFileInfoBean(
                                    path = file.absolutePath,
                                    addTime = time + idIndex.addAndGet(1),
                                    fileType = pair.second,
                                ).apply {
                                    name = file.name
                                    size = file.length()
                                    absolutePath = file.absolutePath
                                }
                            )
                        }

                        // Files of type NO are kept as other files rather than rejected.
                        SupportFileType.NO -> {
                            otherList.add(
                                ModelFileInfoBean(
                                    path = file.absolutePath,
                                    addTime = time + idIndex.addAndGet(1),
                                    fileType = pair.second,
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
                                    path = file.absolutePath,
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
     * Each added model also emits its own database entity.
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
     * The models are published before their addTime is overwritten from idIndex, so observers may
     * see the list before the new times are set.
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

    fun addOtherModel(model: ModelFileInfoBean) {
        if (otherModelList.value != null) {
            otherModelList.value!!.add(model)
        } else {
            otherModelList.value = arrayListOf(model)
        }
        // Other files are stored with fileType 6 regardless of the detected type. addOtherModels
        // does not apply this override.
        otherDbEntity.value =
            buildDbModel(model)
                .apply {
                    fileType = 6
                }
    }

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
     * Rejects any name whose canonical path leaves filesDir, e.g. "../x" or a symlink pointing
     * outside. The trailing separator also rejects a name that resolves to filesDir itself, and a
     * sibling such as "files2" that merely shares the prefix.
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
     * Returns only regular files, depth first. A missing path or a plain file gives an empty list,
     * and an unreadable directory (listFiles() null) is skipped.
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
     * An index of -1 or out of range falls back to the first folder. An empty folder list throws
     * IndexOutOfBoundsException.
     */
    fun getSelectedFolder(): String {
        val folderList = AppConfigStore.getFolderNames()
        return if (selectedFolderIndex in 0 until folderList.size)
            folderList[selectedFolderIndex]
        else folderList[0]
    }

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
}
