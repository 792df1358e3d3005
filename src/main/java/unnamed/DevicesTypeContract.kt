package unnamed

import android.content.Context
import android.util.SparseArray
import com.rentetia.cloudslice.model.bean.DeviceSeriesBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean

/** The printer-type page (DevicesTypeActivity and DevicesTypePresenter). */
interface DevicesTypeContract {

    interface View {
        fun hideLoading()

        fun showError(msg: String) = ToastUtils.show(msg)

        /** The printer types grouped by series id. */
        fun onDevicesLoaded(devicesList: SparseArray<ArrayList<DeviceTypeInfoBean>>)

        fun getViewContext(): Context
    }

    interface Presenter : BaseView2 {
        fun getSeries(id: Int): DeviceSeriesBean
    }
}
