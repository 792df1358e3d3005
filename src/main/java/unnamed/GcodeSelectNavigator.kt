/*
 * Puts the G-code selection arguments into a Bundle and opens the "/slice/gcode/select" route. The
 * result comes back to the fragment under requestCode.
 */
package unnamed

import com.didi.drouter.api.DRouter

import android.os.Bundle
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean

internal object GcodeSelectNavigator {
    fun navigateToGcodeSelect(
        fragment: BaseFragment,
        type: Int,
        dn: String,
        nozzleDiameter: Float?,
        maxNozzleTemp: Int?,
        maxBedTemp: Int?,
        devicesBean: DeviceTypeInfoBean,
        requestCode: Int,
        isPrintTimes: Boolean
    ) {
        val bundle = Bundle().apply {
            putInt("type", type)
            putString("dn", dn)
            // The three nullable limits are written only when non-null, so a null leaves its key
            // out of the bundle.
            nozzleDiameter?.let { putFloat("nozzleDiameter", it) }
            maxNozzleTemp?.let { putInt("maxNozzleTemp", it) }
            maxBedTemp?.let { putInt("maxBedTemp", it) }
            putSerializable("DeviceTypeInfoBean", devicesBean)
            putBoolean("Print_Times", isPrintTimes)
        }
        val postcard = DRouter.build("/slice/gcode/select").putExtras(bundle)
        RouteNavigator.navigateForResult(fragment, postcard!!, requestCode)
    }
}
