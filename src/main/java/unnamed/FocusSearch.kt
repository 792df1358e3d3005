package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Collects all the views in [views] that can take focus (see [View.isFocusable]).
 *
 * @param views The view group on which focus search is to be performed.
 * @param direction The direction that we move focus.
 */
internal fun collectFocusables(views: View, focusable: MutableIndexedList<View>, direction: Int) =
    views.collectFocusablesOf(focusable, direction)

/**
 * Searches [views] and then its ancestors, up to [child], for the view that focus
 * moves to from [views] in [direction].
 *
 * @param views The view focus moves from.
 * @param child The root of the search.
 * @param direction [View.FOCUS_BACKWARD] or [View.FOCUS_FORWARD].
 * @return The view found, or null if there is none.
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun findNextFocus(
    views: View,
    child: View,
    direction: Int
): View? = views.findNextFocusByDirection(child, direction)

/**
 * Searches [child] and then its ancestors, up to [views], for the view whose id
 * is [direction].
 *
 * @return the view found, or null if there is none
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun findFocusByNextId(
    views: View,
    child: View,
    direction: Int
): View? = views.findViewWithId(child, direction)

private fun View.collectFocusablesOf(views: MutableIndexedList<View>, direction: Int) =
    collectFocusablesRecursive(views, direction, isInTouchMode)

private fun View.collectFocusablesRecursive(
    views: MutableIndexedList<View>,
    direction: Int,
    inTouchMode: Boolean
) {
    // Zero-size views are left out even when they are focusable.
    val focusable =
        (visibility == View.VISIBLE && isFocusable && isEnabled && width > 0 && height > 0 &&
                (!inTouchMode || isFocusableInTouchMode))
    if (focusable) views.add(this)
    // A parent is added before its children, so the list follows depth-first pre-order.
    if (this is ViewGroup) for (i in 0 until childCount) {
        getChildAt(i).collectFocusablesRecursive(views, direction, inTouchMode)
    }
}

private fun View.findNextFocusByDirection(child: View, direction: Int): View? {
    when (direction) {
        View.FOCUS_BACKWARD -> {
            // the previous view is the one whose next focus forward id leads back here
            if (id == View.NO_ID) return null
            // A candidate's forward id is resolved from the candidate itself, the same way forward
            // search resolves it.
            return child.findFocusInAncestors(this) { child.findViewWithId(it, it.nextFocusForwardId) === this }
        }
        View.FOCUS_FORWARD -> {
            val focusOrder = nextFocusForwardId
            // Without a forward id there is no next view and no fallback.
            if (focusOrder == View.NO_ID) return null
            return child.findViewWithId(this, focusOrder)
        }
        else -> return null
    }
}

/**
 * The receiver bounds the search. Each step searches one ancestor's subtree, skipping the branch
 * searched before, until a match or the receiver is reached.
 */
private fun View.findFocusInAncestors(child: View, match: (View) -> Boolean): View? {
    var skip: View? = null
    var parentView = child
    while (true) {
        val target = parentView.findFocusInDescendants(match, skip)
        if (target != null || parentView === this) return target
        val parent = parentView.parent
        // The walk stops at the top of the view tree, where the parent is no longer a View.
        if (parent !is View) return null
        skip = parentView
        parentView = parent
    }
}

private fun View.findFocusInDescendants(
    match: (View) -> Boolean,
    skip: View?
): View? {
    // A node is tested before its children, so the first match in pre-order wins.
    if (match(this)) return this
    if (this is ViewGroup) for (i in 0 until childCount) {
        val view = getChildAt(i)
        if (view !== skip) {
            val found = view.findFocusInDescendants(match, skip)
            if (found !== null) return found
        }
    }
    return null
}

private fun View.findViewWithId(child: View, id: Int): View? =
    findFocusInAncestors(child) { it.id == id }
