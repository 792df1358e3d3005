package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * The app-wide coroutine scope (lives with the process, runs in the background, one failed job
 * does not cancel the others) and the dispatchers the code picks from.
 */
object AppDispatchers : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default

    val scope: CoroutineScope get() = this
    val appScope: CoroutineScope get() = this
    val dispatcher: CoroutineScope get() = this

    val io: CoroutineDispatcher get() = Dispatchers.IO
    val main: CoroutineDispatcher get() = Dispatchers.Main

    fun io(): CoroutineDispatcher = Dispatchers.IO
    fun main(): CoroutineDispatcher = Dispatchers.Main
    fun background(): CoroutineDispatcher = Dispatchers.Default
    fun context(): CoroutineContext = coroutineContext
}
