/*
 * Downloads a video from its default URL and reports the outcome through LiveData, then either
 * saves the file through VideoShareHelper or stores its path in the share parameters.
 * startDownload posts Loading first, and the downloader's listener callbacks later set progress
 * and a final Success or Error. Result updates run in the coroutine scope of the lifecycle passed
 * in.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.coroutineScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libutils.Utils
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class DownloadShareController(val lifecycle: Lifecycle) : DefaultLifecycleObserver {
    init {
        lifecycle.addObserver(this)
    }

    private val mutableShareResult =
        MutableLiveData<NetLiveData<Triple<VideoDelayInfoBean, ShareParamBean?, Int?>>>()


    val shareResult: LiveData<NetLiveData<Triple<VideoDelayInfoBean, ShareParamBean?, Int?>>> =
        mutableShareResult

    private val mutableProgress =
        MutableLiveData<Float>()
    val progress: LiveData<Float> =
        mutableProgress

    /**
     * Set by onStart of the latest task, and progress from any other task id is ignored, so a
     * newer download hides the progress of an older one.
     */
    private var currentTaskId: Int? = null

    fun startDownload(
        bean: VideoDelayInfoBean,
        share: ShareParamBean? = null,
        shareType: Int? = null,
        preSuf: String? = null
    ) {
        mutableShareResult.value =
            NetLiveData.Loading
        // With preSuf "v" and bean name "clip" the file is named "v-clip", and without preSuf the
        // bean name is used as is.
        val videoName = preSuf?.run {
            "$this-${bean.name}"
        } ?: bean.name
        // A missing media, video or URL becomes an empty string rather than null.
        val defaultUrl = bean.media?.video?.defaultUrl.orEmpty()
        taskManager.download(videoName, defaultUrl, object :
            DefaultTaskListener() {
            override fun onCanceled(taskId: Int, tag: String) {
                lifecycle.coroutineScope.launch(Dispatchers.Main) {
                    // The error carries the task id and "true" or "false" for whether share
                    // parameters were given, so observers can tell a share from a save.
                    mutableShareResult.value =
                        NetLiveData.Error(Throwable("Task:$taskId canceled"), taskId, (share != null).toString())
                }
            }

            override fun onProgress(
                taskId: Int,
                tag: String,
                progress: Float,
                totalLength: Long,
                speed: Int
            ) {
                if (currentTaskId == taskId) {
                    mutableProgress.value = progress
                }
            }

            override fun onError(taskId: Int, tag: String, e: Exception) {
                lifecycle.coroutineScope.launch(Dispatchers.Main) {
                    mutableShareResult.value = NetLiveData.Error(e, taskId, (share != null).toString())
                }
            }

            override fun onCompleted(taskId: Int, tag: String, file: File?, fileName: String?) {
                // A null or missing file goes through onError, so observers get an Error instead
                // of Success.
                if (file == null || !file.exists()) {
                    onError(taskId, tag, Exception("file notExists"))
                    return
                }
                // Saving or setting the share path runs on IO, and the LiveData value is set only
                // after switching back to Main.
                lifecycle.coroutineScope.launch(context = Dispatchers.IO) {
                    if (share == null) {
                        VideoShareHelper.saveVideo(Utils.getApp(), file.absolutePath, file.name)
                    } else {
                        share.shareVideoPath = file.absolutePath
                    }
                    withContext(Dispatchers.Main){
                        mutableShareResult.value =
                            NetLiveData.Success(Triple(bean, share, shareType))
                    }
                }
            }

            override fun onStart(taskId: Int, tag: String) {
                currentTaskId = taskId
            }
        })
    }

    /**
     * Created on first use, so the downloader exists only once startDownload runs.
     */
    private val taskManager by lazy { VideoFileDownloader("videoDown") }
}
