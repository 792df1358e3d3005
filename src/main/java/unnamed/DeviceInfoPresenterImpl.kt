package unnamed

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.modulecloudslice.module.device.mvpcontract.DeviceInfoPresenter as CustomDevicePresenter

/**
 * The custom printer list of [DeviceInfoPresenter.ListPage], run by the module's
 * [CustomDevicePresenter]: its row notices become the page's add, edit and delete callbacks.
 */
class DeviceInfoPresenterImpl(private val view: DeviceInfoPresenter.ListPage) : DeviceInfoPresenter,
    DeviceInfoContract.View, DefaultLifecycleObserver {

    private val presenter = CustomDevicePresenter(this)

    /** The device being deleted, handed to the page once its row is gone. */
    private var deleting: DeviceTypeInfoBean? = null

    override fun refresh() = presenter.refresh()

    @Suppress("UNCHECKED_CAST")
    override fun getDeviceList(): ArrayList<DeviceTypeInfoBean> = presenter.getDataList() as ArrayList<DeviceTypeInfoBean>

    override fun addCustomDevice(device: DeviceTypeInfoBean) = presenter.add(device)

    override fun editCustomDevice(device: DeviceTypeInfoBean) = presenter.update(device)

    override fun deleteCustomDevice(device: DeviceTypeInfoBean) {
        deleting = device
        presenter.delete(device)
    }

    override fun getViewContext(): Context? = view.getHostContext()

    override fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, isLoadMore: Boolean) =
        view.onDataLoaded(index, len, isRefresh, isLoadMore)

    /** A load has finished: the page may offer adding a printer. */
    override fun stopRefresh() = view.setupRightAction()

    override fun showError(errorCode: Int, errorMsg: String, isRefresh: Boolean) =
        view.onLoadError(errorCode, errorMsg, isRefresh)

    override fun showLoading() = view.showLoading()

    override fun hideLoading() = view.hideLoading()

    override fun showToast(msg: Any?) {
        msg?.let(view::onMessage)
    }

    override fun notifyItemInserted(position: Int) = view.onCustomDeviceAdded(position, getDeviceList()[position])

    override fun notifyItemChanged(position: Int) = view.onCustomDeviceEdited(position, getDeviceList()[position])

    override fun notifyItemRemoved(position: Int) {
        deleting?.let { view.onCustomDeviceDeleted(position, it) }
        deleting = null
    }
}
