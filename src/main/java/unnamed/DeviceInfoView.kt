/*
 * Contract for a view that shows a device name with optional type info and supplies its box data.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

interface DeviceInfoView : BaseView2 {

    fun showDeviceInfo(name:String,typeInfoBean:DeviceTypeInfoBean?)

    fun getData():DeviceBoxInfoBean?
}
