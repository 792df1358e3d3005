package unnamed

import kotlinx.coroutines.yield

/**
 * Switching the print tab to another printer.
 */
object DeviceSwitchHelper {

    /** Lets the work already queued on the main thread (closing the switch panel) run before the new printer page opens. */
    suspend fun prepareSwitch() = yield()
}
