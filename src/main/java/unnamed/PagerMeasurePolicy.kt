/*
 * Builds the measure lambda for a pager and remembers it until one of its configuration inputs
 * changes. On each measure pass the lambda subscribes to the state's measure signal and turns the
 * content padding into before and after amounts on the main axis. It then sizes pages and pushes
 * density and page constraints into the state, with the main axis capped at the page size and the
 * cross axis at the padded content size. It reads the current page and the snap offset without
 * observing them and hands everything to measurePager. The MeasureResult is stored back in the
 * state, and the reported size is the content size plus padding, clamped to the incoming
 * constraints.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.offset

/**
 * itemProviderLambda is not a remember key: it is invoked on each measure pass, so the lambda uses
 * the current provider without being rebuilt.
 */
@Composable
internal fun rememberPagerMeasurePolicy(
    itemProviderLambda: () -> PagerItemProvider,
    state: PagerState2,
    contentPadding: PaddingValues,
    reverseLayout: Boolean,
    orientation: Orientation,
    beyondViewportPageCount: Int,
    pageSpacing: Dp,
    pageSize: PageSize,
    horizontalAlignment: Alignment.HorizontalAlignment,
    verticalAlignment: Alignment.VerticalAlignment,
    snapPosition: SpanOffsetCalculator,
    coroutineScope: CoroutineScopeProvider,
    pageCount: () -> Int,
): MeasureScope.(Constraints) -> MeasureResult = remember(
    state,
    contentPadding,
    reverseLayout,
    orientation,
    horizontalAlignment,
    verticalAlignment,
    pageSpacing,
    pageSize,
    snapPosition,
    pageCount,
    beyondViewportPageCount,
    coroutineScope
) {

    val measureMain: MeasureScope.(Constraints) -> MeasureResult = { constraints ->
        // to observe the size changes and update pages accordingly
        UnitState.read(state.measureState())

        val isVertical = orientation == Orientation.Vertical
        PagerConstraintsValidator.checkAxis(constraints, if (isVertical) Orientation.Vertical else Orientation.Horizontal)

        // vertical pagers use left/right, horizontal ones start/end of the layout direction
        val startPadding = if (isVertical) {
            contentPadding.calculateLeftPadding(layoutDirection).roundToPx()
        } else {
            contentPadding.calculateStartPadding(layoutDirection).roundToPx()
        }
        val endPadding = if (isVertical) {
            contentPadding.calculateRightPadding(layoutDirection).roundToPx()
        } else {
            contentPadding.calculateEndPadding(layoutDirection).roundToPx()
        }
        val topPadding = contentPadding.calculateTopPadding().roundToPx()
        val bottomPadding = contentPadding.calculateBottomPadding().roundToPx()
        val totalVerticalPadding = topPadding + bottomPadding
        val totalHorizontalPadding = startPadding + endPadding
        val totalMainAxisPadding = if (isVertical) totalVerticalPadding else totalHorizontalPadding
        val beforeContentPadding = when {
            // The before padding is the side the first page sits against: top or bottom on a
            // vertical pager, start or end on a horizontal one, swapped when reverseLayout is set.
            // Example: a reversed vertical pager with top 8 and bottom 20 gets 20 before and 8
            // after.
            isVertical && !reverseLayout -> topPadding
            isVertical && reverseLayout -> bottomPadding
            !isVertical && !reverseLayout -> startPadding
            else -> endPadding
        }
        val afterContentPadding = totalMainAxisPadding - beforeContentPadding
        val contentConstraints = constraints.offset(-totalHorizontalPadding, -totalVerticalPadding)

        // Update state with the new Density
        state.updateMeasureScope(this)

        val spaceBetweenPages = pageSpacing.roundToPx()

        // can be negative if the content padding is larger than the max size from constraints
        val mainAxisAvailableSize = if (isVertical) {
            constraints.maxHeight - totalVerticalPadding
        } else {
            constraints.maxWidth - totalHorizontalPadding
        }
        val visualItemOffset = if (reverseLayout && mainAxisAvailableSize <= 0) {
            // When reversed content does not fit, items are shifted along the main axis by the
            // negative available size. Example: maxHeight 100 with top and bottom padding of 60
            // each gives -20, so a vertical pager places items at y 40 instead of 60.
            IntOffset(
                if (isVertical) startPadding else startPadding + mainAxisAvailableSize,
                if (isVertical) topPadding + mainAxisAvailableSize else topPadding
            )
        } else {
            IntOffset(startPadding, topPadding)
        }
        val pageSize = pageSize.calculatePageSize(
            this,
            mainAxisAvailableSize,
            spaceBetweenPages
        ).coerceAtLeast(0)

        state.updateConstraints(
            Constraints(
                maxWidth = if (orientation == Orientation.Vertical) contentConstraints.maxWidth else pageSize,
                maxHeight = if (orientation != Orientation.Vertical) contentConstraints.maxHeight else pageSize
            )
        )

        val itemProvider = itemProviderLambda()
        val mainAxisLayoutSize = mainAxisAvailableSize + beforeContentPadding + afterContentPadding

        // read the current page and its offset without registering snapshot read observations
        val previousSnapshot = Snapshot.currentSnapshot()
        val readObserver = previousSnapshot?.readObserver
        val nonObservableSnapshot = Snapshot.makeCurrentNonObservable(previousSnapshot)
        val currentFirstPage: Int
        val extraSnapOffsetPx: Int
        try {
            // findPageIndex maps currentPage through the current item provider, while the snap
            // offset below takes state.currentPage directly.
            currentFirstPage = state.findPageIndex(itemProvider, state.currentPage)
            // mainAxisLayoutSize equals the full main-axis size with both paddings added back;
            // e.g. maxWidth 1000 with start 16 and end 24 gives 960 available and a layout size of
            // 1000.
            extraSnapOffsetPx = SnapPositionCalculator.computeSnapOffset(
                position = snapPosition,
                pageAvailableSpace = mainAxisLayoutSize,
                pageSize = pageSize,
                spaceBetweenPages = spaceBetweenPages,
                beforeContentPadding = beforeContentPadding,
                afterContentPadding = afterContentPadding,
                currentFirstPage = state.currentPage,
                currentFirstPageScrollOffset = state.currentPageOffset,
                scrollPosition = state.settledOffset
            )
        } finally {
            // Restoring in finally brings back the previous snapshot and its read observer even
            // when one of the reads throws.
            Snapshot.restoreNonObservable(previousSnapshot, nonObservableSnapshot, readObserver)
        }

        val visualPages = VisiblePagesCalculator.calculate(
            provider = itemProvider,
            pinnedPages = state.pinnedPageIndexes,
            lookaheadCount = state.lookaheadCount
        )

        measurePager(
            this,
            pageCount(),
            itemProvider,
            mainAxisAvailableSize,
            beforeContentPadding,
            afterContentPadding,
            spaceBetweenPages,
            currentFirstPage,
            extraSnapOffsetPx,
            contentConstraints,
            orientation,
            verticalAlignment,
            horizontalAlignment,
            reverseLayout,
            visualItemOffset,
            pageSize,
            beyondViewportPageCount,
            visualPages,
            snapPosition,
            state.remeasureTrigger,
            coroutineScope,
        ) { width, height, placement ->
            layout(
                constraints.constrainWidth(width + totalHorizontalPadding),
                constraints.constrainHeight(height + totalVerticalPadding),
                emptyMap(),
                placement
            )
        }.also {
            // The result is stored in the state together with whether this pass is a lookahead
            // pass.
            state.applyMeasureResult(it, isLookingAhead)
        }
    }

    // The remembered value is the lambda itself, so the same function instance is reused until a
    // key changes.
    measureMain
}
