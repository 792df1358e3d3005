package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * The app-wide coroutine scope (lives as long as the process; one failing child does not cancel
 * the others) and the dispatchers work is put on.
 */
object AppDispatchers : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default

    val scope: CoroutineScope get() = this
    val appScope: CoroutineScope get() = this
    /** The scope whose work runs off the main thread. */
    val dispatcher: CoroutineScope get() = this

    val io: CoroutineDispatcher get() = Dispatchers.IO
    val main: CoroutineDispatcher get() = Dispatchers.Main

    fun io(): CoroutineDispatcher = Dispatchers.IO
    fun main(): CoroutineDispatcher = Dispatchers.Main
    fun background(): CoroutineDispatcher = Dispatchers.Default
    fun context(): CoroutineContext = coroutineContext
}
