package unnamed

import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue

/**
 * Returns `true` when this map contains a binding for [key].
 */
internal fun <T> xxe.containsCompositionLocal(
    key: CompositionLocal<T>
): Boolean {
    // The cast only widens the key type so the lookup can run against this map's keys.
    @Suppress("UNCHECKED_CAST")
    return containsKey(key as CompositionLocal<Any?>)
}

/**
 * Reads the value bound to [key] in this map, falling back to the default holder of [key].
 * @param key [CompositionLocal] that acts as the key for the association
 */
internal fun <T> xxe.getCompositionLocalValue(
    key: CompositionLocal<T>
): T {
    // A missing binding gives null here, which selects the key's own a() holder below.
    @Suppress("UNCHECKED_CAST")
    val state = get(key as CompositionLocal<Any?>)
    @Suppress("UNCHECKED_CAST")
    return ((state ?: key.a())
            as hoj<T>).a(this)
}

/**
 * Builds a new scope from [values].
 *
 * @param values the provided values to add.
 * @param parentScope The parent scope. [CompositionLocal]s that are provided in this scope are
 * only added to the returned scope when the provided value allows overriding.
 * @param previous the scope holding the previous state of each value.
 */
@Suppress("UNCHECKED_CAST")
internal fun mergeProvidedValues(
    values: Array<out ProvidedValue<*>>,
    parentScope: xxe,
    previous: xxe = yxe.a()
): xxe = yxe.a().g().apply {
    // If values holds the same key twice, the later entry replaces the earlier one because put
    // overwrites.
    for (ag: ProvidedValue<*> in values) {
        val key = ag.b() as ProvidableCompositionLocal<Any?>
        // When a() is true the value is always bound, whatever parentScope holds.
        if (ag.a()) {
            put(
                key,
                key.b(ag as ProvidedValue<Any?>, previous[key] as hoj<Any?>?)
            )
        } else {
            // When a() is false the value is bound only if parentScope has no binding for the key.
            if (!parentScope.containsCompositionLocal(key)) {
                put(
                    key,
                    key.b(
                        ag as ProvidedValue<Any?>,
                        previous[key] as hoj<Any?>?
                    )
                )
            }
        }
    }
}.build()
