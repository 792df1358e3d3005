package unnamed

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxDataType
import com.rentetia.moduledevices.model.bean.DSItemInfo

/**
 * The menu of a Nebula pad: the box rows, then local files and update, then feedback.
 */
class NebulaBoxMenu : BoxMenuBase() {
    private val items = ArrayList<DSItemInfo>()

    override fun buildItems(): ArrayList<DSItemInfo> {
        items.clear()
        items.add(DSItemInfo(BoxDataType.TYPE_INFO, R.string.m_devices_info_title))
        items.add(DSItemInfo(BoxDataType.TYPE_EDIT, R.string.m_devices_title_edit_info))
        if (canAssignGroups == true) items.add(DSItemInfo(BoxDataType.TYPE_GROUP, groupTitle))
        items.add(DSItemInfo(BoxDataType.TYPE_DEL, R.string.m_devices_title_del_device))
        if (canEditPermission) items.add(DSItemInfo(BoxDataType.TYPE_SHARE, R.string.m_devices_title_share))
        items.add(DSItemInfo(BoxDataType.TYPE_LINE, ""))
        if (canControl()) items.add(DSItemInfo(BoxDataType.TYPE_LOCAL_FAIL, R.string.m_devices_local_file))
        if (isOwnerOnline()) items.add(DSItemInfo(BoxDataType.TYPE_UPDATE, R.string.m_devices_text_box_update_item, boxInfo?.getBoxVersion()?.trim()))
        if (items.last().type != BoxDataType.TYPE_LINE) items.add(DSItemInfo(BoxDataType.TYPE_LINE, ""))
        items.add(DSItemInfo(BoxDataType.TYPE_FEED_BACK, com.rentetia.baselibrary.R.string.m_device_log_back))
        return items
    }
}
