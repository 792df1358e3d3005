package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.moduledevices.model.bean.FirmwareItem

/**
 * Loads the firmware of one device for the firmware list; observes the screen's lifecycle.
 */
interface FirmwarePresenter : BasePresenter<FirmwareItem>, DefaultLifecycleObserver {

    fun getFirmwareList(): List<FirmwareItem>

    // Reloads the device, then its firmware list.
    fun start()

    fun onStop()
}
