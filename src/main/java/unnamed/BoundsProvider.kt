package unnamed

import android.graphics.Rect

/**
 * Interface that provides bounds of something
 */
interface BoundsProvider {

    /**
     * Returns the bounds
     */
    fun getBounds(): Rect
}
