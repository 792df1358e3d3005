/*
 * Builds the ordered list of rows for a device's settings menu from the permission, config and
 * capability flags on BoxMenuBase. buildItems always adds the info, edit, delete and feedback
 * rows. It adds the group and share rows only when their flags allow, and the video and update
 * rows only when canControl and canUpdate allow. Separator rows split the menu into sections.
 */
package unnamed

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxDataType
import com.rentetia.moduledevices.model.bean.DSItemInfo
import com.rentetia.moduledevices.module.setting.model.DeviceConfigType
import com.rentetia.moduledevices.module.setting.model.DevicePermissionType

class DeviceSettingItems : BoxMenuBase() {

    /**
     * 所有样式列表
     */
    val items = ArrayList<DSItemInfo>()

    /**
     * Needs OWNER or a higher permission value, and the device must be ONLINE or PRINTING.
     */
    override fun canControl(): Boolean {
        return permissionType.v >= DevicePermissionType.OWNER.v &&
                (configType == DeviceConfigType.ONLINE || configType == DeviceConfigType.PRINTING)
    }

    /**
     * Stricter than canControl: the device must be ONLINE, so a printing device cannot be updated.
     */
    override fun canUpdate(): Boolean {
        return permissionType.v >= DevicePermissionType.OWNER.v && configType == DeviceConfigType.ONLINE
    }

    /**
     * Clears and refills the same items list on every call and returns that instance, so earlier
     * callers see the new contents.
     */
    override fun buildItems(): ArrayList<DSItemInfo> {
        items.clear()
        //信息
        items.add(DSItemInfo(BoxDataType.TYPE_INFO, R.string.m_devices_info_title))
        //编辑
        items.add(DSItemInfo(BoxDataType.TYPE_EDIT, R.string.m_devices_title_edit_info))
        //分组调整
        if (canAssignGroups) {
            items.add(DSItemInfo(BoxDataType.TYPE_GROUP, groupTitle))
        }
        //删除
        items.add(DSItemInfo(BoxDataType.TYPE_DEL, R.string.m_devices_title_del_device))

        //分享
        if (canEditPermission) {
            items.add(DSItemInfo(BoxDataType.TYPE_SHARE, R.string.m_devices_title_share))
        }

        items.add(DSItemInfo(BoxDataType.TYPE_LINE, ""))


        //摄像头预览/录制
        if (canControl()) {
            items.add(DSItemInfo(BoxDataType.TYPE_VIDEO_LCD_DELAY, R.string.m_devices_lcd_video))
        }

        //盒子升级
        if (canUpdate()) {
            // Null when boxInfo or its version is null; otherwise the version with its surrounding
            // whitespace removed.
            val boxVersion=boxInfo?.getBoxVersion()?.trim()
            items.add(DSItemInfo(BoxDataType.TYPE_UPDATE, R.string.m_devices_text_box_update_item,boxVersion))
        }
        // When neither the video nor the update row was added, the last row is already the
        // separator from above, so a second one is skipped. For example, a non-owner gets info,
        // edit, delete, one separator, then feedback.
        if (items.last().type != BoxDataType.TYPE_LINE) {
            items.add(DSItemInfo(BoxDataType.TYPE_LINE, ""))
        }

       //反馈
        items.add(DSItemInfo(BoxDataType.TYPE_FEED_BACK, com.rentetia.baselibrary.R.string.m_device_log_back))

        return items
    }
}
