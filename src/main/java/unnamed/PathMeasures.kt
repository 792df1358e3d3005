/*
 * Creates a PathMeasure2 backed by a new Android PathMeasure inside PathMeasureWrapper.
 */
package unnamed

import android.graphics.PathMeasure

fun createPathMeasure(): PathMeasure2 {
    return PathMeasureWrapper(PathMeasure())
}
