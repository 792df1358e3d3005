package unnamed

/**
 * True if and only if [matchesRange] holds over the whole of this text.
 */
internal fun AnnotatedText.isWholeRangeMatch(): Boolean = matchesRange(0, length)
