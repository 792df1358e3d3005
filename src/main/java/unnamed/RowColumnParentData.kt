/*
 * Holds per-child row or column layout data: a weight, a fill flag, an optional cross-axis
 * alignment and optional flow layout data. Equality and hashing cover all four.
 */
package unnamed

class RowColumnParentData(
    var weight: Float = 0f,
    var fill: Boolean = true,
    crossAxisAlignment: CrossAxisAlignment? = null,
    flowLayoutData: FlowLayoutData? = null
) {
    // Weight, fill, the alignment and the flow layout data are all stored.
    val crossAxisAlignment: CrossAxisAlignment? = crossAxisAlignment

    val flowLayoutData: FlowLayoutData? = flowLayoutData

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RowColumnParentData) return false
        // compareTo is used for weight, so NaN equals NaN and 0f differs from -0f, in line with
        // Float.hashCode below.
        return weight.compareTo(other.weight) == 0 &&
            fill == other.fill &&
            crossAxisAlignment == other.crossAxisAlignment &&
            flowLayoutData == other.flowLayoutData
    }

    override fun hashCode(): Int {
        // With all defaults: 0f hashes to 0, true makes it 1231, then the two null terms give
        // 38161 and 1182991.
        var result = weight.hashCode()
        result = 31 * result + fill.hashCode()
        // A null value adds 0 for its term.
        result = 31 * result + (crossAxisAlignment?.hashCode() ?: 0)
        result = 31 * result + (flowLayoutData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RowColumnParentData(weight=$weight, fill=$fill, " +
            "crossAxisAlignment=$crossAxisAlignment, " +
            "flowLayoutData=$flowLayoutData)"
    }
}
