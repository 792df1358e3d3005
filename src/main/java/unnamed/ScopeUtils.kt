package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

/** Creating, checking and cancelling coroutine scopes. */
object ScopeUtils {
    fun createScope(context: CoroutineContext = EmptyCoroutineContext): CoroutineScope = CoroutineScope(context)

    fun isActive(scope: CoroutineScope): Boolean = scope.isActive

    fun cancelScope(scope: CoroutineScope) = scope.cancel()

    fun cancel(scope: CoroutineScope) = scope.cancel()

    /** A provider whose coroutines run in [context]. */
    fun fromContext(context: CoroutineContext): CoroutineScopeProvider = object : CoroutineScopeProvider {
        override val coroutineContext: CoroutineContext = context
    }

    fun providerOf(context: CoroutineContext): CoroutineScopeProvider = fromContext(context)
}
