package unnamed

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxDataType
import com.rentetia.moduledevices.model.bean.DSItemInfo

/**
 * The menu of a box of no special kind: info, edit and delete, and the update row for its owner.
 */
open class DefaultBoxMenu : BoxMenuBase() {
    private val items = ArrayList<DSItemInfo>()

    override fun buildItems(): ArrayList<DSItemInfo> {
        items.clear()
        items.add(DSItemInfo(BoxDataType.TYPE_INFO, R.string.m_devices_info_title))
        items.add(DSItemInfo(BoxDataType.TYPE_EDIT, R.string.m_devices_title_edit_info))
        items.add(DSItemInfo(BoxDataType.TYPE_DEL, R.string.m_devices_title_del_device))
        items.add(DSItemInfo(BoxDataType.TYPE_LINE, ""))
        if (canUpdate()) items.add(DSItemInfo(BoxDataType.TYPE_UPDATE, R.string.m_devices_text_box_update_item, boxInfo?.getBoxVersion()?.trim()))
        return items
    }
}
