/*
 * Holds the state of a device box screen as LiveData streams fed by coroutines in viewModelScope:
 * device info loaded into two separate streams, a print queue check, a task cancel result, string
 * events, and a task id kept in a plain field. Most request methods follow one path: publish
 * Loading, launch a coroutine whose handler turns a thrown error into an Error state, call the
 * repository or the DeviceApi service, then publish Success when the code is 0 and Error
 * otherwise. LiveData is written through value, which works because viewModelScope runs on the
 * main dispatcher; only saveDeviceInfo moves its work to IO.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RequestBodies
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeviceBoxViewModel2 : ObservableViewModel() {
    private val deviceRepository = DeviceBoxRepository()
    private val localRepository = IotDevicesRepository2()
    private val mutableDeviceInfo = MutableLiveData<NetLiveData<DeviceBoxInfoBean>>()
    val deviceInfo: LiveData<NetLiveData<DeviceBoxInfoBean>>
        get() = mutableDeviceInfo

    private val mutableDeviceInfoByName = MutableLiveData<NetLiveData<DeviceBoxInfoBean>>()
    val deviceInfoByName: LiveData<NetLiveData<DeviceBoxInfoBean>>
        get() = mutableDeviceInfoByName

    private val mutableFlag = MutableLiveData<Boolean>()
    val flag: LiveData<Boolean>
        get() = mutableFlag

    /**
     * Starts empty and is set only by requestTaskId when a response with code 0 carries a body, so
     * a failed request leaves the earlier id in place.
     */
    var currentTaskId: String? = ""
    private val mutableQueueInfo = MutableLiveData<NetLiveData<DeviceBoxInfoBean>>()
    val queueInfo: LiveData<NetLiveData<DeviceBoxInfoBean>>
        get() = mutableQueueInfo

    private val mutableCount = MutableLiveData<NetLiveData<Int>>()
    val count: LiveData<NetLiveData<Int>>
        get() = mutableCount

    private val mutableEvent = MutableLiveData<String>()
    val event: LiveData<String>
        get() = mutableEvent

    private val mutableResult = MutableLiveData<NetLiveData<Any>>()
    val result: LiveData<NetLiveData<Any>>
        get() = mutableResult


    /**
     * Unlike the other requests, the task id goes into currentTaskId rather than a LiveData, and a
     * failure is converted by transferThrowable but nothing is published.
     */
    fun requestTaskId(printerDeviceId: String) {
        val handler = CoroutineExceptionHandler { _, throwable ->
            RetrofitThrowable.transferThrowable(throwable)
        }
        viewModelScope.launch(handler) {
            val params = hashMapOf<String, Any>().apply {
                put("deviceId", printerDeviceId)
            }
            val result = ExtendedRetrofitClient.createService(DeviceApi::class.java)
                .requestTaskId(RequestBodies.toJsonBody(params))
            if (result.code == 0) {
                val data = result.result
                if (data != null) {
                    // An id that is present but not a String throws ClassCastException here, which
                    // lands in the handler above.
                    currentTaskId = data["id"] as String?
                }
            }
        }
    }

    fun saveDeviceInfo(info: DeviceBoxInfoBean) {
        // With a blank keyFileToken nothing is sent, and the caller gets no signal either way.
        if (info.keyFileToken.isBlank()) {
            return
        }
        val handler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }
        // The IO dispatcher keeps sendJwtToken off the main thread; its errors are only printed,
        // not published to any stream.
        viewModelScope.launch(handler + Dispatchers.IO) {
            localRepository.sendJwtToken(info)
        }
    }

    fun cancelTask(taskId: String) {
        // Loading is set before launch, so observers see it even when the request fails at once.
        mutableResult.value = NetLiveData.Loading
        val handler = CoroutineExceptionHandler { _, throwable ->
            val retrofitThrowable = RetrofitThrowable.transferThrowable(throwable)
            // Thrown failures report code 0 and an empty message, while a server-side failure
            // below carries the response code and msg.
            mutableResult.value =
                NetLiveData.Error(retrofitThrowable, 0, "")
        }
        viewModelScope.launch(handler) {
            val params = hashMapOf<String, Any>().apply {
                put("taskId", taskId)
            }
            val result = ExtendedRetrofitClient.createService(DeviceApi::class.java)
                .cancelTask(RequestBodies.toJsonBody(params))
            if (result.code == 0) {
                mutableResult.value = NetLiveData.Success(result.result)
            } else {
                mutableResult.value = NetLiveData.Error(null, result.code, result.msg)
            }
        }
    }

    fun postEvent(event: String) {
        mutableEvent.value = event
    }


    /**
     * Passing hasLoading = false keeps the current value on screen until the new Success or Error
     * replaces it.
     */
    fun loadDeviceInfo(
        deviceName: String, hasLoading: Boolean = true
    ) {
        if (hasLoading) {
            mutableDeviceInfo.value = NetLiveData.Loading
        }
        val handler = CoroutineExceptionHandler { _, throwable ->
            val e = RetrofitThrowable.transferThrowable(throwable)
            mutableDeviceInfo.value = NetLiveData.Error(e, e.code.v, e.message)
        }
        viewModelScope.launch(handler) {
            val result = deviceRepository.getDeviceBoxInfo(deviceName)
            when {
                // A non-zero code and a code of 0 with a null body both end in Error, so observers
                // never get a Success holding null.
                result.code == 0 && result.result != null -> {
                    val value = result.result
                    value?.let {
                        mutableDeviceInfo.value = NetLiveData.Success(value)
                    }

                }

                else -> {
                    mutableDeviceInfo.value = NetLiveData.Error(null, result.code, result.msg)
                }
            }
        }
    }

    /**
     * Same request and result mapping as loadDeviceInfo, published to its own stream so the two
     * results do not overwrite each other.
     */
    fun loadDeviceInfoByName(deviceName: String) {
        mutableDeviceInfoByName.value = NetLiveData.Loading
        val handler = CoroutineExceptionHandler { _, throwable ->
            val e = RetrofitThrowable.transferThrowable(throwable)
            mutableDeviceInfoByName.value = NetLiveData.Error(e, e.code.v, e.message)
        }
        viewModelScope.launch(handler) {
            val result = deviceRepository.getDeviceBoxInfo(deviceName)
            when {
                result.code == 0 && result.result != null -> {
                    val value = result.result
                    value?.let {
                        mutableDeviceInfoByName.value = NetLiveData.Success(value)
                    }
                }

                else -> {
                    mutableDeviceInfoByName.value = NetLiveData.Error(null, result.code, result.msg)
                }
            }
        }
    }

    fun loadPrintQueue(deviceName: String) {
        // Skip while a request is still loading
        if (mutableQueueInfo.value is NetLiveData.Loading) {
            return
        }
        // The previous state is kept so that a response with no body can restore it; leaving
        // Loading in place would make the guard above block every later call.
        val previous = mutableQueueInfo.value
        mutableQueueInfo.value = NetLiveData.Loading
        val handler = CoroutineExceptionHandler { _, throwable ->
            val e = RetrofitThrowable.transferThrowable(throwable)
            // Replacing Loading here also lets the next loadPrintQueue call through the guard.
            mutableQueueInfo.value = NetLiveData.Error(e, 0, "")
        }
        viewModelScope.launch(handler) {
            val result = deviceRepository.getDeviceBoxInfo(deviceName)
            when {
                result.code == 0 -> {
                    val value = result.result
                    if (value == null) mutableQueueInfo.value = previous
                    value?.let {
                        val inPrint =
                            value.referBlogPrintQueue?.firstOrNull { it.printState == 6 } != null
                        if (inPrint) {
                            mutableQueueInfo.value = NetLiveData.Success(value)
                        } else {
                            mutableQueueInfo.value = NetLiveData.Error(null, result.code, result.msg)
                        }
                    }

                }

                else -> {
                    mutableQueueInfo.value = NetLiveData.Error(null, result.code, result.msg)
                }
            }
        }
    }


}
