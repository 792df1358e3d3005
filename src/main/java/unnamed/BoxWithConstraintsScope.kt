package unnamed

import androidx.compose.foundation.layout.BoxScopeInstance

/** The receiver scope of a BoxWithConstraints layout children - its context it [BoxScope]. */
private data class BoxWithConstraintsScope(
    private val density: Density,
    val constraints: Constraints
) : BoxWithConstraintsScopeBase, BoxScope by BoxScopeInstance {

    /**
     * Unbounded widths return Dp.Infinity instead of converting the unbounded pixel maximum.
     */
    override fun getMaxWidth(): Dp = with(density) {
        if (constraints.hasBoundedWidth) constraints.maxWidth.toDp()
        else Dp.Infinity
    }

    override fun toString(): String =
        "BoxWithConstraintsScopeImpl(density=$density, constraints=$constraints)"
}
