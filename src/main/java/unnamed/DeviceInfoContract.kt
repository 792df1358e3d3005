/*
 * Pairs the custom printer list page's callbacks with the presenter that loads and edits that
 * list; in this document DeviceInfoPresenterImpl implements View and forwards each callback to its
 * own page.
 */
package unnamed

import android.content.Context
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean

/** The custom printer list: the page and its presenter (mvpcontract.DeviceInfoPresenter). */
interface DeviceInfoContract {

    interface View {
        fun getViewContext(): Context?
        fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, isLoadMore: Boolean)
        fun stopRefresh()
        fun showError(errorCode: Int, errorMsg: String, isRefresh: Boolean)
        fun showLoading()
        fun hideLoading()
        fun showToast(msg: Any?)
        /**
         * DeviceInfoPresenterImpl reads the row at position on insert and change, so the data list
         * must already hold that row when these are called.
         */
        fun notifyItemInserted(position: Int)
        fun notifyItemChanged(position: Int)
        fun notifyItemRemoved(position: Int)
    }

    interface Presenter : BasePresenter<DeviceTypeInfoBean> {
        fun getDataList(): List<DeviceTypeInfoBean>
        fun getModel(): DeviceTypeModel
        fun start()
        fun delete(customDevice: DeviceTypeInfoBean)
        fun add(customDevice: DeviceTypeInfoBean)
        fun update(customDevice: DeviceTypeInfoBean)
    }
}
