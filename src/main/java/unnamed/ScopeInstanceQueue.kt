/*
 * Declares the operations of a queue that places steps and scoped instances before or after
 * scopes, with ordering and priority integers, enters and exits scopes, removes instances and
 * collects effects.
 */
package unnamed

interface ScopeInstanceQueue {
    fun addInstanceBeforeScope(instance: WrappedStep, endRelativeOrder: Int, priority: Int, endRelativeAfter: Int)
    fun enterScope(scope: Scope)
    fun addEffect(effect: () -> Unit)
    fun addScopedInstanceBefore(instance: ScopedInstanceWithPriority, endRelativeOrder: Int, priority: Int, endRelativeAfter: Int)
    fun removeInstance(instance: WrappedStep)
    fun exitScope(scope: Scope)
    fun addScopedInstanceAfter(instance: ScopedInstanceWithPriority, endRelativeOrder: Int, priority: Int, endRelativeAfter: Int)
}
