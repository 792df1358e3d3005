/*
 * Immutable snapshot of a back-swipe gesture: touch position, progress and swipe edge. The
 * internal constructor copies each field out of a platform BackEvent through BackEventReader.
 */
package unnamed

import android.window.BackEvent
import androidx.annotation.RequiresApi

class SwipeBackEvent constructor(
    val touchX: Float, val touchY: Float, val progress: Float, val swipeEdge: Int
) {
    override fun toString(): String {
        return "BackEventCompat{" +
                "touchX=" + touchX +
                ", touchY=" + touchY +
                ", progress=" + progress +
                ", swipeEdge=" + swipeEdge +
                '}'
    }

    /**
     * Only usable on API 34 and later, where android.window.BackEvent exists.
     */
    @RequiresApi(34)
    internal constructor(backEvent: BackEvent) : this(
        BackEventReader.touchX(backEvent),
        BackEventReader.touchY(backEvent),
        BackEventReader.progress(backEvent),
        BackEventReader.swipeEdge(backEvent)
    )
}
