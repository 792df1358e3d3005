/*
 * Measures one line of children, from startIndex up to but not including endIndex, in two passes.
 * The first pass measures unweighted children against the main-axis space still left and
 * accumulates their sizes and the spacing between them. The second pass splits what remains among
 * weighted children in proportion to their weights, spreading rounding leftovers one pixel at a
 * time. The per-child main-axis sizes then feed populateMainAxisPositions, and the placeables
 * array is filled in place, so the caller's array holds every measured child afterwards.
 */
package unnamed

import kotlin.math.max
import kotlin.math.sign

fun RowMeasureScope.measureLine(
    mainAxisMin: Int,
    crossAxisMin: Int,
    mainAxisMax: Int,
    crossAxisMax: Int,
    arrangementSpacingInt: Int,
    measureScope: ovb,
    measurables: List<lvb>,
    placeables: Array<p9f?>,
    startIndex: Int,
    endIndex: Int,
    crossAxisOffset: IntArray? = null,
    currentLineIndex: Int = 0,
): nvb {
    // Widened to Long so that spacing multiplied by the weighted-child count below is computed in
    // Long arithmetic.
    val arrangementSpacing = arrangementSpacingInt.toLong()
    var totalWeight = 0f
    var childrenMainAxisSpace = 0
    var crossAxisSpace = 0
    var weightChildrenCount = 0
    var anyAlignBy = false
    var previousArrangementSpacing = 0
    // Indexed relative to startIndex; with startIndex 3 and endIndex 7 it has 4 slots, and child 5
    // lands in slot 2.
    val mainAxisSpace = IntArray(endIndex - startIndex)
    for (index in startIndex until endIndex) {
        val child = measurables[index]
        val childData = WeightUtils.parentData(child)
        val weight = WeightUtils.getWeight(childData)
        anyAlignBy = anyAlignBy || WeightUtils.hasAlignBy(childData)
        if ((weight > 0.0f)) {
            totalWeight += weight
            ++weightChildrenCount
        } else {
            if (crossAxisMax != Int.MAX_VALUE) {
                childData?.c()
            }
            // Space left before this child is measured; when mainAxisMax is Int.MAX_VALUE the
            // child gets unbounded space instead of a clamped value.
            val remainingAxis = mainAxisMax - childrenMainAxisSpace
            val remaining =
                if (mainAxisMax != Int.MAX_VALUE) remainingAxis.coerceAtLeast(0) else Int.MAX_VALUE
            // A placeable already present in the array is reused instead of measuring the child
            // again.
            val placeable = placeables[index] ?: child.W(
                createConstraints(
                    0,
                    0,
                    remaining,
                    crossAxisMax
                )
            )
            val childMainAxisSize = mainAxisSize(placeable)
            val childCrossAxisSize = crossAxisSize(placeable)
            mainAxisSpace[index - startIndex] = childMainAxisSize
            // The gap after this child never exceeds the space it leaves behind; with spacing 8,
            // remainingAxis 10 and a child of 6, the gap is min(8, 4) = 4.
            previousArrangementSpacing = arrangementSpacingInt
                .coerceAtMost((remainingAxis - childMainAxisSize).coerceAtLeast(0))

            childrenMainAxisSpace += childMainAxisSize + previousArrangementSpacing
            crossAxisSpace = max(crossAxisSpace, childCrossAxisSize)

            placeables[index] = placeable
        }
    }
    var weightedSpace = 0
    if (weightChildrenCount == 0) {
        // With no weighted children, the gap added after the last unweighted child is taken back
        // out, so the line does not end with spacing.
        childrenMainAxisSpace -= previousArrangementSpacing
    } else {
        // Weighted children share the space left after the unweighted children and the spacing.
        val weightedArrangementSpacing = arrangementSpacing * (weightChildrenCount - 1)
        // The base is mainAxisMin when the main axis is unbounded; the value is clamped at 0, so
        // weighted children get nothing when unweighted ones already fill the line.
        var remainder = (
                if (mainAxisMax != Int.MAX_VALUE) {
                    mainAxisMax
                } else {
                    mainAxisMin
                } - childrenMainAxisSpace - weightedArrangementSpacing).coerceAtLeast(0L)
        // Pixels per unit of weight; totalWeight is positive here because at least one child with
        // weight above 0 was counted.
        val targetChildWeight = remainder / totalWeight
        // Subtracts each child's rounded share so that remainder is left holding only the rounding
        // error, which can be negative; for remainder 10 and three weights of 1, each share rounds
        // to 3 and remainder ends at 1.
        for (index in startIndex until endIndex) {
            remainder -= Math.round(
                WeightUtils.getWeight(
                    WeightUtils.parentData(
                        measurables[index]
                    )
                ) * targetChildWeight
            )
        }
        var i = startIndex
        while (i < endIndex) {
            // Only weighted children still lack a placeable, because the first pass stored one for
            // every unweighted child.
            if (placeables[i] == null) {
                val child = measurables[i]
                val data = WeightUtils.parentData(child)

                val childWeight = WeightUtils.getWeight(data)
                if (crossAxisMax != Int.MAX_VALUE) {
                    data?.c()
                }
                if (!(childWeight > 0)) {
                    Preconditions.fail("All weights <= 0 should have placeables")
                }
                // The rounding remainder is spread one pixel at a time over the weighted children.
                val remainderSign = remainder.sign
                remainder -= remainderSign
                val childMaxWeight = max(0, Math.round(childWeight * targetChildWeight) + remainderSign)
                val childMainAxisMinSize =
                    if (WeightUtils.isFill(data) && childMaxWeight != Int.MAX_VALUE) childMaxWeight else 0
                val placeable = child.W(
                    createConstraints(
                        childMainAxisMinSize,
                        0,
                        childMaxWeight,
                        crossAxisMax,
                        true
                    )
                )
                val childMainAxisSize = mainAxisSize(placeable)
                val childCrossAxisSize = crossAxisSize(placeable)
                mainAxisSpace[i - startIndex] = childMainAxisSize
                crossAxisSpace = max(crossAxisSpace, childCrossAxisSize)
                weightedSpace += childMainAxisSize
                placeables[i] = placeable
            }
            i++
        }
        // weightedSpace shouldn't exceed the space left on the main axis.
        weightedSpace = (weightedSpace + weightedArrangementSpacing).toInt()
            .coerceAtLeast(0)
            .coerceAtMost(mainAxisMax - childrenMainAxisSpace)
    }
    if (anyAlignBy) {
        for (i in startIndex until endIndex) {
            // The non-null assertion relies on both passes having stored a placeable for every
            // index in the range.
            val placeable = placeables[i]!!
            WeightUtils.crossAxisAlignment(WeightUtils.placeableParentData(placeable))
        }
    }

    // The line is never shorter than mainAxisMin, even when the children need less.
    val mainAxisLayoutSize = (childrenMainAxisSpace + weightedSpace)
        .coerceAtLeast(0).run {
            max(this, mainAxisMin)
        }

    // Cross size is the tallest child, but at least crossAxisMin, and never below 0.
    val crossAxisLayoutSize = max(crossAxisSpace, crossAxisMin.coerceAtLeast(0))

    val mainAxisPositions = IntArray(mainAxisSpace.size)

    populateMainAxisPositions(
        mainAxisLayoutSize,
        mainAxisSpace,
        mainAxisPositions,
        measureScope
    )

    return createMeasureResult(
        placeables,
        measureScope,
        0,
        mainAxisPositions,
        mainAxisLayoutSize,
        crossAxisLayoutSize,
        crossAxisOffset,
        currentLineIndex,
        startIndex,
        endIndex,
    )
}
