/*
 * Maps keys and ripple host views both ways; nothing here keeps the two maps matching.
 */
package unnamed

import androidx.compose.material.ripple.RippleHostView

internal class RippleHostRegistry {
    val rippleByKey = mutableMapOf<Any, RippleHostView?>()
    val keyByRipple = mutableMapOf<RippleHostView?, Any>()
}
