package unnamed

import android.app.Activity
import android.view.View
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

/**
 * Opens a device's live view from the device list and follows it through the app's life: the app
 * going to the background, the device being removed, the page going away.
 */
interface DeviceDetailNavigator {
    fun open(boxInfoBean: DeviceBoxInfoBean, anchorView: View?, context: Activity)

    fun onBackground(isBack: Boolean)

    /** Closes the view when it shows the device named boxId; true when it did. */
    fun closeIfBoxMatches(boxId: String): Boolean

    fun onDestroy()
}
