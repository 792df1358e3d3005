/*
 * Fills a matrix with a view's accumulated transform. It recurses up to the topmost View ancestor
 * and then, from the outside in, applies each view's negative scroll, its offset and any
 * non-identity view matrix. The topmost view is offset by its position in the window, and every
 * other view by its left and top within its parent. The reset at the start discards whatever the
 * caller's array held, and tmpMatrix is overwritten by every step.
 */
package unnamed

import android.graphics.Matrix
import android.view.View

internal class ViewMatrixHelper(
    private val tmpMatrix: FloatArray
) : MatrixTransform {

    /**
     * Reused buffer for getLocationInWindow, so no array is allocated on each call.
     */
    private val windowLocation = IntArray(2)

    override fun applyViewTransform(view: View, matrix: FloatArray) {
        MatrixUtils2.reset(matrix)
        accumulateViewMatrix(view, matrix)
    }

    private fun concatMatrix(one: FloatArray, other: Matrix) {
        MatrixUtils.fillFromMatrix(tmpMatrix, other)
        multiplyMatrix(one, tmpMatrix)
    }

    private fun translateMatrix(matrix: FloatArray, x: Float, y: Float) {
        applyTranslation(matrix, x, y, tmpMatrix)
    }

    private fun accumulateViewMatrix(view: View, matrix: FloatArray) {
        val parent = view.parent
        if (parent is View) {
            accumulateViewMatrix(parent, matrix)
            translateMatrix(
                matrix,
                -view.scrollX.toFloat(),
                -view.scrollY.toFloat()
            )
            translateMatrix(matrix, view.left.toFloat(), view.top.toFloat())
        } else {
            view.getLocationInWindow(windowLocation)
            translateMatrix(
                matrix,
                -view.scrollX.toFloat(),
                -view.scrollY.toFloat()
            )
            translateMatrix(
                matrix,
                windowLocation[0].toFloat(),
                windowLocation[1].toFloat()
            )
        }
        val viewMatrix = view.matrix
        if (!viewMatrix.isIdentity) {
            concatMatrix(matrix, viewMatrix)
        }
    }
}
