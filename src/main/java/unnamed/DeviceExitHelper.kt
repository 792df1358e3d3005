package unnamed

import kotlinx.coroutines.yield

/**
 * Leaving a printer page.
 */
object DeviceExitHelper {

    /** Lets the work already queued on the main thread (dismissing dialogs, posted events) run before the page finishes. */
    suspend fun prepareExit() = yield()
}
