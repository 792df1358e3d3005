/*
 * Builds the device-box settings menu as a list of DSItemInfo entries, gated by the inherited
 * permissionType and configType. buildItems always adds info, edit and delete entries. It adds an
 * update entry carrying the trimmed box version when canUpdate holds, then a separator line, and a
 * final entry only when the device is online.
 */
package unnamed

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxDataType
import com.rentetia.moduledevices.model.bean.DSItemInfo
import com.rentetia.moduledevices.module.setting.model.DeviceConfigType
import com.rentetia.moduledevices.module.setting.model.DevicePermissionType

class BoxMenuProvider : BoxMenuBase() {

    private val items = arrayListOf<DSItemInfo>()
    /**
     * Control needs owner-level permission or higher, and the device must be online or printing;
     * canUpdate narrows this to online only.
     */
    override fun canControl(): Boolean =
        permissionType.v >= DevicePermissionType.OWNER.v && (
            configType == DeviceConfigType.ONLINE
            || configType == DeviceConfigType.PRINTING
        )

    override fun canUpdate(): Boolean {
        return permissionType.v >= DevicePermissionType.OWNER.v && configType == DeviceConfigType.ONLINE
    }

    override fun buildItems(): ArrayList<DSItemInfo> {
        // The same list instance is cleared and refilled, so a list returned by an earlier call
        // changes too.
        items.clear()
        items.add(DSItemInfo(BoxDataType.TYPE_INFO, R.string.m_devices_info_title))
        items.add(DSItemInfo(BoxDataType.TYPE_EDIT, R.string.m_devices_title_edit_info))
        items.add(DSItemInfo(BoxDataType.TYPE_DEL, R.string.m_devices_title_del_device))
        if (canUpdate()) {
            items.add(DSItemInfo(BoxDataType.TYPE_UPDATE, R.string.m_devices_text_box_update_item, boxInfo?.getBoxVersion()?.trim()))
        }
        if (items.last().type != BoxDataType.TYPE_LINE) {
            items.add(DSItemInfo(BoxDataType.TYPE_LINE, ""))
        }
        if (configType == DeviceConfigType.ONLINE) {
            items.add(DSItemInfo(type = BoxDataType.TYPE_DRY_SETTING, R.string.m_devices_title_del_device))
        }
        return items
    }
}
