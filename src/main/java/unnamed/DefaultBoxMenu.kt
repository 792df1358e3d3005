package unnamed

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxDataType
import com.rentetia.moduledevices.model.bean.DSItemInfo

/**
 * The menu of a box of no special kind: info, edit and delete; the video (timelapse) settings for its owner and the
 * TF card for who may control it, while it is online or printing; the update row for its owner.
 */
open class DefaultBoxMenu : BoxMenuBase() {
    private val items = ArrayList<DSItemInfo>()

    override fun buildItems(): ArrayList<DSItemInfo> {
        items.clear()
        items.add(DSItemInfo(BoxDataType.TYPE_INFO, R.string.m_devices_info_title))
        items.add(DSItemInfo(BoxDataType.TYPE_EDIT, R.string.m_devices_title_edit_info))
        items.add(DSItemInfo(BoxDataType.TYPE_DEL, R.string.m_devices_title_del_device))
        items.add(DSItemInfo(BoxDataType.TYPE_LINE, ""))
        if (canEditPermission && canControl()) items.add(DSItemInfo(BoxDataType.TYPE_VIDEO, R.string.m_devices_video_setting))
        if (canControl()) items.add(DSItemInfo(BoxDataType.TYPE_TF, R.string.m_devices_tf_name))
        if (canUpdate()) items.add(DSItemInfo(BoxDataType.TYPE_UPDATE, R.string.m_devices_text_box_update_item, boxInfo?.getBoxVersion()?.trim()))
        return items
    }
}
