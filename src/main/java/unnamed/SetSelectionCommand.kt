/*
 * Value object for a selection range whose equality and hash depend only on start and end.
 */
package unnamed

class SetSelectionCommand(val start: Int, val end: Int) : yw5 {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SetSelectionCommand) return false

        if (start != other.start) return false
        if (end != other.end) return false

        return true
    }

    override fun hashCode(): Int {
        // E.g. start 2 and end 5 hash to 67.
        return 31 * start + end
    }

    override fun toString(): String = "SetSelectionCommand(start=$start, end=$end)"
}
