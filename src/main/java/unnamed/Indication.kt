/*
 * Draws a dark overlay over content to show press, hover or focus. Each node from createInstance
 * collects its trigger's interaction state through an InteractionCounter, which sets the node's
 * three flags and requests a redraw. attach then paints the content with the overlay on top.
 */
package unnamed

/**
 * 按下时绘制 30% 透明度的黑色遮罩，悬停或聚焦时绘制 10% 透明度的黑色遮罩
 */
internal object Indication : InteractionIndication {

    override fun createInstance(interactionSource: DefaultTrigger): DelegatableNode {
        return IndicationInstance(interactionSource)
    }
    /**
     * Identity equality with a constant hash suits this single object.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }
    override fun hashCode(): Int {
        return -1
    }

    class IndicationInstance(
        private val interactionSource: DefaultTrigger
    ) : ModifierNode(), LifecycleCallbacks {

        var pressed = false
        var hovered = false
        var focused = false

        override fun startCollecting() {
            coroutineScope.launch {
                interactionSource.state.collect(InteractionCounter(this@IndicationInstance))
            }
        }

        override fun attach(drawScope: ContentDrawScope) {
            drawScope.drawContent()
            // Pressed takes priority over hover and focus; with no flag set, only the content is
            // drawn.
            when {
                pressed -> drawScope.drawRect(
                    color = Color.black.copy(alpha = 0.3f),
                    size = drawScope.size
                )

                hovered || focused -> drawScope.drawRect(
                    color = Color.black.copy(alpha = 0.1f),
                    size = drawScope.size
                )
            }
        }
    }
}
