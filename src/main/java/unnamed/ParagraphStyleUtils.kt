/*
 * Merges paragraph-level text attributes into a ParagraphStyle and resolves unspecified attributes
 * to concrete defaults. Each packed attribute is compared against its unspecified sentinel through
 * the companion helpers. An unspecified argument, or one equal to the current value, keeps what
 * the receiver has, so mergeParagraphStyle returns the receiver itself when nothing would change.
 * Platform styles are combined by mergePlatformStyle rather than replaced.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

/**
 * Line height that resolveParagraphStyleDefaults substitutes when a style leaves its line height
 * unspecified.
 */
@JvmField
val DefaultLineHeight: Long = TextUnit.Companion.a()

/**
 * 作用：在 ParagraphStyle 上叠加段落级属性（水平对齐、文本方向、行高、缩进、换行规则等）。
 * 功能：1. 短路优化：所有参数均为默认值或与当前属性相同时直接返回 this，避免无谓拷贝；2. 调用 mergePlatformStyle 合并平台段落样式；3. 其余属性取传入值，未指定时沿用当前值，构造新实例返回。
 */
fun ParagraphStyle.mergeParagraphStyle(
    textAlign: Int,
    textDirection: Int,
    lineHeight: Long,
    textIndent: TextIndent?,
    platformStyle: PlatformParagraphStyle?,
    lineHeightStyle: LineHeightStyle?,
    lineBreak: Int,
    hyphens: Int,
    textMotion: TextMotion?
): ParagraphStyle {
    // Every condition must hold for the shortcut. A zero from TextUnit.f marks lineHeight as
    // unspecified. For example, passing only a lineHeight equal to this.lineHeight, with nulls and
    // sentinels everywhere else, returns this; one differing field builds a copy instead.
    if (
        (TextAlign.k(textAlign, TextAlign.Companion.g()) || TextAlign.k(textAlign, this.textAlign)) &&
            (TextUnit.f(lineHeight) == 0L || TextUnit.e(lineHeight, this.lineHeight)) &&
            (textIndent == null || textIndent == this.textIndent) &&
            (TextDirection.j(textDirection, TextDirection.Companion.f()) || TextDirection.j(textDirection, this.textDirection)) &&
            (platformStyle == null || platformStyle == this.platformStyle) &&
            (lineHeightStyle == null || lineHeightStyle == this.lineHeightStyle) &&
            (LineBreak.f(lineBreak, LineBreak.Companion.b()) || LineBreak.f(lineBreak, this.lineBreak)) &&
            (Hyphens.g(hyphens, Hyphens.Companion.c()) || Hyphens.g(hyphens, this.hyphens)) &&
            (textMotion == null || textMotion == this.textMotion)
    ) {
        return this
    }

    // Each packed field falls back to the receiver's value when the argument equals its sentinel.
    // Nullable fields fall back through the elvis operator.
    return ParagraphStyle(
        textAlign = if (TextAlign.k(textAlign, TextAlign.Companion.g())) {
            this.textAlign
        } else {
            textAlign
        },
        textDirection = if (TextDirection.j(textDirection, TextDirection.Companion.f())) {
            this.textDirection
        } else {
            textDirection
        },
        lineHeight = if (TextUnit.f(lineHeight) == 0L) {
            this.lineHeight
        } else {
            lineHeight
        },
        textIndent = textIndent ?: this.textIndent,
        platformStyle = mergePlatformStyle(platformStyle),
        lineHeightStyle = lineHeightStyle ?: this.lineHeightStyle,
        lineBreak = if (LineBreak.f(lineBreak, LineBreak.Companion.b())) {
            this.lineBreak
        } else {
            lineBreak
        },
        hyphens = if (Hyphens.g(hyphens, Hyphens.Companion.c())) {
            this.hyphens
        } else {
            hyphens
        },
        textMotion = textMotion ?: this.textMotion
    )
}

fun ParagraphStyle.mergePlatformStyle(
    other: PlatformParagraphStyle?
): PlatformParagraphStyle? {
    // With no platform style on the receiver, other is returned as is, even when it is null.
    val current = this.platformStyle ?: return other
    if (other == null) {
        return current
    }
    // current.c is called with other only when both styles are present.
    return current.c(other)
}

/**
 * 将 ParagraphStyle 中的段落级属性解析为具体值：未指定的对齐、行高、缩进、换行、连字符与文本动效替换为对应默认值，文本方向根据 [direction] 解析。
 */
fun resolveParagraphStyleDefaults(style: ParagraphStyle, direction: LayoutDirection): ParagraphStyle =
    ParagraphStyle(
        textAlign = if (TextAlign.k(style.textAlign, TextAlign.Companion.g())) TextAlign.Companion.f() else style.textAlign,
        textDirection = TextDirectionUtils.resolve(direction, style.textDirection),
        lineHeight = if (TextUnit.f(style.lineHeight) == 0L) DefaultLineHeight else style.lineHeight,
        textIndent = style.textIndent ?: TextIndent.Companion.a(),
        platformStyle = style.platformStyle,
        lineHeightStyle = style.lineHeightStyle,
        lineBreak = if (LineBreak.f(style.lineBreak, LineBreak.Companion.b())) LineBreak.Companion.a() else style.lineBreak,
        hyphens = if (Hyphens.g(style.hyphens, Hyphens.Companion.c())) Hyphens.Companion.b() else style.hyphens,
        textMotion = style.textMotion ?: TextMotion.Companion.a()
    )
