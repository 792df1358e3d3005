/*
 * Orders BoundedElement items by their bounds, comparing left, then top, right and bottom until
 * one differs.
 */
package unnamed

import java.util.Comparator

object PositionComparator: Comparator<BoundedElement> {
    override fun compare(o1: BoundedElement, o2: BoundedElement): Int {
        return compareValuesBy(o1.bounds, o2.bounds,
            { it.left },
            { it.top },
            { it.right },
            { it.bottom })
    }
}
