package unnamed

import android.content.Context
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

/**
 * Contract between the box upgrade page and BoxUpgradePresenter: the page shows the box's version against
 * the latest one, the upgrade dialog and the outcome; the presenter checks the box and starts the upgrade.
 */
interface BoxUpgradeContract {

    interface View {
        fun showVersionInfo(version: String, latestVersion: String, upgradeAvailable: Boolean, exec: Boolean)

        fun showUpgradeDialog(latestVersion: String)

        fun showLoading()

        fun hideLoading()

        /** A string resource id or a text. */
        fun showMessage(msg: Any)

        fun onUpgradeStarted()

        fun viewContext(): Context?
    }

    interface Presenter : BaseView2 {
        fun provideBoxInfo(): DeviceBoxInfoBean?

        /** Shows the upgrade dialog when a newer version is known, else checks the box again. */
        fun upgrade()

        /** Asks the box to upgrade to the latest version. */
        fun checkUpgradeStatus()
    }
}
