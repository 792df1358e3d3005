/*
 * Acts as the measure policy for a column layout: the vertical axis is the main axis and the
 * horizontal axis is the cross axis. c passes the packed constraints, the arrangement's spacing,
 * the scope and the children to vmg.b. The umg overrides supply the column-specific parts. a lets
 * the vertical arrangement fill in main-axis positions, and b places every child at a cross
 * position from its own alignment or the column's. The two constructor fields also define equality
 * and hashing.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

/**
 * Holds no mutable state, so two instances with equal arrangement and alignment behave the same.
 */
internal class ColumnMeasurePolicy(
    val verticalArrangement: h70.m,
    val horizontalAlignment: yk.b
) : mvb, umg {
    override fun ovb.c(
        measurables: List<lvb>,
        constraints: Long
    ): nvb {
        // Hands the whole measure to vmg.b. It passes this policy, the four values nm3 reads from
        // the packed constraints, the arrangement's a() converted by V0, the ovb receiver, the
        // children, one empty placeable slot per child, and the full index range from 0 to the
        // child count.
        return vmg.b(
            this@ColumnMeasurePolicy,
            nm3.m(constraints),
            nm3.n(constraints),
            nm3.k(constraints),
            nm3.l(constraints),
            V0(verticalArrangement.a()),
            this,
            measurables,
            arrayOfNulls<p9f>(measurables.size),
            0,
            measurables.size
        )
    }

    override fun toString(): String {
        return "ColumnMeasurePolicy(verticalArrangement=$verticalArrangement, horizontalAlignment=$horizontalAlignment)"
    }

    /**
     * Two policies are equal exactly when both the arrangement and the alignment are equal, which
     * keeps equals consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColumnMeasurePolicy) return false

        if (verticalArrangement != other.verticalArrangement) return false
        if (horizontalAlignment != other.horizontalAlignment) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the two hashes as 31 times the first plus the second; for example, hashes 2 and
        // 5 give 62 + 5 = 67.
        return (verticalArrangement.hashCode() * 31) + horizontalAlignment.hashCode()
    }

    /**
     * Returns g0() as the main-axis measurement of a placeable.
     */
    override fun p9f.e(): Int = g0()

    /**
     * Returns o0(), the same value that resolveCrossAxisPosition subtracts from the cross size, as
     * the cross-axis measurement.
     */
    override fun p9f.g(): Int = o0()

    /**
     * Forwards to rz2.b with isPrioritizing moved to the front; the four sizes keep their order.
     */
    override fun d(
        mainAxisMin: Int,
        crossAxisMin: Int,
        mainAxisMax: Int,
        crossAxisMax: Int,
        isPrioritizing: Boolean
    ): Long =
        rz2.b(isPrioritizing, mainAxisMin, crossAxisMin, mainAxisMax, crossAxisMax)

    override fun a(
        mainAxisLayoutSize: Int,
        childrenMainAxisSize: IntArray,
        mainAxisPositions: IntArray,
        measureScope: ovb
    ) {
        // The arrangement writes each child's main-axis offset into mainAxisPositions, which b
        // later reads by child index.
        verticalArrangement.b(measureScope, mainAxisLayoutSize, childrenMainAxisSize, mainAxisPositions)
    }

    /**
     * Calls m0 with the cross size before the main size. Inside it, every slot in placeables is
     * placed with its cross position first and its main-axis position second.
     */
    override fun b(
        placeables: Array<p9f?>,
        measureScope: ovb,
        beforeCrossAxisAlignmentLine: Int,
        mainAxisPositions: IntArray,
        mainAxisLayoutSize: Int,
        crossAxisLayoutSize: Int,
        crossAxisOffset: IntArray,
        currentLineIndex: Int,
        startIndex: Int,
        endIndex: Int
    ): nvb =
        with(measureScope) {
            m0(crossAxisLayoutSize, mainAxisLayoutSize) {
                placeables.forEachIndexed { index, placeable ->
                    val item = placeable!!
                    item.h(
                        resolveCrossAxisPosition(
                            placeable = item,
                            parentData = tmg.d(item),
                            crossAxisLayoutSize = crossAxisLayoutSize,
                            beforeCrossAxisAlignmentLine = beforeCrossAxisAlignmentLine,
                            layoutDirection = measureScope.layoutDirection
                        ),
                        mainAxisPositions[index]
                    )
                }
            }
        }

    /**
     * Free cross space is crossAxisLayoutSize minus o0(); for example, 100 minus 40 gives 60. A
     * child alignment gets that free space together with the alignment line. The column alignment
     * instead gets the range 0 to that free space.
     */
    private fun resolveCrossAxisPosition(
        placeable: p9f,
        parentData: wmg?,
        crossAxisLayoutSize: Int,
        beforeCrossAxisAlignmentLine: Int,
        layoutDirection: LayoutDirection
    ): Int {
        // The child's own alignment, when its parent data sets one, places it; else the column's.
        val childCrossAlignment = parentData?.a()
        return childCrossAlignment?.a(
            crossAxisLayoutSize - placeable.o0(),
            layoutDirection,
            placeable,
            beforeCrossAxisAlignmentLine
        ) ?: horizontalAlignment.a(0, crossAxisLayoutSize - placeable.o0(), layoutDirection)
    }
}
