/*
 * Carries a text to commit plus a new cursor position as an EditCommand, buildable from an
 * AnnotatedText or a plain String.
 */
package unnamed

/**
 * Edit command that commits text together with a new cursor position.
 */
class CommitTextCommand(
    val annotatedString: AnnotatedText,
    val newCursorPosition: Int
) : EditCommand {

    val text: String
        get() = annotatedString.text

    constructor(text: String, newCursorPosition: Int) : this(
        AnnotatedText(text),
        newCursorPosition
    )

    /**
     * Equality looks only at the plain text and cursor position, so commands whose annotated
     * strings differ beyond their text still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommitTextCommand) return false
        if (text != other.text) return false
        return newCursorPosition == other.newCursorPosition
    }

    /**
     * Hashes the same two fields that equals compares, so equal commands share a hash.
     */
    override fun hashCode(): Int {
        return text.hashCode() * 31 + newCursorPosition
    }

    override fun toString(): String {
        return "CommitTextCommand(text='$text', newCursorPosition=$newCursorPosition)"
    }
}
