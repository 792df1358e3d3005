/*
 * Describes a scrollable list: vertical with no padding, offset or extra count by default, while
 * counts, layout kind and items are left to implementers.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation

interface ScrollableListSpec {
    val orientation: Orientation get() = Orientation.Vertical

    val animationDuration: Long get() = PackedValue.zero

    val initialOffset: Int get() = 0

    val extraCount: Int get() = 0

    val padding: Int get() = 0

    val itemCount: Int

    val visibleCount: Int

    val layoutKind: Int

    val items: List<IndexedItem>
}
