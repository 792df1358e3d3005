package unnamed

/**
 * A [EditCommand] representing the deletion of text around the cursor.
 *
 * @param lengthBeforeCursor the number of characters before the cursor to be deleted
 * @param lengthAfterCursor the number of characters after the cursor to be deleted
 */
class DeleteSurroundingTextCommand(
    val lengthBeforeCursor: Int,
    val lengthAfterCursor: Int
) : EditCommand {

    init {
        // Zero is allowed on either side. A negative length fails here, so all later code can rely
        // on both being non-negative.
        if (!(lengthBeforeCursor >= 0 && lengthAfterCursor >= 0)) {
            requirementFailed(
                "Expected lengthBeforeCursor and lengthAfterCursor to be non-negative, " +
                    "were $lengthBeforeCursor and $lengthAfterCursor respectively."
            )
        }
    }

    /**
     * Equality is by value on both lengths.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeleteSurroundingTextCommand) return false

        if (lengthBeforeCursor != other.lengthBeforeCursor) return false
        if (lengthAfterCursor != other.lengthAfterCursor) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, lengths 2 and 3 hash to 31 * 2 + 3 = 65.
        var result = lengthBeforeCursor
        result = 31 * result + lengthAfterCursor
        return result
    }

    override fun toString(): String {
        return "DeleteSurroundingTextCommand(" +
            "lengthBeforeCursor=$lengthBeforeCursor, " +
            "lengthAfterCursor=$lengthAfterCursor)"
    }
}
