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

@HiltViewModel
class AddGroupViewModel @Inject constructor() : BaseViewModel(), AddFileBridge, AddFileXCoroutine {

    override fun parsePickFileDataWithUri(uriList: ArrayList<Uri>) {

        val fileModelFailedResultList = ArrayList<ModelFileInfoBean>()//难以支持的文件(可能类型错误 名称非法)
        val fileModelSuccessList = ArrayList<ModelFileInfoBean>()     //正确的文件待选
        val fileModelNeedFindRealPathList = ArrayList<ModelFileInfoBean>()  //其他类型的文件
        easyAsync {
            try {
                val resolver = Utils.c().contentResolver
                val timeTagId = System.currentTimeMillis()
                // Each call to addAndGet(1) returns a new value, and the first one is 2. So
                // selectAt reads timeTagId + 2, + 3, and so on in pick order, and stays unique
                // within this call. The counter is shared with addFilesTask so that unzipped files
                // continue the same sequence.
                val idOffSet = AtomicInteger(1)
                uriList.forEach { clipboardUri ->
                    LogUtils.d("YYYY", "parsePickFileDataWithUri --$clipboardUri")
                    var filename = ""
                    var fileSize = ""
                    resolver.query(clipboardUri, null, null, null, null, null).use { cursor ->
                        if (cursor != null && cursor.moveToFirst()) {
                            val nameIndex =
                                cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME).coerceAtLeast(0)
                            filename = cursor.getString(nameIndex)
                            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                            fileSize = when (cursor.isNull(sizeIndex)) {
                                true -> ""
                                false -> cursor.getString(sizeIndex)!!
                            }
                        }
                    }
                    // Past this line the name is never empty. The fallback is the current time in
                    // milliseconds.
                    if (filename.isEmpty()) filename = System.currentTimeMillis().toString()

                    val fileSizeLong = fileSize.toLongOrNull() ?: 0L
                    // A missing, null or unparsable size becomes 0 and is rejected along with
                    // oversized files. Failed beans carry only selectAt = 0.
                    if (fileSizeLong <= 0L || fileSizeLong > getMaxUploadLength()) {
                        fileModelFailedResultList.add(ModelFileInfoBean(selectAt = 0L))
                        return@forEach
                    }

                    val (fileType, extensionType) = FileTypeDetector.matchFileType(filename)
                    when (fileType) {
                        SupportFileType.ZIP -> {
                            val unzipList = ArrayList<ModelFileInfoBean>()
                            // If the stream cannot be opened, the archive is dropped without a
                            // failure entry.
                            resolver.openInputStream(clipboardUri)?.use { stream ->
                                unzipProgress.postValue(-2)
                                //解压进度回调 解压出的文件加入unzipList
                                unzipFileStream(filename, stream) { progress, _, files ->
                                    LogUtils.d("YYYY", "parsePickFileDataWithUri --unzip $progress")
                                    if (files != null) unzipList.addAll(files)
                                    unzipProgress.postValue(progress)
                                }?.await()
                                LogUtils.d("YYYY", "parsePickFileDataWithUri await --unzip")
                                addFilesTask(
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
                            val bean = ModelFileInfoBean(
                                localPath = clipboardUri.toString(),
                                extension = extensionType,
                                selectAt = timeTagId + idOffSet.addAndGet(1)
                            ).apply {
                                name = FileNameUtils.formatFileName(filename)
                                size = fileSizeLong
                            }
                            // An entry whose formatted name comes out empty is dropped without a
                            // failure entry.
                            if (bean.name.isNotEmpty()) fileModelSuccessList.add(bean)
                        }

                        SupportFileType.OTHER, SupportFileType.NO -> {
                            fileModelNeedFindRealPathList.add(ModelFileInfoBean(
                                    localPath = clipboardUri.toString(),
                                    extension = extensionType,
                                    selectAt = timeTagId + idOffSet.addAndGet(1)
                                ).apply {
                                    name = filename
                                    size = fileSizeLong
                                }
                            )
                        }

                        //不识别的类型
                        else -> {
                            fileModelFailedResultList.add(ModelFileInfoBean(selectAt = 0L))
                        }
                    }
                }
                //MARK 难以检测文件类型的进行兜底检查 如果名称为其他格式则认为可以使用
                val iterator = fileModelSuccessList.iterator()
                while (iterator.hasNext()) {
                    val bean = iterator.next()
                    val realFileType = UriPathResolver.getFileTypeAndPath(
                        Utils.c().applicationContext,
                        bean.localPath.toUri()
                    )
                    // A bean is rejected only when both its content type and its extension are
                    // unrecognised.
                    if (realFileType.first.toInt() == EglTypeIndex.UNKNOWN.index && FileNameUtils.getExtensionType(bean.extension) == null) {
                        iterator.remove()
                        fileModelFailedResultList.add(ModelFileInfoBean(selectAt = 0L))
                    }
                    // A recognised content type overrides the extension taken from the display
                    // name.
                    if (realFileType.first.toInt() != EglTypeIndex.UNKNOWN.index) {
                        bean.extension =
                            FileNameUtils.getExtensionByIndex(realFileType.first.toInt()).value
                    }
                    // The MD5 is computed from the path resolved here when the bean has none of
                    // its own.
                    if (bean.absolutePath.isEmpty()) bean.absolutePath = realFileType.second
                    bean.fileMd5 = FileHashUtils.getFileMd5(File(bean.absolutePath))
                }
                //需要检测关联文件使用和模型工程是否正确的单独列表
                fileModelSuccessList.forEach {
                    if (FileNameUtils.isValidationProjectMix(it.extension)) {
                        val filePath = it.absolutePath.ifEmpty {
                            val realFileType = UriPathResolver.getRealPath(
                                Utils.c().applicationContext,
                                it.localPath.toUri()
                            )
                            realFileType
                        }
                        val associateFileList = MeshFileAnalysis.getAssociateFileList(filePath)!!
                        it.fileList = ArrayList<String>().apply {
                            associateFileList.forEach {
                                add(it.path)
                            }
                        }
                    }
                }
                //从fileModelNeedFindRealPathList中剔出关联文件 避免重复添加
                if (fileModelNeedFindRealPathList.isNotEmpty()) {
                    val pathAssociateList = ArrayList<String>()
                    fileModelSuccessList.forEach {
                        it.fileList?.forEach { path ->
                            pathAssociateList.add(path)
                        }
                    }
                    // Files that a selected project already references are dropped here, so they
                    // are not added a second time. The match is on localPath.
                    fileModelNeedFindRealPathList.removeIf {
                        pathAssociateList.any { itPath -> itPath == it.localPath }
                    }
                    //避免其他导致的失败
                    fileModelFailedResultList.removeIf {
                        pathAssociateList.any { itPath -> itPath == it.localPath }
                    }
                    withContext(Dispatchers.Main) {
                        addSelectFileList(fileModelNeedFindRealPathList)
                    }
                }
                if (fileModelSuccessList.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        addSelectFileList(fileModelSuccessList)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                LogUtils.e("AddGroupViewModel parsePickFileDataWithUri() error:${e.message} list:$uriList")
            }
            // This runs after the try block, so the indicator is stopped and the failed beans are
            // reported even when an exception cut the work short.
            withContext(Dispatchers.Main) {
                PickFileEventBus.stopSaveIndicatorEvent(fileModelFailedResultList)
            }
        }
    }
}
