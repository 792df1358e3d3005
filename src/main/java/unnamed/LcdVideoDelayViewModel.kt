/*
 * Loads pages of LCD video files for a device box, asks the device to upload a video, and polls
 * each video's upload state. Results reach the UI through three LiveData holders, one for the
 * list, one for the upload result and one for the polled state. Every network call runs on
 * Dispatchers.IO and switches to Main before it sets a LiveData value. deviceBoxInfo must be set
 * first: while it is null, the repository calls are skipped. Polling jobs are tracked in jobMap
 * until releaseResources cancels them and clears both requesters.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.LcdVideoInfoBean
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ResultCallback2 as ResultCallback

/**
 * @description 屏幕视频延时
 */
class LcdVideoDelayViewModel : ViewModel() {

    val listLiveData = MutableLiveData<NetLiveData<CommonListBean<LcdVideoInfoBean>>>()
    val infoLiveData = MutableLiveData<NetLiveData<LcdVideoInfoBean>>()
    val stateLiveData = MutableLiveData<NetLiveData<LcdVideoInfoBean>>()

    private val deviceBoxRequester = VideoDelayRepository()
    private val repository by lazy { IotDevicesRepository2() }
    /**
     * Holds one polling job per video md5. Entries are removed only in releaseResources, so until
     * then a video cannot be polled a second time.
     */
    val jobMap = ConcurrentHashMap<String, Job>()

    var deviceBoxInfo: DeviceBoxInfoBean? = null

    var pageNum = 0

    val videoList = ArrayList<LcdVideoInfoBean>()

    /**
     * 查询视频状态
     */
    fun queryVideoState(videoInfo: LcdVideoInfoBean) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // With no deviceBoxInfo, data is null and nothing is published.
                val data = deviceBoxInfo?.let { repository.getLcdVideoUploadState(videoInfo, it) }
                data?.let {
                    // 状态为"1"时不更新
                    if (it.state != "1") {
                        withContext(Dispatchers.Main) {
                            videoInfo.state = it.state
                            // A non-numeric state maps to view type 0, and any value above 3 folds
                            // to 1. For example, "5" gives 1, "3" stays 3 and "abc" gives 0.
                            var itemInt = videoInfo.state.toIntOrNull() ?: 0
                            if (itemInt > 3) itemInt = 1
                            videoInfo.itemViewType = itemInt
                            stateLiveData.value = NetLiveData.Success(videoInfo)
                        }
                    }
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    // The error is rewrapped with only the original message, so the cause's stack
                    // and type are lost.
                    stateLiveData.value = NetLiveData.Error(Throwable(e.message))
                }
            }
        }
    }

    /**
     * 状态轮询（处理中）
     */
    fun startStatePolling(videoInfo: LcdVideoInfoBean) {
        if (jobMap.containsKey(videoInfo.md5)) {
            return
        }
        val job = viewModelScope.launch(Dispatchers.IO) {
            // queryVideoState starts its own coroutine, so the loop does not wait for a query to
            // finish. A new query starts about every 5 seconds until this job is cancelled.
            while (isActive) {
                queryVideoState(videoInfo)
                delay(5000)
            }
        }
        // The job is stored under the md5 only after launch, so the containsKey check above guards
        // only against sequential repeat calls.
        jobMap[videoInfo.md5] = job
    }

    /**
     * 上传视频
     */
    fun uploadVideo(videoInfo: LcdVideoInfoBean) {
        infoLiveData.value = NetLiveData.Loading
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val data = deviceBoxInfo?.let { repository.requestLcdVideoUpload(videoInfo, it) }
                withContext(Dispatchers.Main) {
                    // A null data, which happens when deviceBoxInfo is null, also counts as
                    // failure. Code 0 gives state "1" and view type 1, while any other code gives
                    // "2" and view type 2.
                    if (data?.code != 0) {
                        videoInfo.state = "2"
                    } else {
                        videoInfo.state = "1"
                    }
                    videoInfo.itemViewType = videoInfo.state.toIntOrNull() ?: 0
                    infoLiveData.value = NetLiveData.Success(videoInfo)
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    infoLiveData.value = NetLiveData.Error(Throwable(e.message))
                }
            }
        }
    }

    /**
     * 上传视频
     * keyFileToken为空时先拉取最新的token
     */
    fun uploadVideoWithToken(videoInfo: LcdVideoInfoBean) {
        // This branch also runs when deviceBoxInfo itself is null. Then id is null and no request
        // or LiveData update happens.
        if (deviceBoxInfo?.keyFileToken.isNullOrBlank()) {
            deviceBoxInfo?.id?.let {
                deviceBoxRequester.getDeviceBoxInfo(it, object : ResultCallback<DeviceBoxInfoBean?> {
                    override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                        infoLiveData.value = NetLiveData.Error(Throwable(msg), code, msg)
                    }

                    override fun onSuccess(t: DeviceBoxInfoBean?) {
                        if (t == null) {
                            // A null box info is reported as an error with code 0 and an empty
                            // message.
                            onError(0, "", null)
                            return
                        }
                        // Only the token is copied into the existing box info before the upload is
                        // retried.
                        deviceBoxInfo?.keyFileToken = t.keyFileToken
                        uploadVideo(videoInfo)
                    }
                })
            }
        } else {
            uploadVideo(videoInfo)
        }
    }

    fun fetchVideoList(isShowLoading: Boolean = false) {
        if (isShowLoading) {
            listLiveData.value = NetLiveData.Loading
        }
        // The page is incremented before the request, so the first fetch asks for page 1.
        // Capturing it in page keeps later increments from changing a request that is already in
        // flight.
        pageNum ++
        val page = pageNum
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val data = deviceBoxInfo?.let { repository.getLcdVideoFileList(page,it) }
                withContext(Dispatchers.Main) {
                    // When deviceBoxInfo is null, this posts Success with null data.
                    listLiveData.value = NetLiveData.Success(data)
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    listLiveData.value = NetLiveData.Error(Throwable(e.message))
                }
            }
        }
    }

    /**停止所有协程*/
    fun releaseResources() {
        for (job in jobMap) {
            job.value.cancel()
        }
        // Clearing the map lets startStatePolling start polling the same videos again later.
        jobMap.clear()

        deviceBoxRequester.clearDisposables()
        repository.clearDisposables()
    }

}
