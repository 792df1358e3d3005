package unnamed

import android.content.Context
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean

/**
 * The user's custom printers: loaded on refresh, added and edited after the edit page saved them,
 * deleted on the server.
 */
interface DeviceInfoPresenter : BasePresenter<DeviceTypeInfoBean> {

    fun getDeviceList(): ArrayList<DeviceTypeInfoBean>

    fun addCustomDevice(device: DeviceTypeInfoBean)

    fun editCustomDevice(device: DeviceTypeInfoBean)

    fun deleteCustomDevice(device: DeviceTypeInfoBean)

    /** The page of the custom printer list. */
    interface ListPage {
        fun getHostContext(): Context?
        fun onCustomDeviceAdded(position: Int, customDevice: DeviceTypeInfoBean)
        fun onCustomDeviceEdited(position: Int, customDevice: DeviceTypeInfoBean)
        fun onCustomDeviceDeleted(position: Int, customDevice: DeviceTypeInfoBean)
        fun showLoading()
        fun hideLoading()
        fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, isLoadMore: Boolean)
        fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean)
        fun onMessage(msg: Any)
        fun setupRightAction()
    }
}
