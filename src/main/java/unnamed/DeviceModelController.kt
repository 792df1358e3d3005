package unnamed

import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean

/** The printer currently chosen on a slice page, as the device lists read and change it. */
interface DeviceModelController {
    fun getCurrentDevice(): DeviceTypeInfoBean

    fun setCurrentDevice(newDevice: DeviceTypeInfoBean)

    fun resetDevice(hasDevice: Boolean)
}
