/*
 * Combines span and paragraph attributes into a new StyledParagraph.
 */
package unnamed

fun create(
    spanStyle: SpanAttributes,
    paragraphStyle: ParagraphAttributes
): StyledParagraph = StyledParagraph(spanStyle, paragraphStyle)
