/*
 * Menu source with two fixed entries, network settings and edit info, where control and update are
 * both disabled; updateBoxInfo sends the inherited boxInfo to the repository through
 * DeviceBoxCallback.
 */
package unnamed

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxDataType
import com.rentetia.moduledevices.model.bean.DSItemInfo
import java.util.ArrayList

class DeviceSettingsItemsSource : BoxMenuBase() {

    private val items = ArrayList<DSItemInfo>()

    override fun canControl(): Boolean {
        return false
    }

    override fun canUpdate(): Boolean {
        return false
    }

    override fun buildItems(): ArrayList<DSItemInfo> {
        // The same list is cleared and returned each call, so repeated builds do not duplicate
        // entries but callers share one instance.
        this.items.clear()
        this.items.add(DSItemInfo(BoxDataType.TYPE_NET, R.string.m_devices_title_network_settings))
        this.items.add(DSItemInfo(BoxDataType.TYPE_EDIT, R.string.m_devices_title_edit_info))
        return this.items
    }

    fun updateBoxInfo(
        repository: DeviceBoxRepository,
        suc: () -> Unit,
        fail: (Int, String?) -> Unit
    ) {
        boxInfo?.let {
            repository.updateDeviceBox(it, DeviceBoxCallback(suc, fail))
        } ?: run {
            // With no boxInfo the repository is never called and fail gets state 0 and a null
            // message.
            fail.invoke(0, null)
        }
    }

}
