package unnamed

import android.graphics.Canvas
import android.graphics.RectF

/** What a highlight does beyond its shape: a callback after it has been cut out of the mask. */
class HighLightConfig private constructor(val onHighlightDrawn: ((Canvas, RectF) -> Unit)?) {

    class Builder {
        private var onHighlightDrawn: ((Canvas, RectF) -> Unit)? = null

        fun setOnHighlightDrawnListener(listener: (Canvas, RectF) -> Unit) = apply { onHighlightDrawn = listener }

        fun build() = HighLightConfig(onHighlightDrawn)
    }
}
