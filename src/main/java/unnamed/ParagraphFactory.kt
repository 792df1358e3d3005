package unnamed

/**
 * Creates a paragraph from the given [paragraphIntrinsics].
 *
 * @param maxLines Maximum number of lines drawn for the paragraph
 */
fun createParagraph(
    paragraphIntrinsics: TextIntrinsics,
    maxLines: Int,
    overflow: Int,
    constraints: Long,
): Paragraph {
    // Only AndroidParagraphIntrinsics is accepted; any other TextIntrinsics throws
    // ClassCastException here.
    val androidIntrinsics = paragraphIntrinsics as AndroidParagraphIntrinsics
    return AndroidParagraph(
        androidIntrinsics,
        maxLines,
        overflow,
        constraints
    )
}

/**
 * Creates a paragraph for [text] laid out with the given [style].
 *
 * @param maxLines Maximum number of lines drawn for the paragraph
 */
fun createParagraph(
    text: String,
    style: TextStyle,
    annotations: List<AnnotatedText.AnnotatedRange<out AnnotatedText.Annotation>>,
    placeholders: List<AnnotatedText.AnnotatedRange<PlaceholderInfo>>,
    maxLines: Int,
    overflow: Int,
    constraints: Long,
    density: Density,
    fontFamilyResolver: FontFamily.Resolver,
): Paragraph {
    // Intrinsics are built anew on every call, so laying out the same text again recomputes them.
    val androidIntrinsics = AndroidParagraphIntrinsics(
        text,
        style,
        annotations,
        placeholders,
        fontFamilyResolver,
        density
    )
    return AndroidParagraph(
        androidIntrinsics,
        maxLines,
        overflow,
        constraints
    )
}
