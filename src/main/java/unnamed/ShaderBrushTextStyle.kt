/*
 * Applies a brush-made shader and an alpha to text as a span. The size is kept in observable
 * state, so setting shaderSize makes the derived shader recompute on its next read.
 * updateDrawState reads that derived value each time the text is drawn.
 */
package unnamed

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

internal class ShaderBrushTextStyle(
    val brush: ShaderBrush,
    private val alpha: Float
) : CharacterStyle(), UpdateAppearance {
    private val sizeState: MutableState<Size2> = mutableStateOf(Size2.Unspecified)

    var shaderSize: Size2
        get() = sizeState.value
        set(value) {
            sizeState.value = value
        }

    private val shaderState: State<Shader?> = derivedStateOf {
        val size = shaderSize
        // No shader is created when the packed size equals this fixed constant or the size is
        // empty, and the paint then gets a null shader.
        if (size.packedValue == 9205357640488583168L || size.isEmpty()) {
            null
        } else {
            brush.createShader(size)
        }
    }

    override fun updateDrawState(textPaint: TextPaint) {
        TextPaintUtils.setAlpha(textPaint, alpha)
        textPaint.shader = shaderState.value
    }
}
