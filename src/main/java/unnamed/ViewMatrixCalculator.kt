/*
 * Fills values with a matrix that maps a view's local coordinates into its window's coordinates.
 * transformMatrixToGlobal gives the mapping to screen coordinates, and the offset between the root
 * view's screen and window positions is then subtracted. The matrix and location buffers are
 * reused across calls.
 */
package unnamed

import android.graphics.Matrix
import android.view.View

class ViewMatrixCalculator : MatrixTransform {
    private val matrix = Matrix()
    private val location = IntArray(2)
    override fun transformMatrix(view: View, values: FloatArray) {
        // The reset is needed because transformMatrixToGlobal modifies its input matrix instead of
        // replacing it.
        matrix.reset()
        view.transformMatrixToGlobal(matrix)
        // Walk up to the topmost view of the hierarchy
        var viewParent = view.parent
        var rootView = view
        while (viewParent is View) {
            rootView = viewParent
            viewParent = viewParent.parent
        }
        rootView.getLocationOnScreen(location)
        val screenX = location[0]
        val screenY = location[1]
        rootView.getLocationInWindow(location)
        val windowX = location[0]
        val windowY = location[1]
        // Shift from screen coordinates to window coordinates
        matrix.postTranslate((windowX - screenX).toFloat(), (windowY - screenY).toFloat())
        MatrixUtils.fillFromMatrix(values, matrix)
    }
}
