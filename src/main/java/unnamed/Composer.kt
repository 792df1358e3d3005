/*
 * Declares the contract that a composition runtime drives: start and end calls for roots, groups,
 * nodes and providers, remembered-value slots, change checks, side-effect recording and local
 * value lookup. The only behavior defined here is that every typed changed overload and
 * changedInstance route to changed(Any?), plus a shared Empty sentinel.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface Composer {
    val applier: Applier<*>
    val compositionLocalScope: CompositionLocalMap
    val currentRecomposeScope: RecomposeScope?

    val compositionContext: CompositionContext

    val slotsTable: SlotTable

    val inserting: Boolean

    val skipping: Boolean

    fun deactivateToEndGroup()

    val isNullable: Boolean

    val compoundKeyHash: Int

    val composition: androidx.compose.runtime.a

    fun startRoot()

    fun endRoot()

    fun startReplaceableGroup(key: Int)

    fun endReplaceableGroup()

    fun startGroup(key: Int)

    fun startMovableGroup(key: Int, dataKey: Any?)

    fun endGroup()

    fun skipCurrentGroup()

    fun startRestartGroup(key: Int): Composer

    fun shouldExecute(parametersChanged: Boolean, flags: Int): Boolean

    fun startNode()

    fun startReusableNode()

    fun <T> createNode(factory: () -> T)

    fun <V, T> updateNode(value: V, block: T.(V) -> Unit)

    fun endNode()

    fun endReusableNode()

    fun disableReusing()

    fun enableReusing()

    fun startReusableGroup(key: Int, dataKey: Any?)

    fun endReusableGroup()

    fun startProvider(value: ProvidedValue<*>)

    fun startProviders(values: Array<ProvidedValue<*>>)

    fun recordUsed(scope: RecomposeScope)

    fun recordChanged(changed: Boolean)

    fun rememberedValue(): Any?

    fun updateRememberedValue(value: Any?)

    fun recordSideEffect(effect: () -> Unit)

    fun changed(value: Any?): Boolean

    /**
     * By default this is the same comparison as changed(Any?), so an implementation that overrides
     * neither gets identical answers from both.
     */
    fun changedInstance(value: Any?): Boolean {
        return changed(value)
    }

    /**
     * The Boolean, Float, Int and Long overloads box the value and delegate, so one changed(Any?)
     * implementation covers all of them.
     */
    fun changed(value: Boolean): Boolean {
        return changed(value as Any?)
    }

    fun changed(value: Float): Boolean {
        return changed(value as Any?)
    }

    fun changed(value: Int): Boolean {
        return changed(value as Any?)
    }

    fun changed(value: Long): Boolean {
        return changed(value as Any?)
    }

    fun <T> consume(key: DefaultValueHolder<T>): T

    val applyCoroutineContext: CoroutineContext

    fun endDefaults()

    companion object {
        // Sentinel object used as a placeholder value
        val Empty: Any =
            object {
                // Overriding toString only gives a readable name; equality stays by identity, so
                // Empty matches nothing but itself.
                override fun toString() = "Empty"
            }
    }
}
