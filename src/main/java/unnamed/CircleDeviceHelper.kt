package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

/**
 * The device area at the top of the community home: shown while the logged-in user has printers
 * (their recent boxes), hidden otherwise. Each refresh asks for the boxes again.
 */
class CircleDeviceHelper(private val fragment: Fragment, private val deviceArea: ConstraintLayout?) {

    private val repository = DeviceBoxRepository()

    init {
        refresh()
    }

    fun refresh() {
        if (!LoginManager.isLoggedIn()) {
            deviceArea?.visibility = View.GONE
            return
        }
        repository.getRecentBoxes(object : ResultCallback2<CommonListBean<DeviceBoxInfoBean>> {
            override fun onSuccess(result: CommonListBean<DeviceBoxInfoBean>?) {
                if (fragment.view == null) return
                deviceArea?.visibility = if (result?.list.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                // The area keeps what it showed; the next refresh asks again.
            }
        })
    }

    fun destroy() {
        repository.clearDisposables()
    }
}
