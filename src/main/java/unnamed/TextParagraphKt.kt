package unnamed

import kotlin.math.ceil

/**
 * Creates a platform paragraph using the parameters if defined, falling back to the defaults if not
 * defined.
 */
fun createParagraph(
    text: String,
    style: TextStyle,
    constraints: Constraints,
    density: Density,
    fontFamilyResolver: FontFamily.Resolver,
    spanStyles: List<AnnotatedText.AnnotatedRange<SpanStyle2>> = emptyList(),
    placeholders: List<AnnotatedText.AnnotatedRange<PlaceholderInfo>> = emptyList(),
    maxLines: Int = Int.MAX_VALUE,
    overflow: OverflowMode = OverflowMode.Default
): Paragraph = platformParagraph(
    text,
    style,
    spanStyles,
    placeholders,
    maxLines,
    overflow,
    constraints,
    density,
    fontFamilyResolver
)

/**
 * Creates a platform paragraph for the given [paragraphIntrinsics].
 */
fun createParagraphFromIntrinsics(
    paragraphIntrinsics: TextIntrinsics,
    constraints: Constraints,
    maxLines: Int,
    overflow: OverflowMode
): Paragraph {
    // Text and style come from the intrinsics. Only the line limit, overflow and constraints are
    // supplied here.
    return platformParagraphFromIntrinsics(
        paragraphIntrinsics,
        maxLines,
        overflow,
        constraints
    )
}

/**
 * Rounds up before converting, so 10.2f gives 11 and -1.5f gives -1.
 */
fun Float.ceilToInt(): Int = ceil(this).toInt()
