/*
 * Prepares and measures styled text, with all the work done in init. Init resolves typefaces and
 * applies the style to a density-aware paint. It builds the layout text from the spans and
 * placeholders, then wraps that text and the paint in a TextMeasurer whose widths serve as the
 * intrinsic sizes. A resolved typeface that is not fixed-cacheable is wrapped in a
 * FallbackTypeface and chained into typefaceRequest. shouldRelayout turns true once that latest
 * request resolves, or once fallback support becomes available after construction.
 */
package unnamed

import android.graphics.Paint
import android.graphics.Typeface

internal class TextLayoutHolder(
    val text: String,
    val style: TextStyle,
    val annotations: List<AnnotatedText.AnnotatedRange<out AnnotatedText.Annotation>>,
    val placeholders: List<AnnotatedText.AnnotatedRange<PlaceholderInfo>>,
    val fontFamilyResolver: FontFamilyResolver,
    val density: Density,
) : TextIntrinsics {

    val textPaint = DensityTextPaint(
        flags = Paint.ANTI_ALIAS_FLAG,
        density = density.density,
    )

    /**
     * Read once at construction. If the flag turns on later, shouldRelayout reports it instead of
     * this value changing.
     */
    private val useFallback: Boolean =
        TextStyleSupport.supportsFallback(style) && FeatureFlags2.enabledState.value

    private var typefaceRequest: FallbackTypeface? = null

    val paragraph: TextMeasurer

    val fontKey = TextStyleSupport.resolveFontKey(
        cs = style.B(),
        defaultImpliedStyles = style.u(),
    )

    override val minIntrinsicWidth: Float
        get() = paragraph.width

    override val maxIntrinsicWidth: Float
        get() = paragraph.longestLineWidth

    /**
     * For example, if the style supports fallback but the flag was off at construction and is on
     * now, this returns true even with no pending typeface request.
     */
    override val shouldRelayout: Boolean
        get() = typefaceRequest?.isResolved == true ||
            !useFallback && TextStyleSupport.supportsFallback(style) && FeatureFlags2.enabledState.value

    val layoutText: CharSequence

    init {

        val getCachedTypeFace: (
            fontFamily: FontFamily?,
            fontWeight: FontWeight,
            fontStyle: FontStyle,
            fontSynthesis: FontSynthesis
        ) -> Typeface = { fontFamily, weight, style, synthesis ->
            fontFamilyResolver.resolve(
                fontFamily = fontFamily,
                fontWeight = weight,
                fontStyle = style,
                fontSynthesis = synthesis,
            ).let {
                // A fixed-cacheable result is returned directly. Any other result is chained to
                // the previous request and becomes the new typefaceRequest, so that field always
                // holds the latest one.
                if (it is CacheableValue.FixedCacheable) {
                    it.value as Typeface
                } else {
                    FallbackTypeface(
                        it,
                        typefaceRequest
                    ).also { r ->
                        typefaceRequest = r
                    }.typeface
                }
            }
        }

        // The paint must be styled here, before applySpanStyle reads it and before textSize is
        // passed to the builder below.
        TextPaintStyling.applyStyleOption(textPaint, style.E())

        val hintedText = TextPaintStyling.applySpanStyle(
            initialPaint = textPaint,
            textStyle = style.L(),
            getTypeface = getCachedTypeFace,
            density = density,
            hasFontAttributes = annotations.any { it.item is SpanStyle2 }
        )

        // When applySpanStyle returns a span, it is placed first and covers the whole text, from 0
        // to text.length, ahead of the given annotations. For example, two annotations become a
        // list of three. Otherwise the annotations are used unchanged.
        val annotationsToUse = hintedText?.let { hintedTxt ->
            List(annotations.size + 1) { index ->
                if (index == 0) {
                    AnnotatedText.AnnotatedRange(
                        item = hintedTxt,
                        start = 0,
                        end = text.length
                    )
                } else {
                    annotations[index - 1]
                }
            }
        } ?: annotations

        // The same typeface lambda serves as the fallback factory, so typefaces resolved while
        // building the text also update typefaceRequest.
        layoutText = LayoutTextBuilder.build(
            text = text,
            textSize = textPaint.textSize,
            textStyle = style,
            spanStyles = annotationsToUse,
            placeholders = placeholders,
            density = density,
            fallbackFontFactory = getCachedTypeFace,
            shouldHandleFallbackTypeface = useFallback
        )

        paragraph = TextMeasurer(
            text = layoutText,
            paint = textPaint,
            fontKey = fontKey,
        )
    }
}
