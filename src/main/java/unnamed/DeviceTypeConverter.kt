package unnamed

import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.MyDeviceBeanResult

/**
 * Turns one of the user's saved printers into the device type it names: the known type with that
 * id, else a type built from the saved fields.
 */
object DeviceTypeConverter {
    fun convert(device: MyDeviceBeanResult): DeviceTypeInfoBean =
        DeviceTypeManager.list.firstOrNull { it.id == device.id }
            ?: DeviceTypeInfoBean(thumbnail = device.thumbnail).apply {
                id = device.id
                name = device.name
                custom = device.custom
                type = device.type
            }
}
