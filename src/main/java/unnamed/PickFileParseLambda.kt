/*
 * Sorts a batch of picked files into model files, other files and rejected files, then fills in
 * each model's type, path, MD5 and associated files before handing the lists to the view model on
 * the main thread. One invoke walks the files once to classify them. Zip files go to
 * gid.startDownloadFile, and gid.addFilesTask merges their results. Later passes drop models of
 * unknown type and remove any other or error file that a model lists as associated. An exception
 * stops the remaining steps, but the error list is still reported at the end.
 */
package unnamed

import android.net.Uri
import com.rentetia.filepicker.model.FileItem
import com.rentetia.iofile.utils.EglTypeIndex
import com.rentetia.iofile.utils.SupportFileType
import com.rentetia.jni.MeshFileAnalysis
import com.rentetia.libdb.bean.ModelFileInfoBean
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the picked files and the view model whose size limit, LiveData and add methods the parsing
 * uses; each invoke handles the whole list.
 */
internal class PickFileParseLambda(
    private val files: ArrayList<FileItem>,
    private val viewModel: ModelImportViewModel
) {

    suspend operator fun invoke() {
        val gid = viewModel
        // parase和上传失败的文件
        val errorList: ArrayList<ModelFileInfoBean> = ArrayList()
        // 模型文件
        val modelList: ArrayList<ModelFileInfoBean> = ArrayList()
        // 其他文件
        val infoList: ArrayList<ModelFileInfoBean> = ArrayList()
        // Base for position values: each kept file gets id plus the next counter value, so with id
        // 1000 the first two files get 1002 and 1003, while rejected files get 0.
        val id = System.currentTimeMillis()
        val increaseTime = AtomicInteger(1) //保证id递增
        // runCatching keeps a failure in any step from skipping the final error report; the
        // failure itself is only logged.
        val exception = runCatching {
            /**
             * 遍历选中的所有文件,分成不同的集合
             */
            files.forEach { picked ->
                if (picked.size <= 0 || picked.size > gid.maxUploadLength) {
                    // 记录大小不符的文件
                    errorList.add(ModelFileInfoBean(localPath = picked.filePath, position = 0L))
                    return@forEach
                }
                // r.first picks the branch below, and r.second becomes the bean's extension.
                val r = FileDownloadUtils.matchFileType(picked.filename)
                when (r.first) {
                    SupportFileType.ZIP -> {
                        // 文件夹
                        val stlList = arrayListOf<ModelFileInfoBean>()
                        gid.messageCode.postValue(-2)
                        val job = gid.startDownloadFile(
                            picked.filename,
                            picked.filePath
                        ) { unzipResp,dx ,st->
                            LogUtils.d("YYYY", "parsePickFileDataWithUri --unzip ${unzipResp}")
                            // stlList is read by gid.addFilesTask below, after job?.F(), so only
                            // entries the callback adds before that point are passed on.
                            st?.let {
                                stlList.addAll(it)
                            }
                            gid.messageCode.postValue(unzipResp)
                        }
                        job?.F()
                        LogUtils.d("YYYY", "parsePickFileDataWithUri await --unzip")
                        // Gets the same id, shared counter and three result lists that the other
                        // branches use.
                        gid.addFilesTask(
                            id,
                            increaseTime,
                            stlList,
                            modelList,
                            infoList,
                            errorList
                        )
                    }
                    SupportFileType.MODEL -> {
                        val bean = ModelFileInfoBean(
                            localPath = picked.filePath.toString(),
                            position = (id + increaseTime.addAndGet(1)).toLong(),
                            extension = r.second
                        ).apply {
                            name = DownloadNameHelper.getModelName(picked.filename)
                            size = picked.size
                        }
                        // A model whose derived name is empty is dropped without being added to
                        // errorList.
                        if (bean.name.isNotEmpty()) {
                            modelList.add(bean)
                        }
                    }
                    SupportFileType.OTHER, SupportFileType.NO -> {
                        infoList.add(
                            ModelFileInfoBean(
                                localPath = picked.filePath.toString(),
                                position = (id + increaseTime.addAndGet(1)).toLong(),
                                extension = r.second
                            ).apply {
                                name = picked.filename
                                size = picked.size
                            })
                    }
                    else -> {
                        // Any other SupportFileType value is recorded as an error with position 0.
                        errorList.add(ModelFileInfoBean(localPath = picked.filePath, position = 0L))
                    }
                }
            }
            // 补全模型的类型、路径和MD5
            if (modelList.isNotEmpty()) {
                // An explicit iterator allows entries to be removed while looping.
                val it = modelList.iterator()
                while (it.hasNext()) {
                    val item = it.next()
                    val uri = Uri.parse(item.localPath)
                    val pair = getFileInChatType(Utils.getApp().applicationContext, uri)
                    // A model is rejected only when the content check gives UNKNOWN and its
                    // extension is not a known model type either; UNKNOWN with a known extension
                    // keeps the model and its original extension.
                    if (pair.first == EglTypeIndex.UNKNOWN.index && DownloadNameHelper.findModelType(item.extension) == null) {
                        it.remove()
                        errorList.add(ModelFileInfoBean(localPath = item.localPath, position = 0L))
                    }
                    if (pair.first != EglTypeIndex.UNKNOWN.index) {
                        item.extension = DownloadNameHelper.getTypeByIndex(pair.first).value
                    }
                    // An absolute path that is already set is kept; otherwise pair.second fills it
                    // before the MD5 is read from that file.
                    if (item.absolutePath.isEmpty()) {
                        item.absolutePath = pair.second
                    }
                    item.fileMd5 = FileMd5Utils.getFileMd5(File(item.absolutePath))
                }
            }
            if (modelList.isNotEmpty()) {
                modelList.forEach {
                    // 需要获取关联信息的模型
                    if (DownloadNameHelper.needAssociateFile(it.extension)) {
                        // Falls back to resolving the content URI when no absolute path was set.
                        val path = it.absolutePath.takeIf {
                            it.isNotEmpty()
                        } ?: run {
                            val uri = Uri.parse(it.localPath)
                            realPathFromUri(Utils.getApp().applicationContext, uri)
                        }
                        // 获取关联文件
                        val fileInfos = MeshFileAnalysis.getAssociateFileList(path)!!
                        it.fileList = fileInfos.map { fileInfos -> fileInfos.path }
                    }
                }

            }
            if (infoList.isNotEmpty()) {
                val fs = ArrayList<String>()
                modelList.forEach {
                    val list = it.fileList
                    if (list != null) {
                        fs.addAll(list)
                    }
                }
                // Files listed as associated with any model are removed from both infoList and
                // errorList, so they are neither shown separately nor reported; this pruning runs
                // only when infoList is non-empty.
                infoList.removeAll { fs.contains(it.localPath) }
                errorList.removeAll { fs.contains(it.localPath) }
                withContext(Dispatchers.Main) {
                    infoList.forEach {
                        //添加到其他模型
                        gid.addOtherModel(it)
                    }
                    // Reassigning the same value makes the LiveData notify observers once after
                    // the batch of additions.
                    gid.otherModelList.value = gid.otherModelList.value
                }
            }
            if (modelList.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    //添加模型文件
                    gid.addModelFiles(modelList)
                }
            }
        }.exceptionOrNull()

        exception?.let {
            LogUtils.e("AddGroupViewModel parsePickFileDataWithUri() error:${it.message} list:$files")
        }
        withContext(Dispatchers.Main) {
            // Runs whether or not an exception occurred and reports whatever was collected by
            // then.
            gid.reportErrorFiles(errorList)
        }
    }


}
