package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.baselibrary.base.Loading
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.ToastMsg
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.print.videoback.VideoBackInfoBean

/**
 * The playback (timelapse) list of a box: day headers and records in dataList, with the loading,
 * toast and list states the page observes. Subclasses load the list for a box.
 */
abstract class VideoBackViewModel : ViewModel() {
    val loadingLiveData = MutableLiveData<Loading>()
    val toastLiveData = MutableLiveData<ToastMsg>()
    val listLiveData = MutableLiveData<NetListLiveData>()
    val dataList = ArrayList<VideoBackInfoBean>()

    /** Shown as the header of today's records instead of the date. */
    var todayText = ""

    private var boxInfo: DeviceBoxInfoBean? = null

    fun saveBoxInfo(box: DeviceBoxInfoBean) {
        boxInfo = box
    }

    fun getBoxInfo(): DeviceBoxInfoBean? = boxInfo

    abstract fun onBoxInfoChanged(boxInfo: DeviceBoxInfoBean)

    abstract fun onPause()

    abstract fun onResume()

    abstract fun onRefresh()
}
