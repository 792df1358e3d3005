/*
 * Forwards to createTextIntrinsics, moving placeholders ahead of density and fontFamilyResolver in
 * the argument order.
 */
package unnamed

fun createParagraphIntrinsics(
    text: String,
    style: TextStyle,
    annotations: List<AnnotatedText.AnnotatedRange<out AnnotatedText.Annotation>>,
    density: Density,
    fontFamilyResolver: FontFamilyResolver,
    placeholders: List<AnnotatedText.AnnotatedRange<PlaceholderInfo>>
): TextIntrinsics {
    return createTextIntrinsics(text, style, annotations, placeholders, density, fontFamilyResolver)
}
