/*
 * Holds the video list and its selection state, and drives delete, update and detail requests
 * through VideoDelayRepository, publishing each result into its own LiveData. Each request first
 * posts Loading, then Success or Error from the callback, and a callback with null data is turned
 * into an Error. Deletion acts either on one given video or on every entry of videos marked as
 * selected.
 */
package unnamed

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean

class VideoDelayViewModel : ViewModel() {
    private var listLiveData = MutableLiveData<NetLiveData<CommonListBean<VideoDelayInfoBean>>>()
    private var deleteResultLiveData = MutableLiveData<NetLiveData<String>>()
    private var updateLiveData = MutableLiveData<NetLiveData<VideoDelayInfoBean>>()
    private var detailLiveData = MutableLiveData<NetLiveData<VideoDelayInfoBean>>()
    var isLoading = MutableLiveData<Boolean>()
    private val repository = VideoDelayRepository()

    /**
     * Source for bulk deletion: when deleteVideos gets null, the entries with isSelect set are the
     * ones sent.
     */
    var videos = ArrayList<VideoDelayInfoBean>()

    // 当前设置的ID
    var currentId = ""

    // 是否可选
    val selectable = ObservableField<Boolean>()


    /**
     * Returns the mutable LiveData itself, so holders can write to it as well as observe it.
     */
    fun getDeleteResult() = deleteResultLiveData


    fun getDetail() = detailLiveData

    fun getUpdateResult() = updateLiveData

    fun getRepositoryAccess(): VideoDelayRepository = repository

    fun deleteVideos(videoInfo: VideoDelayInfoBean?) {
        // Loading is set through value, which LiveData only allows on the main thread.
        deleteResultLiveData.value = NetLiveData.Loading
        val ids = ArrayList<String>()
        // A given video deletes only itself; null collects the selected ids, and with none
        // selected an empty list is still sent.
        if (videoInfo != null) {
            ids.add(videoInfo.id)
        } else {
            for (v in videos) {
                if (v.isSelect) {
                    ids.add(v.id)
                }
            }
        }
        repository.removeVideoDelays(ids, object : ResultCallback2<Boolean?> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                // The error keeps only the message; the code is dropped, unlike in loadDetail.
                getDeleteResult().value = NetLiveData.Error(Throwable(msg))
            }

            override fun onSuccess(data: Boolean?) {
                // Any non-null result, even false, counts as success; the payload is the single
                // video's id, or "0" for a bulk delete.
                if (data != null) {
                    getDeleteResult().value = if (videoInfo != null) {
                        NetLiveData.Success(videoInfo.id)
                    } else {
                        NetLiveData.Success("0")
                    }
                } else onError(0, "", null)

            }
        })
    }

    fun updateVideo(infoBean: VideoDelayInfoBean) {
        updateLiveData.value = NetLiveData.Loading
        repository.updateVideoDelayInfo(infoBean, object : ResultCallback2<Boolean?> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                getUpdateResult().value = NetLiveData.Error(Throwable(msg))
            }

            override fun onSuccess(data: Boolean?) {
                if (data != null) {
                    // Success carries the bean that was passed in, not a copy returned by the
                    // server.
                    getUpdateResult().value = NetLiveData.Success(infoBean)
                } else onError(0, "", null)

            }
        })
    }

    fun loadDetail(id: String) {
        detailLiveData.value = NetLiveData.Loading
        repository.getVideoDelayInfo(id, object : ResultCallback2<VideoDelayInfoBean?> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                // Keeps the code and message so observers can tell kinds of failure apart.
                getDetail().value = NetLiveData.Error(Throwable(msg),code,msg)

            }

            override fun onSuccess(data: VideoDelayInfoBean?) {
                if (data != null) {
                    getDetail().value = NetLiveData.Success(data)
                } else onError(0, "", null)
            }
        })
    }

}
