package com.rentetia.baselibrary.helper.guide.model

import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import unnamed.HighLightConfig

/**
 * One highlighted area of a guide page: the target view's on-screen box, widened by the paddings,
 * or a box of radiusX by radiusY around its centre when those are set.
 */
class HighLight(
    val view: View,
    val shape: Shape,
    val round: Int,
    private val paddingX: Int,
    private val paddingY: Int,
    private val radiusX: Int,
    private val radiusY: Int,
    val config: HighLightConfig?
) {
    enum class Shape { CIRCLE, ROUND_RECTANGLE }

    /** The highlighted box in the coordinates of [parent]. */
    fun rectIn(parent: View): RectF {
        val r = Rect()
        view.getGlobalVisibleRect(r)
        val origin = IntArray(2)
        parent.getLocationOnScreen(origin)
        r.offset(-origin[0], -origin[1])
        val halfW = if (radiusX > 0) radiusX.toFloat() else r.width() / 2f
        val halfH = if (radiusY > 0) radiusY.toFloat() else r.height() / 2f
        return RectF(
            r.exactCenterX() - halfW - paddingX, r.exactCenterY() - halfH - paddingY,
            r.exactCenterX() + halfW + paddingX, r.exactCenterY() + halfH + paddingY
        )
    }
}
