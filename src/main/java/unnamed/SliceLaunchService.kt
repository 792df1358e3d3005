/*
 * Registered with DRouter as an ActivityLauncher, it chooses the boolean flag and device type
 * passed to RouteNavigator.openSliceSetting. A deviceName in the bundle routes at once. Otherwise
 * a loading dialog is shown while a coroutine tries, in order: a stored preference, the user's
 * most recently added device, the printer list, cached device types and a fresh device-type load.
 * Every path that shows the dialog dismisses it before navigating, and each path finishes the
 * activity when needFinish is set.
 */
package unnamed

import retrofit2.http.POST
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RequestBodies
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.didi.drouter.annotation.Service
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import retrofit2.http.Body

@Service(function = [ActivityLauncher::class])
class SliceLaunchService : ActivityLauncher {

    /**
     * The response result is left untyped and is read later as nested maps.
     */
    interface LatestDeviceApi {
        @POST("api/rest/print/cluster/devices/getUserLatestAddDevice")
        suspend fun getLatestAddedDevice(@Body requestBody: RequestBody): SimpleResponseBean<Any>
    }

    val repository = CloudSliceRepository()
    private var dialog: Dialog? = null

    /**
     * Stored int with -1 as its default. -1 means nothing is stored, so the network lookups run. A
     * value of 1 passes true and any other value passes false.
     */
    val sliceVersionPref by lazy {
        SharePreferenceUtils(Utils.getApp(), "sp_slice_is_old", -1, "home")
    }

    /**
     * A context that is not a FragmentActivity returns without doing anything, because
     * lifecycleScope needs a lifecycle owner.
     */
    override fun startForResult(context: Any, requestCode: Int, bundle: Bundle?, needFinish: Boolean) {
        val bundle = bundle ?: Bundle()
        if (context !is FragmentActivity) {
            return
        }
        val deviceId = bundle.getString("deviceName")
        if (!deviceId.isNullOrBlank()) {
            // isHighSpeed only counts when it is present and true. A cluster printer passes false,
            // and any other device passes true along with deviceName.
            val isClusterPrinter = bundle.containsKey("isHighSpeed") && bundle.getBoolean("isHighSpeed")
            RouteNavigator.instance.openSliceSetting(context, requestCode, bundle, !isClusterPrinter, deviceId)
            if (needFinish) {
                (context as? Activity)?.finish()
            }
            return
        }

        showDialog(true, context)
        // The coroutine is bound to the activity's lifecycle and is cancelled if the activity is
        // destroyed first.
        context.lifecycleScope.launch {
            val preInfo = sliceVersionPref.getValue()

            if (preInfo != -1) {
                dismissDialog()
                RouteNavigator.instance.openSliceSetting(context, requestCode, bundle, preInfo == 1)

                if (needFinish) (context as? Activity)?.finish()
                return@launch
            }

            // A failed request, a non-zero code or a missing result all open settings with false
            // and no device type.
            val addDevice = fetchLatestAddedDevice()
            if (addDevice?.result == null) {
                dismissDialog()
                RouteNavigator.instance.openSliceSetting(context, requestCode, bundle, false)
                if (needFinish) (context as? Activity)?.finish()
                return@launch
            }
            // The result is read as a map whose "deviceType" entry is also a map. A missing or
            // non-string internalName becomes "".
            val addDeviceType = (addDevice.result as? Map<*, *>)?.get("deviceType") as? Map<*, *>
            val deviceTypeName = addDeviceType?.get("internalName") as? String ?: ""

            val deviceList = repository.fetchPrinterList()?.result?.printerList

            // A type found in the printer list opens with false and its name. Only types found in
            // the device-type lists can get true, and only when engineSupportSlice() holds.
            val deviceData = deviceList?.find { it.internalName == deviceTypeName }
            if (deviceData != null) {
                dismissDialog()
                RouteNavigator.instance.openSliceSetting(context, requestCode, bundle, false, deviceTypeName)
                if (needFinish) (context as? Activity)?.finish()
            } else {
                // The cached type list is used when non-empty. Like the freshly loaded list below,
                // it also requires engineSupportSlice().
                val deviceTypeList = DeviceTypeManager.getDeviceTypeResult().list
                if (deviceTypeList.isNotEmpty()) {
                    dismissDialog()
                    val deviceSupport = deviceTypeList.find { it.internalName == deviceTypeName && it.engineSupportSlice() }
                    if (deviceSupport != null) {
                        RouteNavigator.instance.openSliceSetting(context, requestCode, bundle, true, deviceTypeName)
                        if (needFinish) (context as? Activity)?.finish()
                    } else {
                        RouteNavigator.instance.openSliceSetting(context, requestCode, bundle, false)
                        if (needFinish) (context as? Activity)?.finish()
                    }
                } else {
                    // With no cached types, the list is read back from DeviceTypeManager after
                    // loadAllDevices succeeds, not from the callback's Boolean. An error falls
                    // back to false with no type.
                    repository.loadAllDevices(object : ResultCallback2<Boolean?> {
                        override fun onSuccess(aBoolean: Boolean?) {
                            dismissDialog()
                            val retList = DeviceTypeManager.getDeviceTypeResult().list
                            val deviceSupport = retList.find { it.internalName == deviceTypeName && it.engineSupportSlice() }

                            if (deviceSupport != null) {
                                RouteNavigator.instance.openSliceSetting(context, requestCode, bundle, true, deviceTypeName)
                                if (needFinish) (context as? Activity)?.finish()
                            } else {
                                RouteNavigator.instance.openSliceSetting(context, requestCode, bundle, false)
                                if (needFinish) (context as? Activity)?.finish()
                            }
                        }

                        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                            dismissDialog()
                            RouteNavigator.instance.openSliceSetting(context, requestCode, bundle, false)
                            if (needFinish) (context as? Activity)?.finish()
                        }
                    })
                }
            }
        }
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    fun showDialog(isCancelable: Boolean, mContext: Context) {
        // The dialog is built once with the first context given and then reused. Only its
        // cancelable flag changes on each call.
        if (dialog == null) {
            dialog = LoadingDialog(mContext).apply {
                setCanceledOnTouchOutside(false)
            }
        }
        dialog?.apply {
            setCancelable(isCancelable)
            show()
        }
    }

    /**
     * Sends an empty JSON object. A response whose code is not 0 becomes null. Any exception is
     * logged and also becomes null.
     */
    suspend fun fetchLatestAddedDevice(): SimpleResponseBean<Any>? = try {
        val params = HashMap<String, Any>()
        val api = ExtendedRetrofitClient.createService(LatestDeviceApi::class.java)
        val body = RequestBodies.toJsonBody(params)
        val result = api.getLatestAddedDevice(body)
        if (result.code == 0) result else null
    } catch (e: Exception) {
        LogUtils.e(RetrofitThrowable.transferThrowable(e).message)
        null
    }
}
