package unnamed

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxDataType
import com.rentetia.moduledevices.model.bean.DSItemInfo

/**
 * The menu of a Raspberry Pi box: besides network, edit and delete it shows the Pi's credential.
 */
class PieBoxMenu : BoxMenuBase() {
    private val items = ArrayList<DSItemInfo>()

    override fun buildItems(): ArrayList<DSItemInfo> {
        items.clear()
        items.add(DSItemInfo(BoxDataType.TYPE_NET, R.string.m_devices_title_network_settings))
        items.add(DSItemInfo(BoxDataType.TYPE_EDIT, R.string.m_devices_title_edit_info))
        items.add(DSItemInfo(BoxDataType.TYPE_PAI, R.string.m_devices_pie_credential_download_file))
        items.add(DSItemInfo(BoxDataType.TYPE_DEL, R.string.m_devices_title_del_device))
        return items
    }
}
