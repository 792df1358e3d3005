package unnamed

import androidx.fragment.app.Fragment
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

interface BoxPageCallback : BaseView3<DeviceNameContract> {
    fun hideLoading()

    fun clearPending()

    /**
     * msg is Any, so implementations must handle whatever type callers pass.
     */
    fun showTip(msg: Any)

    fun showBoxInfo(boxInfo: DeviceBoxInfoBean)

    /** Whether the page can still show a result: a fragment while it is added. */
    fun canRefresh(): Boolean = (this as? Fragment)?.isAdded ?: true
}
