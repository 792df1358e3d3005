package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.R
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean

/**
 * 自定义设备列表的控制类
 */
class DeviceInfoPresenterImpl(private val view: DeviceInfoPresenter.ListPage) : DeviceInfoPresenter {

    private val devices = ArrayList<DeviceTypeInfoBean>()

    private val repository = CloudSliceRepository()

    override fun refresh() {
        repository.loadAllDevices(object : ResultCallback2<Boolean> {
            override fun onSuccess(result: Boolean?) {
                devices.clear()
                devices.addAll(DeviceTypeManager.getDeviceTypeResult().list.filter { it.custom })
                view.onDataLoaded(0, devices.size, true, false)
                view.setupRightAction()
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                val message = errorInfo.takeUnless { it.isNullOrEmpty() }
                    ?: view.getHostContext()?.getString(R.string.load_data_failed_text).orEmpty()
                view.onLoadError(code, message, true)
            }
        })
    }

    override fun getDeviceList(): ArrayList<DeviceTypeInfoBean> = devices

    /** The edit page has saved the device already, so it only joins the top of the list. */
    override fun addCustomDevice(device: DeviceTypeInfoBean) {
        devices.add(0, device)
        view.onCustomDeviceAdded(0, device)
    }

    override fun editCustomDevice(device: DeviceTypeInfoBean) {
        val index = devices.indexOfFirst { it.id == device.id }
        if (index != -1) {
            devices[index] = device
        }
        view.onCustomDeviceEdited(index, device)
    }

    override fun deleteCustomDevice(device: DeviceTypeInfoBean) {
        view.showLoading()
        repository.deleteCustomDevice(device, object : ResultCallback2<Boolean> {
            override fun onSuccess(result: Boolean?) {
                view.hideLoading()
                val index = devices.indexOf(device)
                devices.remove(device)
                (DeviceTypeManager.getDeviceTypeResult().list as? MutableList<DeviceTypeInfoBean>)?.remove(device)
                view.onCustomDeviceDeleted(index, device)
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                view.hideLoading()
                view.onMessage(errorInfo.takeUnless { it.isNullOrEmpty() } ?: R.string.load_data_failed_text)
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.clearDisposables()
    }
}
