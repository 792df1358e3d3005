/*
 * Draws the selected part of one text item as a background-coloured path. The item is registered
 * with the SelectionRegistrar while it is remembered and removed when it is forgotten or
 * abandoned. Layout updates replace params and notify the registrar.
 */
package unnamed

import androidx.compose.ui.graphics.Color

/**
 * 文本选区高亮：向[SelectionRegistrar]注册可选区域，并用背景色绘制当前选中的部分。
 */
internal class SelectionHighlight(
    private val selectableId: Long,
    private val selectionRegistrar: SelectionRegistrar,
    private val backgroundColor: Color,
    private var params: TextLayoutState = TextLayoutState.empty
) : RememberObserver {

    val modifier: Modifier = makeSelectionModifier(selectionRegistrar, selectableId) {
        // The lambda reads params on each call, so it sees coordinates set later by
        // updateCoordinates.
        params.layoutCoordinates
    }.pointerHoverIcon(textPointerIcon)

    private var handle: RenderConfig? = null

    override fun onRemembered() {
        handle = selectionRegistrar.subscribe(
            SelectionHandleCallbacks(
                selectableId = selectableId,
                layoutCoordinatesProvider = { params.layoutCoordinates },
                textLayoutProvider = { params.textLayoutResult }
            )
        )
    }

    override fun onForgotten() {
        handle?.let {
            selectionRegistrar.unsubscribe(it)
            handle = null
        }
    }

    override fun onAbandoned() {
        handle?.let {
            selectionRegistrar.unsubscribe(it)
            handle = null
        }
    }

    fun drawSelection(drawScope: DrawScope2) {
        val selection = selectionRegistrar.selections[selectableId]
        if (selection != null) {
            // When the handles are crossed, start and end are swapped so start is the lower
            // offset.
            val start = if (!selection.handlesCrossed) selection.start.offset else selection.end.offset
            val end = if (!selection.handlesCrossed) selection.end.offset else selection.start.offset
            if (start != end) {
                // Without a subscription both offsets clamp to 0.
                val maxOffset = handle?.trackCount ?: 0

                val startOffset = start.coerceAtMost(maxOffset)
                val endOffset = end.coerceAtMost(maxOffset)

                val selectionPath = params.getPath(startOffset, endOffset)

                if (selectionPath != null) {
                    if (params.hasVisibleText()) {
                        val width = drawScope.size.width
                        val height = drawScope.size.height

                        // 先裁剪到当前绘制区域，再绘制选区，最后恢复画布状态
                        val clipOp = ClipOp.Intersect
                        val drawContext = drawScope.drawContext
                        val previousSize = drawContext.size
                        drawContext.canvas.save()
                        try {
                            drawContext.transform.clipRect(0f, 0f, width, height, clipOp)
                            drawScope.drawPath(
                                path = selectionPath,
                                color = backgroundColor,
                            )
                        } finally {
                            drawContext.canvas.restore()
                            drawContext.size = previousSize
                        }
                    } else {

                        drawScope.drawPath(
                            path = selectionPath,
                            color = backgroundColor,
                        )
                    }
                }
            }
        }
    }

    fun updateCoordinates(coordinates: LayoutCoordinates) {
        params = params.copy(layoutCoordinates = coordinates)
        // The registrar is told after params changes, so it reads the new coordinates.
        selectionRegistrar.onSelectableChanged(selectableId)
    }

    fun updateTextLayout(textLayoutResult: TextLayoutResult) {
        // 文本内容发生变化时通知选区
        val prev = params.textLayoutResult
        if (prev != null && prev.layoutInput.text !=
            textLayoutResult.layoutInput.text) {
            // This runs only when there was an earlier layout with different text.
            selectionRegistrar.onSelectableRemoved(selectableId)
        }
        params = params.copy(textLayoutResult = textLayoutResult)
    }
}
