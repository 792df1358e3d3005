package unnamed

/**
 * A panel that an editor screen shows over its bottom area, one at a time; the screen hides the
 * current one before it shows another.
 */
interface BottomPanel {
    fun hide()
}
