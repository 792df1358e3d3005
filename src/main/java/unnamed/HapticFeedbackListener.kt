/*
 * Lets a caller request haptic feedback, choosing its kind by integer type.
 */
package unnamed

interface HapticFeedbackListener {
    fun performHaptic(type: Int)
}
