package unnamed

/**
 * Deletes [lengthBeforeCursor] and [lengthAfterCursor] respectively of code points before and after
 * the cursor or selection.
 *
 * @param lengthBeforeCursor length of code points to delete before cursor or selection, must be
 * greater or equal to 0.
 * @param lengthAfterCursor length of code points to delete after cursor or selection, must be
 * greater or equal to 0.
 */
class DeleteSurroundingTextInCodePointsCommand(
    val lengthBeforeCursor: Int,
    val lengthAfterCursor: Int,
) : EditCommand {

    init {

        // Zero is accepted for either length; a negative length fails at construction.
        if (!(lengthBeforeCursor >= 0 && lengthAfterCursor >= 0)) {

            requirementFailed("Expected lengthBeforeCursor and lengthAfterCursor to be non-negative, " +
                    "were $lengthBeforeCursor and $lengthAfterCursor respectively.")

        }

    }

    /**
     * Value equality on both lengths, so commands with equal lengths are interchangeable.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is DeleteSurroundingTextInCodePointsCommand) return false

        if (lengthBeforeCursor != other.lengthBeforeCursor) return false

        if (lengthAfterCursor != other.lengthAfterCursor) return false

        return true

    }

    /**
     * Uses the same fields as equals; for example, lengths 2 and 3 give 31 * 2 + 3 = 65.
     */
    override fun hashCode(): Int {

        var result = lengthBeforeCursor

        result = 31 * result + lengthAfterCursor

        return result

    }

    override fun toString(): String =
        "DeleteSurroundingTextInCodePointsCommand(lengthBeforeCursor=$lengthBeforeCursor, lengthAfterCursor=$lengthAfterCursor)"
}
