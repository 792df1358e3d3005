package unnamed

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxDataType
import com.rentetia.moduledevices.model.bean.DSItemInfo

/**
 * The menu of a Wi-Fi box: info, network, edit, delete and share, then the TF card and update rows.
 */
class DefaultBoxMenu : BoxMenuBase() {
    private val items = ArrayList<DSItemInfo>()

    override fun buildItems(): ArrayList<DSItemInfo> {
        items.clear()
        items.add(DSItemInfo(BoxDataType.TYPE_INFO, R.string.m_devices_info_title))
        items.add(DSItemInfo(BoxDataType.TYPE_NET, R.string.m_devices_title_network_settings))
        items.add(DSItemInfo(BoxDataType.TYPE_EDIT, R.string.m_devices_title_edit_info))
        items.add(DSItemInfo(BoxDataType.TYPE_DEL, R.string.m_devices_title_del_device))
        if (canEditPermission) items.add(DSItemInfo(BoxDataType.TYPE_SHARE, R.string.m_devices_title_share))
        items.add(DSItemInfo(BoxDataType.TYPE_LINE, ""))
        if (canControl() && boxInfo?.hasTFCard() == true) items.add(DSItemInfo(BoxDataType.TYPE_TF, R.string.m_devices_storage_manager))
        if (isOwnerOnline()) items.add(DSItemInfo(BoxDataType.TYPE_UPDATE, R.string.m_devices_text_box_update_item, boxInfo?.getBoxVersion()?.trim()))
        return items
    }
}
