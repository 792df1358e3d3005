/*
 * Holds one measured lazy-grid cell, with its placeables, main-axis size and offset, and places it
 * during layout while applying item placement animations. The constructor takes the tallest
 * placeable (vertical) or the widest (horizontal) as the main-axis size. position must run before
 * place, because it stores the layout size, the offset and the offscreen bounds. place looks up
 * each placeable's animation in the shared animator, then records the lookahead offset or applies
 * the placement delta, flips the offset for reverse layout and adds visualOffset. applyScrollDelta
 * shifts the offset, and optionally the animations' raw offsets, without measuring again.
 */
package unnamed

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.layout.LazyLayoutItemAnimation
import androidx.compose.foundation.lazy.layout.LazyLayoutItemAnimator
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasuredItem
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.util.fastForEach
import androidx.compose.ui.util.fastForEachIndexed

internal class LazyGridItem(
    override val index: Int,
    override val key: Any,
    override val isVertical: Boolean,
    private val crossAxisSize: Int,
    mainAxisSpacing: Int,
    private val reverseLayout: Boolean,
    val layoutDirection: LayoutDirection,
    val beforeContentPadding: Int,
    val afterContentPadding: Int,
    val placeables: List<Placeable>,
    val visualOffset: IntOffset,
    override val contentType: Any?,
    private val animator: LazyLayoutItemAnimator<LazyGridItem>,
    override val constraints: Constraints,
    override val lane: Int,
    override val span: Int
) : LazyGridItemInfo, LazyLayoutMeasuredItem {
    /**
     * Min offset to be considered offscreen.
     */
    var minMainAxisOffset = 0
    private set

    /**
     * Max offset to be considered offscreen.
     */
    var maxMainAxisOffset = 0
    private set
    /**
     * When true, applyScrollDelta leaves this item's offset and animations unchanged.
     */
    override var nonScrollableItem = false
    /**
     * Int.MIN_VALUE marks that position has not run yet, and place checks for it.
     */
    private var mainAxisLayoutSize: Int = Int.MIN_VALUE
    val maxMainAxisSize: Int
    /**
     * Clamped at zero, so for example a 40 px item with -50 spacing gives 0, not -10.
     */
    private val sizeWithSpacings: Int
    override val size: IntSize

    // offset from the top start corner.
    override var offset = IntOffset.Zero
    private set

    /**
     * Stays -1 when the four-argument position is used, because it passes -1 for row and column.
     */
    override var row = -1
    private set
    override var column = -1
    private set

    init {
        var maxMainAxis = 0
        placeables.fastForEach {
            maxMainAxis = maxOf(
                maxMainAxis,
                if (isVertical) it.height else it.width
            )
        }
        maxMainAxisSize = maxMainAxis
        sizeWithSpacings = (maxMainAxisSize + mainAxisSpacing).coerceAtLeast(0)
        // The cross-axis extent comes from the lane size passed in, not from the placeables.
        size = if (isVertical) {
            IntSize(width = crossAxisSize, height = maxMainAxisSize)
        } else {
            IntSize(width = maxMainAxisSize, height = crossAxisSize)
        }
    }

    override val mainAxisSizeWithSpacings: Int
        get() = sizeWithSpacings

    override val placeablesCount: Int
        get() = placeables.size

    override fun getParentData(index: Int): Any? = placeables[index].parentData

    /**
     * All placeables share the item's single offset, so index is ignored.
     */
    override fun getOffset(index: Int): IntOffset = offset

    override fun position(
        mainAxisOffset: Int,
        crossAxisOffset: Int,
        layoutWidth: Int,
        layoutHeight: Int
    ) {
        position(mainAxisOffset, crossAxisOffset, layoutWidth, layoutHeight, -1, -1)
    }

    fun position(
        mainAxisOffset: Int,
        crossAxisOffset: Int,
        layoutWidth: Int,
        layoutHeight: Int,
        row: Int,
        column: Int
    ) {
        this.mainAxisLayoutSize = if (isVertical) layoutHeight else layoutWidth
        val crossAxisLayoutSize = if (isVertical) layoutWidth else layoutHeight

        // Mirrors only a vertical grid in RTL, where the cross axis is horizontal: with a width of
        // 300, an offset of 0 and a cell of 100, x becomes 200.
        val crossAxisOffset =
            if (isVertical && layoutDirection == LayoutDirection.Rtl) {
                crossAxisLayoutSize - crossAxisOffset - crossAxisSize
            } else {
                crossAxisOffset
            }

        this.offset = if (isVertical) {
            IntOffset(crossAxisOffset, mainAxisOffset)
        } else {
            IntOffset(mainAxisOffset, crossAxisOffset)
        }

        this.row = row
        this.column = column

        // The bounds reach into the content paddings, so an item inside the padding area still
        // counts as onscreen.
        minMainAxisOffset = -beforeContentPadding
        maxMainAxisOffset = this.mainAxisLayoutSize + afterContentPadding
    }

    /**
     * Only the max bound depends on the layout size, so the min bound is left as it is.
     */
    fun updateMainAxisLayoutSize(mainAxisLayoutSize: Int) {
        this.mainAxisLayoutSize = mainAxisLayoutSize
        maxMainAxisOffset = mainAxisLayoutSize + afterContentPadding
    }

    fun place(scope: Placeable.PlacementScope, isLookingAhead: Boolean) {
        check(mainAxisLayoutSize != Int.MIN_VALUE) { "position() should be called first" }
        placeables.fastForEachIndexed { index, placeable ->
            val minOffset = minMainAxisOffset - placeable.mainAxisSize
            val maxOffset = maxMainAxisOffset
            var offset = offset
            val animation = animator.getAnimation(key, index)
            val contentPlacement = if (animation != null) {
                // The lookahead pass only records where the item will go, and the real pass then
                // starts its target from that offset.
                if (isLookingAhead) {
                    animation.lookaheadOffset = offset
                } else {
                    val startOffset =
                        if (animation.lookaheadOffset != LazyLayoutItemAnimation.NotInitialized) {
                            animation.lookaheadOffset
                        } else {
                            offset
                        }
                    val targetOffset = startOffset + animation.placementDelta
                    // both the current and the target offsets are out of bounds
                    if (minOffset >= offset.mainAxisOffset && minOffset >= targetOffset.mainAxisOffset ||
                        maxOffset <= offset.mainAxisOffset && maxOffset <= targetOffset.mainAxisOffset
                    ) {
                        animation.cancelPlacementAnimation()
                    }
                    // The placement uses the animated target (start plus delta) instead of the
                    // measured offset.
                    offset = targetOffset
                }
                animation.layer
            } else {
                null
            }

            // Flips the main axis within the layout. In a vertical grid with a height of 500, y =
            // 100 and an item height of 50, y becomes 350. x is kept in a vertical grid, and y is
            // kept in a horizontal one.
            if (this.reverseLayout) {
                val reverseMainAxisOffset = if (isVertical) {
                    offset.x
                } else {
                    mainAxisLayoutSize - offset.x - placeable.mainAxisSize
                }
                val reverseCrossAxisOffset = if (isVertical) {
                    mainAxisLayoutSize - offset.y - placeable.mainAxisSize
                } else {
                    offset.y
                }
                offset = IntOffset(reverseMainAxisOffset, reverseCrossAxisOffset)
            }

            // Added after the flip, so visualOffset is not mirrored by reverse layout.
            offset += visualOffset
            if (!isLookingAhead && animation != null) {
                // Only the real pass records where the content actually ended up.
                animation.finalOffset = offset
            }

            with(scope) {
                if (isVertical) {
                    if (contentPlacement != null) {
                        placeable.placeWithLayer(offset, contentPlacement)
                    } else {
                        placeable.placeWithLayer(offset)
                    }
                } else {
                    if (contentPlacement != null) {
                        placeable.placeWithLayer(offset, contentPlacement)
                    } else {
                        placeable.placeWithLayer(offset)
                    }
                }
            }
        }
    }

    fun applyScrollDelta(delta: Int, updateAnimations: Boolean) {
        // For a scrolling item, the delta goes on the main axis only: y in a vertical grid, x in a
        // horizontal one.
        if (!nonScrollableItem) {
            offset =
                if (isVertical) offset.copy(y = offset.y + delta)
                else offset.copy(x = offset.x + delta)
            // Shifts each animation's raw offset by the same delta, so running animations move
            // with the scroll instead of lagging behind.
            if (updateAnimations) {
                for (index in 0 until placeablesCount) {
                    val animation = animator.getAnimation(key, index)
                    if (animation != null) {
                        val rawOffset = animation.rawOffset
                        animation.rawOffset =
                            if (isVertical) {
                                rawOffset.copy(y = rawOffset.y + delta)
                            } else {
                                rawOffset.copy(x = rawOffset.x + delta)
                            }
                    }
                }
            }
        }
    }

    /**
     * Select y or x, and height or width, by orientation, so the bounds checks in place work on
     * the main axis.
     */
    private val IntOffset.mainAxisOffset get() = if (isVertical) y else x
    private val Placeable.mainAxisSize get() = if (isVertical) height else width

}
