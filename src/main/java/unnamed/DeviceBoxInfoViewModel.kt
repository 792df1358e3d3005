/*
 * Sends a box's nickname and PIN to the server and reports the outcome through one LiveData.
 * Loading is set first. Success follows with the server result when the response code is 0, and
 * Error follows with the server's code and message for any other code. A request that throws goes
 * to the nested handler instead, which posts Error with the converted throwable, code 0 and an
 * empty message. Observers therefore read every state from deviceBoxInfoLiveData alone.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RequestBodies
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * 设备箱子详情ViewModel
 *
 */
class DeviceBoxInfoViewModel : ViewModel() {

    val deviceBoxInfoLiveData = MutableLiveData<NetLiveData<DeviceBoxInfoBean>>()

    /**
     * Passed to launch so that a failed request becomes an Error state instead of an uncaught
     * coroutine exception.
     */
    class ExceptionHandler(private val viewModel: DeviceBoxInfoViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.deviceBoxInfoLiveData.value =
                NetLiveData.Error(RetrofitThrowable.transferThrowable(exception), 0, "")
        }
    }

    /**
     * 提交箱子昵称和pin码
     */
    fun submitNickAndPin(nickName: String, pin: String) {
        // Set before the coroutine is launched, so observers see Loading even when the request
        // fails at once.
        deviceBoxInfoLiveData.value = NetLiveData.Loading
        val paramMap = HashMap<String, Any>()
        paramMap["nickName"] = nickName
        paramMap["pin"] = pin
        viewModelScope.launch(ExceptionHandler(this)) {
            val response = ExtendedRetrofitClient.createService(DeviceApi::class.java).submitBoxInfo(
                RequestBodies.toJsonBody(
                    paramMap
                )
            )
            // Only code 0 counts as success; for example, code 1001 gives an Error with a null
            // throwable and the server's message.
            if (response.code == 0) {
                deviceBoxInfoLiveData.value = NetLiveData.Success(response.result)
            } else {
                deviceBoxInfoLiveData.value = NetLiveData.Error(null, response.code, response.msg)
            }
        }
    }
}
