/*
 * Decides whether a press should be delayed by walking up the view hierarchy and returning true at
 * the first ViewGroup ancestor that asks to delay its children's pressed state. tapTimeout caches
 * the platform tap timeout in milliseconds.
 */
package unnamed

import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent

internal val tapTimeout = ViewConfiguration.getTapTimeout().toLong()
internal fun ii4.isPressDelayed(): Boolean = hasDelayingAncestor(ki4.a(this))

private fun hasDelayingAncestor(view: View): Boolean {
    var parent: ViewParent? = view.parent
    // The walk stops at the first parent that is not a ViewGroup, so a view with no ViewGroup
    // ancestor gives false.
    while (parent != null && parent is ViewGroup) {
        if (parent.shouldDelayChildPressedState()) return true
        parent = parent.parent
    }
    return false
}
