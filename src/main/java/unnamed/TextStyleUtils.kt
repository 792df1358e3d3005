/*
 * Merges text style attributes. applySpanStyleOverrides lays the specified arguments over a base
 * style and returns the base instance untouched when none would change it. resolveTextStyle fills
 * every unspecified attribute from the top-level defaults. Both treat 16L as an unspecified color
 * or background, and a unit whose pwi.f value is 0 as an unspecified size or spacing.
 */
package unnamed

private val DefaultTextColor: Long = jx2.b.a()
val DefaultFontSize: Long = qwi.c(14)
val DefaultLetterSpacing: Long = qwi.c(0)
val DefaultBackground: Long = jx2.b.d()
/**
 * resolveTextStyle uses this as the fallback foreground style when the span's own is unspecified.
 */
private val DefaultSpanStyle: xui = xui.a.b(DefaultTextColor)

/**
 * Returns [base] with the given non-null and specified values applied, or [base] itself
 * when none of them would change it.
 *
 * A color of 16L and a text unit whose type is 0 count as unspecified.
 */
fun applySpanStyleOverrides(
    base: n0i,
    color: Long,
    brush: vb1?,
    alpha: Float,
    fontSize: Long,
    fontWeight: h67?,
    fontStyle: d67?,
    fontSynthesis: e67?,
    fontFamily: g57?,
    fontFeatureSettings: String?,
    letterSpacing: Long,
    baselineShift: or0?,
    textGeometricTransform: avi?,
    localeList: j0a?,
    background: Long,
    textDecoration: gui?,
    shadow: ceh?,
    platformStyle: dbf?,
    drawStyle: qs5?,
): n0i {
    // The brush must match the base's brush exactly, so a null brush against a base brush still
    // counts as a change. The color is ignored whenever a brush is given, alpha matters only with
    // a brush, and fontFamily is compared by identity rather than equality.
    val isEqual =
        (pwi.f(fontSize) == 0L || pwi.e(fontSize, base.k())) &&
                (brush != null || color == 16L || jx2.m(color, base.t().c())) &&
                (fontStyle == null || fontStyle == base.l()) &&
                (fontWeight == null || fontWeight == base.n()) &&
                (fontFamily == null || fontFamily === base.i()) &&
                (pwi.f(letterSpacing) == 0L || pwi.e(letterSpacing, base.o())) &&
                (textDecoration == null || textDecoration == base.s()) &&
                brush == base.t().e() &&
                (brush == null || alpha == base.t().b()) &&
                (fontSynthesis == null || fontSynthesis == base.m()) &&
                (fontFeatureSettings == null || fontFeatureSettings == base.j()) &&
                (baselineShift == null || baselineShift == base.e()) &&
                (textGeometricTransform == null ||
                        textGeometricTransform == base.u()) &&
                (localeList == null || localeList == base.p()) &&
                (background == 16L || jx2.m(background, base.d())) &&
                (shadow == null || shadow == base.r()) &&
                (drawStyle == null || drawStyle == base.h())
    // An unchanged style is returned without allocating a new one.
    if (isEqual) {
        return base
    }

    // A brush takes precedence, so with a brush present the color argument is discarded.
    val foregroundStyle = if (brush != null) {
        xui.a.a(brush, alpha)
    } else {
        xui.a.b(color)
    }
    // The new foreground style goes through the base's foreground style rather than being used
    // directly.
    val textForegroundStyle = base.t().d(foregroundStyle)
    applyPlatformStyle(base, platformStyle)
    return n0i(
        textForegroundStyle,
        if (pwi.f(fontSize) == 0L) base.k() else fontSize,
        fontWeight ?: base.n(),
        fontStyle ?: base.l(),
        fontSynthesis ?: base.m(),
        fontFamily ?: base.i(),
        fontFeatureSettings ?: base.j(),
        if (pwi.f(letterSpacing) == 0L) base.o() else letterSpacing,
        baselineShift ?: base.e(),
        textGeometricTransform ?: base.u(),
        localeList ?: base.p(),
        if (background == 16L) base.d() else background,
        textDecoration ?: base.s(),
        shadow ?: base.r(),
        null,
        drawStyle ?: base.h()
    )
}

/**
 * Returns platformStyle as given; base is only read.
 */
fun applyPlatformStyle(
    base: n0i,
    platformStyle: dbf?
): dbf? {
    base.q()
    return platformStyle
}

/** Replaces every unspecified attribute of [spanStyle] with its default value. */
fun resolveTextStyle(spanStyle: n0i): n0i {
    spanStyle.q()
    // Each null or unspecified attribute takes its default. For example, a size with unit type 0
    // becomes DefaultFontSize (14), and a background of 16L becomes DefaultBackground.
    return n0i(
        spanStyle.t().a { DefaultSpanStyle },
        if (pwi.f(spanStyle.k()) == 0L) DefaultFontSize else spanStyle.k(),
        spanStyle.n() ?: h67.b.c(),
        d67.c(spanStyle.l()?.i() ?: d67.b.b()),
        e67.e(spanStyle.m()?.m() ?: e67.b.a()),
        spanStyle.i() ?: g57.b.a(),
        spanStyle.j() ?: "",
        if (pwi.f(spanStyle.o()) == 0L) DefaultLetterSpacing else spanStyle.o(),
        or0.b(spanStyle.e()?.h() ?: or0.b.a()),
        spanStyle.u() ?: avi.c.a(),
        spanStyle.p() ?: j0a.c.a(),
        if (spanStyle.d() == 16L) DefaultBackground else spanStyle.d(),
        spanStyle.s() ?: gui.b.c(),
        spanStyle.r() ?: ceh.d.a(),
        null,
        spanStyle.h() ?: ns6.a
    )
}
