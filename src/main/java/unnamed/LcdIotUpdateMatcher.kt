/*
 * Extends the base update-status check for LCD info beans, comparing the device's current key
 * value with the requested one once the base check returns 0.
 */
package unnamed

import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.IotCommonPropertyInfo
import com.rentetia.moduledevices.model.bean.LcdIotInfoBean

/**
 * Lcd的iot状态
 */
class LcdIotUpdateMatcher : DeviceUpdateTracker() {

    override fun checkUpdateStatus(updateBean: DevicesUpdateBean, iotInfoBean: IotCommonPropertyInfo?): Int {
        val state = super.checkUpdateStatus(updateBean, iotInfoBean)
        // A missing info bean, a non-zero base result or a key the base class checks is returned
        // unchanged.
        if (iotInfoBean == null || state != 0
            || updateBean.keyName in stateCheckedKeys
        ) {
            return state
        }
        // The cast throws for any other info type; a current value of 0 goes straight to the final
        // return of 1.
        if ((iotInfoBean as LcdIotInfoBean).getKeyValue(updateBean.keyName) != 0) {
            if (iotInfoBean.getKeyValue(updateBean.keyName) == updateBean.keyValue as Int) {
                return 1
            }
            // A mismatch whose time is 12000 ms old gives -1; at 5000 ms it falls through to 1.
            if (System.currentTimeMillis() - updateBean.time >= 10000L) {
                return -1
            }
        }
        return 1
    }
}
