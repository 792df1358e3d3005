/*
 * Mutable builder for SpanTextStyle. Constructor arguments seed private fields; color, size,
 * letter spacing and background default to Unspecified, and the others default to null. Each
 * setter overwrites one field, and build creates a new style from the current values, so one
 * builder can produce several styles. fontFamily and localeList have no setters and can only be
 * set through the constructor.
 */
package unnamed

/**
 * 可变的 [SpanTextStyle] 构建器
 */
class SpanStyleBuilder(
    color: ColorHolder = ColorHolder.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    fontStyle: FontStyles? = null,
    fontSynthesis: FontVariation? = null,
    fontFamily: FontFamily? = null,
    fontFeatureSettings: String? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    baselineShift: BaselineShift? = null,
    textGeometricTransform: TextGeometricTransform? = null,
    localeList: LocaleList2? = null,
    background: ColorHolder = ColorHolder.Unspecified,
    textDecoration: TextDecoration? = null,
    shadow: Shadow? = null,
) {

    /**
     * 颜色
     */
    private var color = color

    /**
     * 字体大小
     */
    private var fontSize = fontSize

    /**
     * 字重
     */
    private var fontWeight = fontWeight

    /**
     * 斜体样式
     */
    private var fontStyle = fontStyle

    /**
     * 字体合成
     */
    private var fontSynthesis = fontSynthesis

    /**
     * 字体族
     */
    private var fontFamily = fontFamily

    /**
     * 字体特征设置
     */
    private var fontFeatureSettings = fontFeatureSettings
    /**
     * Unspecified by default, like fontSize.
     */
    private var letterSpacing = letterSpacing
    private var baselineShift = baselineShift
    private var textGeometricTransform = textGeometricTransform
    /**
     * No setter exists, so this keeps its constructor value for the builder's whole life.
     */
    private var localeList = localeList
    /**
     * Unspecified by default, like color.
     */
    private var background = background
    private var textDecoration = textDecoration
    private var shadow = shadow

    /**
     * Setters do no validation; the last value set before build is the one used.
     */
    fun setBackground(background: ColorHolder) {
        this.background = background
    }

    fun setBaselineShift(baselineShift: BaselineShift?) {
        this.baselineShift = baselineShift
    }

    fun setColor(color: ColorHolder) {
        this.color = color
    }

    fun setFontFeatureSettings(fontFeatureSettings: String?) {
        this.fontFeatureSettings = fontFeatureSettings
    }

    fun setFontSize(fontSize: TextUnit) {
        this.fontSize = fontSize
    }

    fun setFontStyle(fontStyle: FontStyles?) {
        this.fontStyle = fontStyle
    }

    fun setFontSynthesis(fontSynthesis: FontVariation?) {
        this.fontSynthesis = fontSynthesis
    }

    fun setFontWeight(fontWeight: FontWeight?) {
        this.fontWeight = fontWeight
    }

    fun setLetterSpacing(letterSpacing: TextUnit) {
        this.letterSpacing = letterSpacing
    }

    fun setShadow(shadow: Shadow?) {
        this.shadow = shadow
    }

    fun setTextDecoration(textDecoration: TextDecoration?) {
        this.textDecoration = textDecoration
    }

    fun setTextGeometricTransform(textGeometricTransform: TextGeometricTransform?) {
        this.textGeometricTransform = textGeometricTransform
    }

    /**
     * Reads the fields at call time, so reassigning a field afterwards does not change a style
     * that was already built.
     */
    fun build() = SpanTextStyle(
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontStyle = fontStyle,
        fontSynthesis = fontSynthesis,
        fontFamily = fontFamily,
        fontFeatureSettings = fontFeatureSettings,
        letterSpacing = letterSpacing,
        baselineShift = baselineShift,
        textGeometricTransform = textGeometricTransform,
        localeList = localeList,
        background = background,
        textDecoration = textDecoration,
        shadow = shadow
    )


}
