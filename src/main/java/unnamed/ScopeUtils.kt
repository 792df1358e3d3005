package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

/** Scopes owned by a helper or view rather than a lifecycle: made on [context], ended by the owner. */
object ScopeUtils {
    /** A child's failure doesn't cancel the others. */
    fun createScope(context: CoroutineContext = EmptyCoroutineContext): CoroutineScope = CoroutineScope(SupervisorJob() + context)

    fun cancelScope(scope: CoroutineScope) = scope.cancel()

    fun cancel(scope: CoroutineScope) = scope.cancel()

    fun isActive(scope: CoroutineScope): Boolean = scope.isActive

    /** A provider whose coroutines run in [context]. */
    fun fromContext(context: CoroutineContext): CoroutineScopeProvider = object : CoroutineScopeProvider {
        override val coroutineContext: CoroutineContext = context
    }

    fun providerOf(context: CoroutineContext): CoroutineScopeProvider = fromContext(context)
}
