/*
 * Defines a device settings menu with no controls and a single edit-info entry, updatable only
 * with owner-level permission on an online config.
 */
package unnamed

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxDataType
import com.rentetia.moduledevices.model.bean.DSItemInfo
import com.rentetia.moduledevices.module.setting.model.DeviceConfigType
import com.rentetia.moduledevices.module.setting.model.DevicePermissionType

class DeviceSettingsItems : BoxMenuBase() {
    private val items = ArrayList<DSItemInfo>()

    override fun canControl(): Boolean = false

    /**
     * Compares permission levels by their numeric v, so any level whose v is at least OWNER's
     * passes.
     */
    override fun canUpdate(): Boolean = this.permissionType.v >= DevicePermissionType.OWNER.v && this.configType == DeviceConfigType.ONLINE

    override fun buildItems(): ArrayList<DSItemInfo> {
        // Clearing first keeps repeated calls from stacking duplicates; the same list instance is
        // returned each time.
        items.clear()
        items.add(DSItemInfo(BoxDataType.TYPE_EDIT, R.string.m_devices_title_edit_info))
        return items
    }
}
