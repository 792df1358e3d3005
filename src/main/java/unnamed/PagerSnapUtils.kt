/*
 * Builds a fling behavior that snaps a pager to page offsets, and chooses which bound offset a
 * fling should settle on. calculateSnapBounds takes, from the pages in layoutInfo().l(), the
 * nearest offset at or below zero and the nearest at or above zero, then zeroes them depending on
 * pagerState.b(), e() and the fling direction. a() hands these bounds to the supplied
 * calculateFinalSnappingBound. b() converts a decay offset into a clamped target page and returns
 * the distance minus one page.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.util.fastForEach
import kotlin.math.abs
import kotlin.math.sign

fun snapFlingBehavior(
    pagerState: mhe,
    pageSnapStrategy: jhe,
    calculateFinalSnappingBound: (
        velocity: Float,
        lowerBound: Float,
        upperBound: Float
    ) -> Float
): jwh = object : jwh {

    fun layoutInfo(): wge = pagerState.C()

    // NaN passes this check, because only the two infinities are excluded.
    fun Float.isFinite() = this != Float.POSITIVE_INFINITY && this != Float.NEGATIVE_INFINITY

    fun calculateSnapBounds(
        snapPosition: kwh,
        velocity: Float
    ): kotlin.Pair<Float, Float> {
        // The bounds start at the infinities so that the first page offset on each side replaces
        // them. An offset of exactly 0 sets both bounds.
        var upperBound = Float.POSITIVE_INFINITY
        var lowerBound = Float.NEGATIVE_INFINITY
        layoutInfo().l().fastForEach { page ->
            val offset = lwh.a(
                xge.a(layoutInfo()),
                layoutInfo().f(),
                layoutInfo().c(),
                layoutInfo().i(),
                page.a(),
                page.index,
                snapPosition,
                pagerState.H()
            )

            // For example, page offsets -120, 30 and 270 give a lower bound of -120 and an upper
            // bound of 30.
            if (offset <= 0 && offset > lowerBound) {
                lowerBound = offset
            }

            if (offset >= 0 && offset < upperBound) {
                upperBound = offset
            }
        }

        // If every offset lies on one side, both bounds take the same value. With no pages, both
        // stay infinite, and a() then returns 0.
        if (lowerBound == Float.NEGATIVE_INFINITY) {
            lowerBound = upperBound
        }
        if (upperBound == Float.POSITIVE_INFINITY) {
            upperBound = lowerBound
        }
        // When b() is false, moving forward pins both bounds to 0, and otherwise only the upper
        // bound is pinned.
        if (!pagerState.b()) {
            if (pagerState.shouldMoveForward(velocity)) {
                upperBound = 0.0f
                lowerBound = 0.0f
            } else {
                upperBound = 0.0f
            }
        }
        // When e() is false, the lower bound is always 0, and the upper bound is also 0 unless
        // moving forward.
        if (!pagerState.e()) {
            if (!pagerState.shouldMoveForward(velocity)) {
                upperBound = 0.0f
            }
            lowerBound = 0.0f
        }
        return kotlin.Pair(lowerBound, upperBound)
    }

    // Example: I()+K()=100, y()=3, velocity 500 and decayOffset 250 give target page 5. If the
    // strategy keeps 5, delta is 200 and the result is 100. If it returns 3, the result is 0.
    override fun b(velocity: Float, decayOffset: Float): Float {
        val pageSizeAndSpacing = pagerState.I() + pagerState.K()
        // A zero page size returns early, so the division below never uses it.
        if (pageSizeAndSpacing == 0) return 0f
        val startPage = if (velocity < 0) {
            pagerState.y() + 1
        } else {
            pagerState.y()
        }
        // The truncated page count is added to startPage, and the result is clamped to 0 through
        // H().
        val targetPage = ((decayOffset / pageSizeAndSpacing).toInt() + startPage).coerceIn(0, pagerState.H())
        val targetPageAfterSnap = pageSnapStrategy.a(
            startPage,
            targetPage,
            velocity,
            pagerState.I(),
            pagerState.K()
        ).coerceIn(0, pagerState.H())
        val delta = (targetPageAfterSnap - startPage) * pageSizeAndSpacing
        val finalOffset = (abs(delta) - pageSizeAndSpacing).coerceAtLeast(0)
        return if (finalOffset == 0) finalOffset.toFloat() else { finalOffset * sign(velocity) }
    }

    override fun a(velocity: Float): Float {
        // The bounds are measured at the snap position given by pagerState.C().g().
        val (lowerSnapBound, upperSnapBound) = calculateSnapBounds(pagerState.C().g(), velocity)
        val calculatedBound = calculateFinalSnappingBound(velocity, lowerSnapBound, upperSnapBound)
        // Any result other than either bound or 0 is passed to uw8.c with this message.
        if (
            calculatedBound != lowerSnapBound &&
            calculatedBound != upperSnapBound &&
            calculatedBound != 0.0f
        ) {
            uw8.c(
                "Final Snapping Offset Should Be one of " +
                    "$lowerSnapBound, $upperSnapBound or 0.0"
            )
        }
        // an infinite bound is not used as an offset
        if (!calculatedBound.isFinite()) return 0.0f
        return calculatedBound
    }
}

/**
 * Picks the snap offset for a fling from the lower and upper bound offsets.
 */
fun calculateSnapOffset(
    pagerState: mhe,
    layoutDirection: LayoutDirection,
    snapPositionalThreshold: Float,
    flingVelocity: Float,
    lowerBoundOffset: Float,
    upperBoundOffset: Float,
): Float {
    // For horizontal right-to-left layouts the forward sense is inverted. Vertical layouts use it
    // unchanged.
    val isForward = pagerState.shouldMoveForward(flingVelocity)
    val scrollingForward = if (pagerState.C().a() == Orientation.Vertical) isForward else {
        if (layoutDirection == LayoutDirection.Ltr) isForward else !isForward
    }
    val pageSizeAndSpacing = pagerState.C().i()
    // Example: scrollOffset 250 with a size of 100 gives position 2.5 and positionOffset 0.5. A
    // scrollOffset of -250 gives -0.5, which is why abs is used.
    val position = if (pageSizeAndSpacing == 0) 0f else pagerState.scrollOffset / pageSizeAndSpacing
    val positionOffset = position - position.toInt()
    // dq9.a combines pagerState.x() with the velocity. ut6.e then matches the result against
    // ut6.a's three constants, and no match returns 0.
    val flingDirection = dq9.a(pagerState.x(), flingVelocity)
    val directions = ut6.a
    return when {
        ut6.e(flingDirection, directions.a()) -> {
            // With a threshold of 0.3 and an offset of 0.5, the lower bound is chosen when not
            // scrolling forward. Otherwise, if abs(position) reaches abs(N()), the lower bound is
            // chosen when scrolling forward. Failing both, the nearer bound wins, so lower -40
            // against upper 60 picks -40.
            val useLowerBound = if (abs(positionOffset) > snapPositionalThreshold) {
                !scrollingForward
            } else if (abs(position) >= abs(pagerState.N())) {
                scrollingForward
            } else {
                abs(lowerBoundOffset) < abs(upperBoundOffset)
            }
            if (useLowerBound) lowerBoundOffset else upperBoundOffset
        }
        ut6.e(flingDirection, directions.b()) -> upperBoundOffset
        ut6.e(flingDirection, directions.c()) -> lowerBoundOffset
        else -> 0f
    }
}

/**
 * Returns current scroll offset of this pagerState
 */
private val mhe.scrollOffset: Float
    get() = if (C().a() == Orientation.Horizontal) {
        // T() holds two floats' bits in one Long. Horizontal reads the upper 32 bits and vertical
        // reads the lower 32.
        Float.fromBits((T() shr 32).toInt())
    } else {
        Float.fromBits((T() and 0xffffffffL).toInt())
    }

private fun mhe.shouldMoveForward(velocity: Float): Boolean {
    val reverseLayout = C().h()
    // If V() is false, velocity is ignored and scrollOffset's sign decides. With V() true and no
    // reversed layout, velocity 800 gives -800, so the result is true.
    val decayVelocity = if (V()) -velocity else scrollOffset
    return if (decayVelocity > 0) {
        reverseLayout
    } else {
        !reverseLayout
    }
}
