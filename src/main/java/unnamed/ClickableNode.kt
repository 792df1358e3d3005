/*
 * Clickable node built on p0 that passes its six arguments straight through, both at construction
 * and through updateElement. One key hook declines every event, while the other runs the function
 * returned by w2 and reports the event as consumed.
 */
package unnamed

import android.view.KeyEvent

open class ClickableNode(
    interactionSource: gqd?,
    indicationNodeFactory: bw8?,
    enabled: Boolean,
    onClickLabel: String?,
    role: ulg?,
    onClick: () -> Unit
) : p0(
    interactionSource,
    indicationNodeFactory,
    enabled,
    onClickLabel,
    role,
    onClick
) {
    final override fun A2(event: KeyEvent): Boolean {
        return false
    }

    /**
     * Returning true after running the callback marks the key event as handled.
     */
    final override fun B2(event: KeyEvent): Boolean {
        this.w2().invoke()
        return true
    }

    fun updateElement(
        interactionSource: gqd?,
        indicationNodeFactory: bw8?,
        enabled: Boolean,
        onClickLabel: String?,
        role: ulg?,
        onClick: () -> Unit
    ) {
        // The arguments go to F2 in the same order the constructor hands them to p0.
        this.F2(
            interactionSource,
            indicationNodeFactory,
            enabled,
            onClickLabel,
            role,
            onClick
        )
    }

    override suspend fun lgf.q2() {
        // First callback handles presses, second handles taps; both run only when v2() allows
        i(
            { offset ->
                if (v2()) {
                    x2(offset)
                }
            },
            {
                if (v2()) {
                    w2().invoke()
                }
            }
        )
    }

}
