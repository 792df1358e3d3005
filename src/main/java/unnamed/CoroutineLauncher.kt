package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Starts coroutines (launch/async in a scope) and switches dispatchers, under the names the callers use. */
object CoroutineLauncher {

    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.launch(context, start, block)

    /** A scope known only by its context (the app's own scope type). */
    fun launch(
        scope: CoroutineScopeProvider,
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ): Job = CoroutineScope(scope.coroutineContext).launch(context, block = block)

    /** Runs in the owner's lifecycle scope (cancelled when it is destroyed). */
    fun launch(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit): Job =
        owner.lifecycleScope.launch(block = block)

    /** Runs [block] on the main thread once [after] has completed, unless [after] was cancelled. */
    fun launch(after: Job, block: suspend CoroutineScope.() -> Unit): Job =
        CoroutineScope(Dispatchers.Main).launch {
            after.join()
            if (!after.isCancelled) block()
        }

    fun launchTask(scope: CoroutineScope, context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(context, block = block)

    fun launchJob(scope: CoroutineScope, context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(context, block = block)

    fun <T> async(scope: CoroutineScope, context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> T): Deferred<T> =
        scope.async(context, block = block)

    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    suspend fun <T> runOn(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T = withContext(context, block)

    suspend fun <T> switchContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T = withContext(context, block)

    /** Runs [block] on [context] and returns its value to the suspended caller. */
    suspend fun <T> asyncTask(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T = withContext(context, block)
}

/** launch in this scope, as the feedback and upload screens call it. */
fun CoroutineScope.launchTask(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
    launch(context, block = block)

/** withContext, as the same screens call it. */
suspend fun <T> switchContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    kotlinx.coroutines.withContext(context, block)
