/*
 * Splits an annotated string into paragraphs by style and builds one die per paragraph from its
 * text slice, merged style and matching placeholders. Intrinsic queries combine those paragraphs.
 * The two baseline values are computed lazily on first read and cached, and the boolean query is
 * true if any paragraph reports true.
 */
package unnamed

internal class ParagraphLayoutIntrinsics(
    annotatedString: rx,
    style: lwi,
    placeholders: List<rx.d<s9f>>,
    density: ui4,
    fontFamilyResolver: g57.b,
) : eie {

    val placeholders: List<rx.d<s9f>>

    val annotatedText: rx

    val lines: List<die>

    /**
     * Maximum of b().c() over all lines, or 0f when there are no lines; computed once without
     * synchronization.
     */
    private val lastBaseline: Float by lazy(LazyThreadSafetyMode.NONE) {
        lines.maxByOrNull { paragraphIntrinsicInfo ->
            paragraphIntrinsicInfo.b().c()
        }?.b()?.c() ?: 0f
    }

    /**
     * Same rule as lastBaseline, but over b().a().
     */
    private val firstBaseline: Float by lazy(LazyThreadSafetyMode.NONE) {
        lines.maxByOrNull { paragraphIntrinsicInfo ->
            paragraphIntrinsicInfo.b().a()
        }?.b()?.a() ?: 0f
    }

    override fun a(): Float = firstBaseline

    override fun b(): Boolean = lines.any { it.b().b() }

    override fun c(): Float = lastBaseline

    init {
        this.annotatedText = annotatedString
        this.placeholders = placeholders
        val baseStyle = style.K()
        val indexedParagraphStyles = sx.i(annotatedString, baseStyle)

        // Each die is given the same two range values, it.h() and it.f(), that cut its text and
        // select its placeholders.
        lines = indexedParagraphStyles.map {
            val annotatedSubSequence = sx.c(annotatedString, it.h(), it.f())
            val paragraphStyle = resolveStyle(it.g(), baseStyle)
            val paragraph = die(
                fie.a(
                    annotatedSubSequence.h(),
                    style.H(paragraphStyle),
                    annotatedSubSequence.b() ?: listOf(),
                    density,
                    fontFamilyResolver,
                    epd.a(placeholders, it.h(), it.f())
                ),
                it.h(),
                it.f()
            )
            paragraph
        }
    }

    private fun resolveStyle(style: iie, defaultStyle: iie): iie {
        // A style whose i() does not match jui.b.f() is used as is.
        if (!jui.j(style.i(), jui.b.f())) return style
        // copy of style that only takes the second attribute from the default style
        return iie.b(style, 0, defaultStyle.i(), 0L, null, null, null, 0, 0, null, 509, null)
    }
}
