/*
 * Drives device network setup over Bluetooth. Once connected, it sends a system-state query and
 * parses the JSON reply in onMode3Data. It then opens a failure screen or one of two settings
 * screens. Mode 1, 2 and 4 data are ignored, and fetchDeviceByName adds a device through the
 * repository and shows it.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.HardwareSystemStateResult
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo
import com.rentetia.moduledevices.module.bluetooth.BlueService
import com.rentetia.moduledevices.module.net.BoxWiFiFailActivity
import com.rentetia.moduledevices.module.net.Devices
import com.rentetia.moduledevices.module.net.blue.BoxBlueSettingFragment
import com.rentetia.moduledevices.module.net.blue.BoxBlueWiredSettingFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Job
import unnamed.ResultCallback2 as ResultCallback

class WifiSetupPresenter(rootView: DeviceActionView) : BoxNetworkPresenter,
	BlueService.BlueCallback {

	var job: Job? = null
	var deviceInfo: BlueDeviceInfo? = null
	@JvmField
	val view: DeviceActionView = rootView
	val TIME_OUT_CONNECT_BOX = 15 * 1000L
	val repo = DeviceListRepository()

	fun getView(): DeviceActionView {
		return view
	}

	override fun onConnectSuccess() {

		view.showText(
				view.getViewContext()?.resources?.getString(R.string.m_devices_blue_net_tip_3).orEmpty()
		)
		// The owner id comes from the login token and is inserted as the text null when no login
		// is present.
		BlueService.instance.sendRequest(
				"fname=system&opt=main&function=get&login=1&version=1&ownerId=${LoginConstant.loginTokenInfo?.userId}",
				3
		)
	}

	override fun onDisconnected() {
		LogUtils.e("BoxNet_blue_net_onConnectFail")
		// Loading is shown and at once hidden, so no spinner remains.
		view.showLoading()
		view.hideLoading()
	}

	override fun onMode1Data(data: String) {

	}

	override fun onMode2Data(data: String) {

	}

	override fun onMode3Data(data: String) {

		LogUtils.e("BoxNet_blue_net_onWifiFirstSuccess: $data")
		view.showLoading()
		var result: HardwareSystemStateResult? = null
		// A malformed reply is only logged, so result stays null and the loading indicator stays
		// shown.
		try {
			result = Gson().fromJson(data, HardwareStateType().type)
		} catch (e: Exception) {
			e.printStackTrace()
		}
		if (result != null) {

			job?.cancel()

			// Unparsable error values, null included, become 0. For example, "-8" gives -8.0 and
			// opens the failure screen, while "abc" continues on the success path.
			val errorCode =
					result.error.toString().toFloatOrNull() ?: 0F

			if (errorCode == -8.0F || errorCode != 0F) {
				view.getViewContext()?.let {
					BoxWiFiFailActivity.start(it, true, errorCode)
				}
			} else {
				// A wanphyLink of 1 routes to the wired settings fragment, and any other value to
				// the other one. Both paths set deviceInfo type to 1 and pass it under "boxInfo",
				// and neither launches when the view context is null.
				if (result.wanphyLink == 1) {

					view.getViewContext()?.let {
						deviceInfo?.type = 1
						val arguments = Bundle()
						arguments.putSerializable("boxInfo", deviceInfo)
						CommonActivity.startFromContext(
								it,
								"",
								BoxBlueWiredSettingFragment::class.java,
								arguments
						)
					}
				} else {
					view.getViewContext()?.let {
						deviceInfo?.type = 1
						val arguments = Bundle()
						arguments.putSerializable("boxInfo", deviceInfo)

						CommonActivity.startFromContext(
								it,
								"",
								BoxBlueSettingFragment::class.java,
								arguments
						)
					}
				}
			}
		}
	}

	override fun fetchDeviceByName(name: String) {
		repo.addDevice(name, object : ResultCallback<Devices?> {
			override fun onError(code: Int, msg: String?, throwable: Throwable?) {}

			// Errors are dropped and a null device is ignored.
			override fun onSuccess(data: Devices?) {
				if (data != null) {
					getView().showDevice(data)
				}
			}
		})
	}

	override fun onMode4Data(data: String) {

	}

	override fun onDestroy(owner: LifecycleOwner) {
		job?.cancel()
	}

	/**
	 * Captures the generic result type so Gson can read it at runtime.
	 */
	class HardwareStateType : TypeToken<HardwareSystemStateResult>()
}
