/*
 * Builds the five paints the crop frame draws with, each a new Paint, so a caller can change one
 * without touching another. Colors and thicknesses come from resources, and the edge, grid and
 * corner paints come from one stroke helper that differs only in those two values.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.rentetia.sdprinter.imageprint.R

/**
 * Paints of the crop frame in ImageLineView: the dimmed surrounding area, the edges, the grid
 * lines, the corners, and the fill that clears the crop area out of the background.
 */
object PaintFactory {

    fun createBackgroundPaint(resources: Resources): Paint {
        val paint = Paint()
        // A null theme reads the plain color resource, and the default fill style paints whole
        // shapes.
        paint.color = resources.getColor(R.color.m_3dprint_surrounding_area, null)
        return paint
    }

    fun createEdgePaint(resources: Resources): Paint {
        return createLinePaint(resources.getColor(R.color.m_3dprint_border, null), resources.getDimension(R.dimen.m_3dprint_border_thickness))
    }

    fun createGridPaint(resources: Resources): Paint {
        return createLinePaint(resources.getColor(R.color.m_3dprint_guideline, null), resources.getDimension(R.dimen.m_3dprint_guideline_thickness))
    }

    fun createCornerPaint(resources: Resources): Paint {
        return createLinePaint(resources.getColor(R.color.m_3dprint_corner, null), resources.getDimension(R.dimen.m_3dprint_corner_thickness))
    }

    fun createFillPaint(): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.TRANSPARENT
        // With CLEAR the color is ignored, and every pixel under the drawn shape becomes
        // transparent, which cuts the crop area out of the dimmed background.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        return paint
    }

    private fun createLinePaint(color: Int, width: Float): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = color
        // getDimension returns pixels, so 2dp at density 3 gives 6.0; the stroke is centred on the
        // path, so half of it falls outside the shape.
        paint.strokeWidth = width
        paint.style = Paint.Style.STROKE
        return paint
    }
}
