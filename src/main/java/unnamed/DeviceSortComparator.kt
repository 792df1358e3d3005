package unnamed

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

/**
 * Orders a page of devices by device name, as the other device pages are sorted after their states
 * are refreshed.
 */
class DeviceSortComparator : Comparator<DeviceBoxInfoBean> {
    override fun compare(o1: DeviceBoxInfoBean, o2: DeviceBoxInfoBean): Int = o1.deviceName.compareTo(o2.deviceName)
}
