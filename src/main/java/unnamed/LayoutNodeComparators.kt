/*
 * Orders layout nodes by ascending T() value, breaking ties by comparing their hash codes.
 */
package unnamed

import androidx.compose.ui.node.LayoutNode

val layoutNodeComparator: Comparator<LayoutNode> = Comparator { o1, o2 ->
    val depthComparison = o1.T().compareTo(o2.T())
    if (depthComparison != 0) depthComparison else o1.hashCode().compareTo(o2.hashCode())
}
