/*
 * Scope holder that runs suspend blocks against a consumer or a sync collector and exposes an
 * AccessCoordinator.
 */
package unnamed

/**
 * 提供读写作用域及其协调器的连接
 */
interface ScopedFlowHost<T> : ScopeHolder {
    suspend fun launchInScope(block: suspend SuspendConsumer<T>.() -> Unit)

    val coordinator: AccessCoordinator

    suspend fun <R> collectWithSync(block: suspend SyncCollector<T>.(Boolean) -> R): R
}
