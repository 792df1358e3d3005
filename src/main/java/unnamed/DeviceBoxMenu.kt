/*
 * Builds the menu entries for a device box from the permission and connection state held by
 * BoxMenuBase. Network and edit entries are added on every build. A delete entry appears only when
 * the user has no permission and the device is offline. After a divider come a local-file entry,
 * gated by canControl, and an update entry, gated by canUpdate.
 */
package unnamed

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxDataType
import com.rentetia.moduledevices.model.bean.DSItemInfo
import com.rentetia.moduledevices.module.setting.model.DeviceConfigType
import com.rentetia.moduledevices.module.setting.model.DevicePermissionType

class DeviceBoxMenu : BoxMenuBase() {
    /**
     * Reused across builds, so every call returns the same list object, cleared and refilled.
     */
    private val items = ArrayList<DSItemInfo>()
    // 有控制权限且设备在线或打印中
    override fun canControl(): Boolean =
        permissionType.v >= DevicePermissionType.CONTROL.v
                && (configType == DeviceConfigType.ONLINE || configType == DeviceConfigType.PRINTING)
    // 当前用户是否是管理员(需要在线)
    override fun canUpdate(): Boolean =
        permissionType.v >= DevicePermissionType.OWNER.v && configType == DeviceConfigType.ONLINE

    override fun buildItems(): ArrayList<DSItemInfo> {
        items.clear()
        items.add(DSItemInfo(BoxDataType.TYPE_NET, R.string.m_devices_title_network_settings))
        items.add(DSItemInfo(BoxDataType.TYPE_EDIT, R.string.m_devices_title_edit_info))
        if (permissionType == DevicePermissionType.NO_PER && configType == DeviceConfigType.OFFLINE) {
            items.add(DSItemInfo(BoxDataType.TYPE_DEL, R.string.m_devices_title_del_device))
        }
        items.add(DSItemInfo(BoxDataType.TYPE_LINE, ""))
        if (canControl()) items.add(DSItemInfo(BoxDataType.TYPE_LOCAL_FAIL, R.string.m_devices_local_file))
        // The version text is trimmed and is null when no box info is present.
        if (canUpdate()) items.add(
            DSItemInfo(
                BoxDataType.TYPE_UPDATE, R.string.m_devices_text_box_update_item,
                boxInfo?.getBoxVersion()?.trim()
            )
        )
        return items
    }
}
