/*
 * Declares both sides of the box share page. The View shows the box, the owner list's loads and
 * failures, a loading state, toasts and a share code. The Presenter, typed to that View through
 * BasePresenter, serves the list, a user limit and the box id, and takes owner permission updates
 * and share-code requests.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.moduledevices.model.bean.BoxOwnerInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

/**
 * The share page of a box: its users and their permissions, and the box's share code.
 */
interface BoxPermissionInfoContract {

    interface View {
        fun getViewContext(): Context?

        fun updateBoxInfo(box: DeviceBoxInfoBean)

        fun notifyDataChanged()

        fun notifyLoadComplete(positionStart: Int, itemCount: Int, isRefresh: Boolean, hasMore: Boolean)

        fun showLoadFailed(code: Int, message: String, first: Boolean)

        fun showLoading()

        fun hideLoading()

        fun showShareCode(url: String)

        fun showToast(msg: Any?)
    }

    /**
     * As a DefaultLifecycleObserver, the presenter can be added to a lifecycle to receive its
     * callbacks.
     */
    interface Presenter : BasePresenter<View>, DefaultLifecycleObserver {
        fun start()

        fun getDataList(): List<BoxOwnerInfoBean>

        fun getUserLimitCount(): Int

        fun getBoxId(): String

        fun updateOwnerAuths(otherOwner: BoxOwnerInfoBean)

        fun loadShareCode()
    }
}
