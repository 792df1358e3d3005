package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers the app's work runs on: main for the UI, IO for files and network,
 * Default for computation.
 */
object DispatcherProvider {
    @JvmField
    val IO: CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun main(): CoroutineDispatcher = Dispatchers.Main

    @JvmStatic
    fun io(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun background(): CoroutineDispatcher = Dispatchers.Default

    @JvmStatic
    fun defaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    @JvmStatic
    fun workDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun callbackDispatcher(): CoroutineDispatcher = Dispatchers.Main

    @JvmStatic
    fun dispatcher(): CoroutineDispatcher = Dispatchers.Default
}
