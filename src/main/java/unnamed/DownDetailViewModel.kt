package unnamed

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libdb.bean.DownModelInfoBean

/**
 * The download detail page: the model it shows and how, the state of its requests, whether storage
 * permission must be asked (0) and the actions the page hands on to the download service.
 */
class DownDetailViewModel : ViewModel() {
    private val modelInfo = ObservableField<Any?>()
    val showType = ObservableInt(0)
    private val requestState = MutableLiveData<NetLiveData<Any>>()
    private val actionEvent = MutableLiveData<String>()
    private val permissionState = MutableLiveData<Int>()

    fun getModelInfo(): ObservableField<Any?> = modelInfo

    fun getRequestState(): LiveData<NetLiveData<Any>> = requestState

    fun getActionEvent(): LiveData<String> = actionEvent

    fun getPermissionState(): LiveData<Int> = permissionState

    fun setShowType(type: Int) = showType.set(type)

    /** Shows the model and has the page tell the service to go on with its download. */
    fun startDownload(item: DownModelInfoBean) {
        modelInfo.set(item)
        actionEvent.value = "model_down_continue"
    }
}
