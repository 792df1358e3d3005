package unnamed

import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.events.SliceActionEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.CPDataBean
import com.rentetia.cloudslice.model.bean.Filament
import com.rentetia.cloudslice.model.bean.Printer
import com.rentetia.cloudslice.model.bean.Processes
import com.rentetia.cloudslice.model.bean.SliceResultInfoBean
import com.rentetia.iofile.model.bean.OssInfoBean
import com.rentetia.iofile.model.bean.UpLoadListBean
import com.rentetia.libutils.LogUtils
import com.google.gson.reflect.TypeToken
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import org.greenrobot.eventbus.EventBus

class PrinterProfileViewModel {
class CPDataBeanTypeToken : TypeToken<CPDataBean>()
class StringMapTypeToken : TypeToken<HashMap<String, Any>>()

    class PrinterTypeToken : TypeToken<Printer>()
    inner class SliceResultCallback(private val viewModel: PrinterProfileViewModel) : ResultCallback2<CommonListBean<SliceResultInfoBean>> {
        override fun onSuccess(t: CommonListBean<SliceResultInfoBean>?) {
            val data = t?.list
            if (!data.isNullOrEmpty()) {
                // The success branch runs only when no result carries a non-empty inner list.
                // Otherwise the results are stored and false is reported with no id.
                val first = data.firstOrNull { !it.list.isNullOrEmpty() }
                if (null == first) {
                    val thumbnailIds = mutableListOf<String?>()
                    data.forEach {
                        if (!thumbnailIds.contains(it.modelId)) {
                            thumbnailIds.add(it.modelId)
                        }
                    }
                    // The event carries the current group id. userInfo!! throws if user info is
                    // absent.
                    EventBus.getDefault().post(SliceActionEvent().apply { groupId = viewModel.userInfo!!.groupId })
                    // Reports true with a model id only when all results share exactly one
                    // distinct modelId. For example, ids [a, a] give "a", and ids [a, b] give
                    // null.
                    viewModel.resultLiveData.setValue(NetLiveData.Success(Pair(true, thumbnailIds.firstOrNull().takeIf { thumbnailIds.size == 1 })))
                    LogUtils.e("Model_slice_step_11_success_")
                } else {
                    viewModel.setSliceResults(data)
                    viewModel.resultLiveData.setValue(NetLiveData.Success(Pair(false, null)))
                    LogUtils.e("Model_slice_step_11_error_")
                }
            } else {
                // A null or empty response list is reported as an error with code 0.
                viewModel.resultLiveData.setValue(NetLiveData.Error(Throwable("error"), 0, ""))
            }
        }

        override fun failed(code: Int, msg: String?, throwable: Throwable?) {
            viewModel.resultLiveData.setValue(NetLiveData.Error(throwable, code, msg))
            LogUtils.e("Model_slice_step_12_error__${code}_${msg ?: ""}")
        }
    }

    class CPDataBeanTypeToken2 : TypeToken<CPDataBean>()
    class SliceParamsUploadCoroutine(private val json: String, private val viewModel: PrinterProfileViewModel) {
        suspend operator fun invoke(scope: CoroutineScopeProvider): String? {
            val tempDir = FileUtils.getCacheDir(BaseApplication.appContext, "zip")
            // The file name is the MD5 of the JSON, so identical parameters always map to the same
            // object key.
            val file = File(tempDir, FileMd5Utils.md5Text(json) + ".json")
            file.writeText(json)
            val aliYunManager = viewModel.aliYunInfoMapper.fetchModels()
            val asyncOssInfoLoader = viewModel.aliYunInfoMapper.loadOssInfo().suspendAwait()
            val objectKey = "sliceParams/orca/${file.name}"
            val async = scope.launchAsync {
                ResumableUploadCoroutine(
                    aliYun = aliYunManager,
                    fileKey = objectKey,
                    oss = asyncOssInfoLoader,
                    upLoadFile = file,
                ).invoke()
            }
            val await = async.await()
            // The temp file is deleted and the key returned only on status 200. Any other outcome
            // returns null and leaves the file in place.
            return if (null != await && await.statusCode == 200) {
                FileUtils.deleteFile(file)
                objectKey
            } else null
        }


        class ResumableUploadCoroutine(
            private val aliYun: OssUploadManager?,
            private val fileKey: String,
            private val oss: OssInfoBean?,
            private val upLoadFile: File,
        ) {
            operator fun invoke(): ResumableUploadResult? {
                // A missing bucket in the OSS info falls back to an empty string. A null manager
                // makes the whole result null.
                val uploadResumable = aliYun?.uploadResumable(fileKey = fileKey, bucketName = oss?.info?.file?.bucket ?: "", file = upLoadFile.absolutePath, description = upLoadFile.name) { request, progress, maxSize ->
                    logUploadProgress(oss = oss, fileKey = fileKey, upLoadFile = upLoadFile, remoteRequest = request, progress = progress, maxSize = maxSize)
                }
                LogUtils.e("statusCode", uploadResumable?.statusCode)
                return if (null != uploadResumable && uploadResumable.statusCode == 200) {
                    uploadResumable
                } else null
            }

            fun logUploadProgress(oss: OssInfoBean?, fileKey: String?, upLoadFile: File, remoteRequest: Any?, progress: Long, maxSize: Long) {
                // Gives a percentage rounded to two decimals. For example, progress 512 of maxSize
                // 2048 gives 25.0. A maxSize of 0 makes divide throw ArithmeticException.
                val decimal = BigDecimal.valueOf(progress).multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(maxSize), 2, RoundingMode.HALF_EVEN).toDouble()
                LogUtils.e("ChooseFileUtil", "bucket======${oss?.info?.file?.bucket}")
                LogUtils.e("ChooseFileUtil", "fileKey====$fileKey" + "文件" + upLoadFile.name + "上传进度" + decimal)
            }

        }
    }

    class CPDataBeanTypeToken3 : TypeToken<CPDataBean>()
    class FilamentTypeToken : TypeToken<Filament>()
    class StringMapTypeToken2 : TypeToken<HashMap<String, Any>>()
    class StringMapTypeToken3 : TypeToken<HashMap<String, Any>>()
    class StringMapTypeToken4 : TypeToken<HashMap<String, Any>>()
    class StringMapTypeToken5 : TypeToken<HashMap<String, Any>>()
    class StringMapTypeToken6 : TypeToken<HashMap<String, Any>>()
    class CPDataBeanTypeToken4 : TypeToken<CPDataBean>()
    class ProcessesTypeToken : TypeToken<Processes>()
    inner class SliceFileUploadTask(
        private val printName: String?,
        private val printer: Printer,
        private val filamentName: String?,
        private val processesName: String?,
    ) {
        suspend operator fun invoke() {
            val list = mutableListOf<HashMap<String, Any>>()
            var printerFile: File? = null
            var materiaFile: File? = null
            var processFile: File? = null
            // Each non-null name adds one md5/type entry. The type strings here must match those
            // matched against the batch below.
            if (printName != null) {
                printerFile = prepareFile(printName, "printer", printer, false).apply {
                    list += hashMapOf("md5" to FileMd5Utils.md5(this), "type" to "printer")
                }
            }
            if (filamentName != null) {
                materiaFile = prepareFile(filamentName, "materia", printer, false).apply {
                    list += hashMapOf("md5" to FileMd5Utils.md5(this), "type" to "materia")
                }
            }
            if (processesName != null) {
                processFile = prepareFile(processesName, "process", printer, false).apply {
                    list += hashMapOf("md5" to FileMd5Utils.md5(this), "type" to "process")
                }
            }
            // A null result or a null batch ends the task without uploading anything.
            val result = cloudSliceRepository.uploadBatch(list = list)?.result ?: return
            val upLoadListBean = result as UpLoadListBean
            val batch = upLoadListBean.batch ?: return
            batch.forEach {
                // Any type other than "printer" or "materia" is matched to the process file.
                val uploadFile = when (it.type) {
                    "printer" -> {
                        printerFile
                    }

                    "materia" -> {
                        materiaFile
                    }

                    else -> {
                        processFile
                    }
                }
                // The file is zipped only after uploadFile returns true. Entries whose local file
                // was never prepared are skipped.
                if (uploadFile != null && uploader.uploadFile(
                        host = it.uploadPolicy.host,
                        data = linkedMapOf(
                            "OSSAccessKeyId" to it.uploadPolicy.oSSAccessKeyId,
                            "Signature" to it.uploadPolicy.signature,
                            "Policy" to it.uploadPolicy.policy,
                            "Key" to it.uploadPolicy.key,
                            "Callback" to it.uploadPolicy.callback,
                        ),
                        file = uploadFile,
                    )
                ) {
                    zipDir(
                        cpDataBean = CPDataBean(
                            id = it.id,
                            lastModifyTime = it.lastModifyTime,
                            type = it.type,
                            version = it.version,
                            libr_webupload = uploadFile.absolutePath,
                        ),
                    )
                }
            }
        }
    }
}
