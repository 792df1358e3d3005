package unnamed

import androidx.compose.ui.unit.LayoutDirection

/**
 * Subclasses draw through onDraw; alpha, color filter and layout direction are cached here, and
 * each setter acts only when the value changes.
 */
public abstract class Painter2 {
    public abstract val packedSize: Long

    /**
     * Lazily initialized paint used to configure the properties in which this painter
     * renders its content, used for alpha and colorFilter configurations.
     */
    @JvmField
    var paint: PaintSettings? = null

    /**
     * Whether the content is drawn through a layer with [paint]
     */
    @JvmField
    var usePaint: Boolean = false

    @JvmField
    var colorFilter: ColorFilter? = null

    /**
     * Opacity to be applied to this painter when it is rendered onscreen
     * the default value is `1.0f` which indicates that the contents are rendered
     * 100% opaque
     */
    @JvmField
    var alpha: Float = DefaultAlpha

    /**
     * Layout direction to be used while rendering this painter, [LayoutDirection.Ltr] by default.
     */
    @JvmField
    var layoutDirection: LayoutDirection =
        LayoutDirection.Ltr

    private val drawLambda: DrawScope2.() -> Unit = { onDraw() }

    /**
     * Lets a subclass apply [alpha] itself. Returns true if it did, in which case
     * the paint is left unchanged.
     */
    open fun applyAlpha(alpha: Float): Boolean {
        return false
    }

    /**
     * Lets a subclass apply [colorFilter] itself. Returns true if it did, in which case
     * the paint is left unchanged.
     */
    open fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        return false
    }

    /**
     * Called when the layout direction changes; the result is not used.
     */
    open fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        return false
    }

    /**
     * If the subclass does not take the alpha, the paint carries it. Going back to DefaultAlpha
     * sets only an existing paint and turns usePaint off without allocating one; any other value
     * creates the paint on demand.
     */
    fun setAlpha(alpha: Float) {
        if (this.alpha != alpha) {
            if (!applyAlpha(alpha)) {
                if (alpha == DefaultAlpha) {
                    paint?.setAlpha(Math.round(alpha * 255f))
                    usePaint = false
                } else {
                    obtainPaint().setAlpha(Math.round(alpha * 255f))
                    usePaint = true
                }
            }
            // Stored even when the subclass handled it, so a repeat call with the same value does
            // nothing.
            this.alpha = alpha
        }
    }

    /**
     * Same flow as setAlpha: null touches only an existing paint, a non-null filter creates it.
     */
    fun setColorFilter(colorFilter: ColorFilter?) {
        if (colorFilter != this.colorFilter) {
            if (!applyColorFilter(colorFilter)) {
                if (colorFilter == null) {
                    paint?.getPaint()?.setColorFilter(null)
                    usePaint = false
                } else {
                    obtainPaint().getPaint().setColorFilter(colorFilter)
                    usePaint = true
                }
            }
            this.colorFilter = colorFilter
        }
    }

    fun setLayoutDirection(rtl: LayoutDirection) {
        if (this.layoutDirection != rtl) {
            applyLayoutDirection(rtl)
            this.layoutDirection = rtl
        }
    }

    /**
     * Creates the paint once and keeps it in [paint]; later calls return that same instance.
     */
    fun obtainPaint(): PaintSettings =
        paint ?: Paint2().also { paint = it }

    /**
     * Draws this painter.
     *
     * @param size The size of the drawing area.
     * @param alpha Opacity to be applied from 0.0f to 1.0f representing
     * fully transparent to fully opaque respectively.
     * @param colorFilter ColorFilter to apply when drawn into the destination
     */
    fun draw(
        drawScope: DrawScope2,
        size: Long,
        alpha: Float,
        colorFilter: ColorFilter?
    ) {
        // State is updated before the size checks, so it changes even when nothing is drawn.
        setAlpha(alpha)
        setColorFilter(colorFilter)
        setLayoutDirection(drawScope.layoutDirection)

        // Sizes are packed as two floats: width in the high 32 bits, height in the low 32 bits
        val width = Float.fromBits((size shr 32).toInt())
        val height = Float.fromBits((size and 0xffffffffL).toInt())
        // The scope's size minus the requested size, e.g. a 300×200 scope and a 100×50 size give
        // 200 and 150.
        val widthDiff = Float.fromBits((drawScope.packedSize() shr 32).toInt()) - width
        val heightDiff = Float.fromBits((drawScope.packedSize() and 0xffffffffL).toInt()) - height
        drawScope.drawContext.transform.inset(
            left = 0f,
            top = 0f,
            right = widthDiff,
            bottom = heightDiff
        )
        try {
            // Zero or negative alpha, width or height draws nothing; the finally block still runs.
            if (alpha > 0.0f && width > 0.0f && height > 0.0f) {
                if (usePaint) {
                    // The layer covers width×height from the origin, repacked in the same bit
                    // layout as [size], e.g. 100f×50f is (0x42C80000 shl 32) or 0x42480000.
                    val bounds = Rect2(
                        Offset2.Zero,
                        Size2((width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL))
                    )
                    val canvas = drawScope.drawContext.canvas
                    val layerPaint = obtainPaint()
                    try {
                        // restore in finally pairs with saveLayer, so the canvas save count stays
                        // balanced if onDraw throws.
                        canvas.saveLayer(
                            bounds = bounds,
                            paint = layerPaint
                        )
                        drawScope.onDraw()
                    } finally {
                        canvas.restore()
                    }
                } else {
                    // With no alpha or filter on the paint, content draws straight into the canvas
                    // and no layer is saved.
                    drawScope.onDraw()
                }
            }
        } finally {
            drawScope.drawContext.transform.inset(
                left = -0f,
                top = -0f,
                right = -widthDiff,
                bottom = -heightDiff
            )
        }
    }

    /**
     * Draws the content into the provided [DrawScope2].
     */
    abstract fun DrawScope2.onDraw()
}

/**
 * Default alpha value to be used if alpha is not provided
 */
private val DefaultAlpha = 1.0f
