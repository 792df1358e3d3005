/*
 * Holds the state of a device group screen: delete and rename requests run in viewModelScope and
 * report Loading, then Success or Error, through LiveData, while the filter choice and selected
 * group are kept for the view. Each request sets Loading before launching, so observers see it
 * first. A response code of 0 counts as success; any other code becomes an Error carrying the
 * server's code and message, while a thrown exception becomes an Error carrying the converted
 * throwable with code 0 and an empty message.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RequestBodies
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduledevices.model.bean.DeviceGroupBean
import java.util.HashMap
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData

class DeviceGroupViewModel : ObservableViewModel() {
    val intState = MutableLiveData2<Int>()
    /**
     * This mutable holder is private and exposed read-only through renameStateLive, so only this
     * class posts rename results.
     */
    private val renameState = MutableLiveData2<NetLiveData<String>>()
    val renameStateLive: LiveData<NetLiveData<String>> = renameState
    private val deleteState = MutableLiveData2<NetLiveData<Int>>()
    val deleteStateLive: LiveData<NetLiveData<Int>> = deleteState

    private val groupList = MutableLiveData<NetLiveData<List<DeviceGroupBean?>?>>()
    var selectedGroup: DeviceGroupBean? = null

    val filterInfo = MutableLiveData2<CircleFilterTypeBean>()
    val filterInfoLive: LiveData<CircleFilterTypeBean> = filterInfo

    /**
     * Exceptions thrown inside the launched request go to this handler and become an Error state.
     */
    fun deleteGroup(groupId: String) {
        deleteState.setValue(NetLiveData.Loading)
        val handler: CoroutineExceptionHandler =
            object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    val retrofitThrowable = RetrofitThrowable.transferThrowable(exception)
                    deleteState.setValue(
                        NetLiveData.Error(
                            retrofitThrowable,
                            0, ""
                        )
                    )
                }
            }

        val params = HashMap<String, Any>()
        params["groupId"] = groupId

        // The service and body are created inside the coroutine, so a failure creating them also
        // reaches the handler.
        viewModelScope.launch(handler) {
            val client = ExtendedRetrofitClient.createService(DeviceApi::class.java)
            val requestBody = RequestBodies.toJsonBody(params)
            val responseBean = client.deleteGroup(requestBody)
            if (responseBean.code == 0) {
                // Success carries the response code, which is always 0 on this branch.
                deleteState.setValue(NetLiveData.Success(responseBean.code))
            } else {
                deleteState.setValue(
                    NetLiveData.Error(
                        null,
                        responseBean.code,
                        responseBean.msg
                    )
                )
            }
        }

    }


    fun renameGroup(groupId: String, groupName: String) {
        renameState.setValue(NetLiveData.Loading)
        val handler: CoroutineExceptionHandler =
            object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    val retrofitThrowable = RetrofitThrowable.transferThrowable(exception)
                    renameState.setValue(
                        NetLiveData.Error(
                            retrofitThrowable,
                            0, ""
                        )
                    )
                }
            }

        val params = HashMap<String, Any>()

        // The request body is a JSON object built from this map, with groupName and groupId keys.
        params["groupName"] = groupName
        params["groupId"] = groupId

        viewModelScope.launch(handler) {
            val client = ExtendedRetrofitClient.createService(DeviceApi::class.java)
            val requestBody = RequestBodies.toJsonBody(params)
            val responseBean = client.renameGroup(requestBody)
            if (responseBean.code == 0) {
                // Success carries the name that was sent, not a value read from the response.
                renameState.setValue(NetLiveData.Success(groupName))
            } else {
                renameState.setValue(
                    NetLiveData.Error(
                        null,
                        responseBean.code,
                        responseBean.msg
                    )
                )
            }
        }

    }

    fun refresh() {
        // This only signals observers of the observable model; it does not reload any data itself.
        notifyChange()
    }


    fun setFilterInfo(info: CircleFilterTypeBean) {
        filterInfo.value = info
    }
}
