/*
 * Pairs a MeasureResult with a placeable and takes equality and hash from both fields (31 * result
 * hash + placeable hash). needsRemeasure is answered by calls on the placeable.
 */
package unnamed

import androidx.compose.ui.node.h

class PlaceableResult(
    val result: MeasureResult,
    val placeable: h
) : Remeasurable {
    override val needsRemeasure: Boolean
        get() = placeable.N0().u()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is PlaceableResult) return false

        if (result != other.result) return false
        if (placeable != other.placeable) return false

        return true
    }

    override fun hashCode(): Int {
        var result1 = result.hashCode()
        result1 = 31 * result1 + placeable.hashCode()
        return result1
    }

    override fun toString(): String {
        return "PlaceableResult(result=$result, placeable=$placeable)"
    }
}
