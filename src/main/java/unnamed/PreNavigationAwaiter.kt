package unnamed

import kotlinx.coroutines.yield

/**
 * Lets the work already queued on the main thread (the dialog that asked for the page being
 * dismissed) run before a page is opened in its place.
 */
object PreNavigationAwaiter {
    suspend fun await() = yield()
}
