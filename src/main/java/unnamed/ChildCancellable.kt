/*
 * Declares a cancellation callback from a child plus its parent Job, deprecated at error level.
 */
package unnamed

import kotlinx.coroutines.Job

@Deprecated(level = DeprecationLevel.ERROR, message = "This is internal API and may be removed in the future releases")
interface ChildCancellable : DisposableHandle {
	fun childCancelled(cause: Throwable): Boolean
	val parent: Job?
}
