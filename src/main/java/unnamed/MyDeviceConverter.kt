package unnamed

import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.MyDeviceBeanResult

/**
 * One of the user's printers as a printer type: the loaded type with the same id, or else a type
 * made of the printer's id, name, picture, kind and custom flag.
 */
object MyDeviceConverter {
    fun convert(device: MyDeviceBeanResult): DeviceTypeInfoBean =
        DeviceTypeManager.getDeviceTypeInfo().list.firstOrNull { it.id == device.id }
            ?: DeviceTypeInfoBean(thumbnail = device.thumbnail).apply {
                id = device.id
                name = device.name
                custom = device.custom
                type = device.type
            }
}
