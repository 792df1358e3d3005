/*
 * Casts any value to LazyLayoutSpec, giving null for null or for other types.
 */
package unnamed

import androidx.compose.foundation.lazy.layout.b

val emptyArray: Array<b> =
    arrayOf()

fun Any?.toSpecs(): LazyLayoutSpec? {
    return asSpecs()
}

fun Any?.asSpecs(): LazyLayoutSpec? {
    if (this is LazyLayoutSpec) {
        return this
    }
    return null
}
