/*
 * Sends a scanned QR result to one of two routed fragments, and reuses a fragment already attached
 * under the same tag. handleScanResult rejects null or empty data with a toast. Otherwise
 * parseDeviceCode picks the branch: a non-empty code goes to the fragment tagged "box", and
 * anything else goes to "boxQrcode" with extra flags. Both branches put the raw scanned text,
 * devices and pageType into the Bundle.
 */
package unnamed

import com.didi.drouter.api.DRouter

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.moduledevices.module.net.Devices

class DeviceScanHandler(
    private val activity: BaseActivity,
    private val devices: Devices?,
    private val pageType: Int
) {
    /**
     *
     * @param data
     */
    fun handleScanResult(data: String?) {
        if (data.isNullOrEmpty()) {
            ToastUtils.show(R.string.text_qr_code_result_empty)
            finishScan()
            return
        }

        val deviceCode = parseDeviceCode(data)
        // Null (not an http URL, or type is not 26) and empty (type 26 with no code) both take
        // this branch. For example, an http URL with type=26 and code=AB12 yields AB12 and goes to
        // the else branch.
        if (deviceCode.isNullOrEmpty()) {
            val args = Bundle()
            args.putString("code", data)
            args.putSerializable("device", devices)
            args.putInt("pageFrom", pageType)
            args.putBoolean("toAddDevices", false)
            // This is true when devices.type is 10, 4 or 9, or when deviceMethod contains 4. It is
            // false whenever devices is null.
            args.putBoolean(
                "enableBindDevice",
                devices?.type == 10 ||
                        devices?.type == 4 ||
                        devices?.type == 9 ||
                        devices?.deviceMethod?.contains(4) == true
            )
            // An existing fragment with this tag gets the args. If that fragment is not a
            // BaseFragment, nothing is delivered, and no new fragment is routed either.
            activity.supportFragmentManager.findFragmentByTag("boxQrcode")?.also {
                (it as? BaseFragment)?.receiveMessage(args)
            } ?: run {
                var fragment: Fragment? = null
                DRouter.build("/device/devicebox/qrcode").putExtras(args).start(activity) {
                    fragment = it.fragment
                }
                // The fragment is added only if the route callback set it before start returned.
                // Container id 0 attaches the fragment without placing it in any view.
                fragment?.let {
                    activity.supportFragmentManager.beginTransaction()
                        .add(0, it, "boxQrcode").commit()
                }
            }
        } else {
            val args = Bundle()
            args.putString("code", data)
            args.putSerializable("device", devices)
            args.putInt("pageFrom", pageType)
            activity.supportFragmentManager.findFragmentByTag("box")?.also {
                (it as? BaseFragment)?.receiveMessage(args)
            } ?: run {
                var fragment: Fragment? = null
                DRouter.build("/device/devicebox/scan").putExtras(args).start(activity) {
                    fragment = it.fragment
                }
                fragment?.let {
                    activity.supportFragmentManager.beginTransaction()
                        .add(0, it, "box").commit()
                }
            }
        }
    }

    fun finishScan() {
    }

    /**
     * Returns the box code of a box url, an empty string if the url has none, else null
     */
    private fun parseDeviceCode(code: String): String? {
        if (code.startsWith("http", true)) {
            val uri = Uri.parse(code)
            // A missing or non-numeric type becomes -1, so only type 26 returns a code.
            val type = uri.getQueryParameter("type")?.toIntOrNull() ?: -1
            if (type == 26) {
                return uri.getQueryParameter("code").orEmpty()
            }
        }
        return null
    }
}
