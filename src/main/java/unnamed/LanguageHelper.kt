package unnamed

import com.rentetia.sdprinter.module.setting.bean.LanguageBean
import java.util.Locale

/**
 * The app language as the numeric type the server and the i18n beans use (lang fields, `lang=`
 * query values, `__CXY_OS_LANG_`): 0 English, 1 simplified Chinese, 2 traditional Chinese, then
 * the other supported languages. The language comes from LanguageManager's saved locale, else the
 * system locale.
 */
object LanguageHelper {
    const val EN = 0
    const val ZH = 1
    const val ZH_TW = 2
    const val ES = 5
    const val AR = 12

    /** type to (locale, native name) */
    private val languages: List<Pair<Locale, String>> = listOf(
        Locale.ENGLISH to "English",
        Locale.SIMPLIFIED_CHINESE to "简体中文",
        Locale.TRADITIONAL_CHINESE to "繁體中文",
        Locale.JAPANESE to "日本語",
        Locale.KOREAN to "한국어",
        Locale("es") to "Español",
        Locale.FRENCH to "Français",
        Locale.GERMAN to "Deutsch",
        Locale("pt") to "Português",
        Locale("ru") to "Русский",
        Locale.ITALIAN to "Italiano",
        Locale("tr") to "Türkçe",
        Locale("ar") to "العربية",
    )

    /** Languages whose longer words need medium (15dp) / narrow (12dp) tab spacing. */
    private val mediumSpacing = setOf(5, 6, 8, 10, 11)
    private val narrowSpacing = setOf(7, 9)

    @get:JvmName("instanceValue")
    val instance: LanguageHelper get() = this

    @JvmStatic
    fun getInstance(): LanguageHelper = this

    private fun typeOf(locale: Locale?, fallback: Int): Int {
        if (locale == null) return fallback
        if (locale.language == "zh") {
            val traditional = locale.script == "Hant" || locale.country in setOf("TW", "HK", "MO")
            return if (traditional) ZH_TW else ZH
        }
        val index = languages.indexOfFirst { it.first.language == locale.language }
        return if (index >= 0) index else fallback
    }

    private fun currentLocale(): Locale = runCatching { LanguageManager.getSavedLocale() }.getOrNull() ?: Locale.getDefault()

    @JvmStatic
    fun getCurrentLanguage(isDomestic: Boolean): Int = typeOf(currentLocale(), if (isDomestic) ZH else EN)

    @JvmStatic
    fun getLanguageType(): Int = typeOf(currentLocale(), EN)

    @JvmStatic fun getCurrentLanguage(): Int = getLanguageType()
    @JvmStatic fun currentLanguage(): Int = getLanguageType()
    @JvmStatic fun getLanguage(): Int = getLanguageType()
    @JvmStatic fun getLanguageCode(): Int = getLanguageType()
    @JvmStatic fun languageCode(): Int = getLanguageType()
    @JvmStatic fun currentLanguageCode(): Int = getLanguageType()
    @JvmStatic fun getLanguageId(): Int = getLanguageType()
    @JvmStatic fun getCurrentLang(): Int = getLanguageType()
    @JvmStatic fun currentLang(): Int = getLanguageType()
    @JvmStatic fun getTargetLanguageType(): Int = getLanguageType()

    /** BCP-47 tag of the current app language (e.g. "zh-CN", "en"), as the API paths take it. */
    @JvmStatic fun getLanguageTag(): String = languages[getLanguageType()].first.toLanguageTag()
    /** Language segment of the mobile web pages ("zh", "en", ...). */

    /** Changes whenever the language does, so views cached for another language are rebuilt. */
    @JvmStatic fun getThemeId(): Int = getLanguageType()

    /** (whether a language was chosen in the app, the locale to apply), as LanguageManager keeps it. */
    /** Whether to apply a locale, and which: with no saved choice and no per-app locale, the current one. */
    @JvmStatic fun getLanguageSetting(): Pair<Boolean, Locale?> = LanguageManager.getAppLocaleStatus()
        .let { (apply, locale) -> Pair(apply, locale ?: if (apply) currentLocale() else null) }

    @JvmStatic fun isChinese(): Boolean = getLanguageType() == ZH || getLanguageType() == ZH_TW
    @JvmStatic fun isChineseLanguage(): Boolean = isChinese()
    @JvmStatic fun isCN(): Boolean = getLanguageType() == ZH
    @JvmStatic fun isDefaultLanguage(): Boolean = isChinese()
    @JvmStatic fun isForeignLanguage(): Boolean = !isChinese()
    @JvmStatic fun isOverseasLanguage(): Boolean = !isChinese()
    @JvmStatic fun isEnglish(): Boolean = getLanguageType() == EN
    @JvmStatic fun isSpanish(): Boolean = getLanguageType() == ES
    @JvmStatic fun isRtl(): Boolean = getLanguageType() == AR
    @JvmStatic fun isCompactLanguage(): Boolean = isRtl()

    /** Chinese, Japanese and Korean: no space between words, year before month. */
    @JvmStatic fun isCjkLanguage(): Boolean = getLanguageType() in 1..4
    @JvmStatic fun isYearFirst(): Boolean = isCjkLanguage()

    /** Detailed error texts (such as the space-not-enough tip) are written for Chinese only. */
    @JvmStatic fun isDetailedErrorEnabled(): Boolean = isChinese()

    /** Languages other than Chinese show the short form of long tips. */
    @JvmStatic fun useShortTip(): Boolean = !isChinese()

    @JvmStatic fun usesMediumTabSpacing(): Boolean = getLanguageType() in mediumSpacing
    @JvmStatic fun usesNarrowTabSpacing(): Boolean = getLanguageType() in narrowSpacing
    @JvmStatic fun useMediumTabSpacing(): Boolean = usesMediumTabSpacing()
    @JvmStatic fun isMediumSpacingLocale(): Boolean = usesMediumTabSpacing()
    @JvmStatic fun useSmallTabSpacing(): Boolean = usesNarrowTabSpacing()
    @JvmStatic fun isNarrowSpacingLocale(): Boolean = usesNarrowTabSpacing()
    val isLargeFont: Boolean get() = usesMediumTabSpacing()
    val isSmallFont: Boolean get() = usesNarrowTabSpacing()
    @JvmStatic fun isLargeTabStyle(): Boolean = usesMediumTabSpacing() || usesNarrowTabSpacing()
    @JvmStatic fun isLongTextLanguage(): Boolean = usesMediumTabSpacing() || usesNarrowTabSpacing()
    @JvmStatic fun needWideTitlePadding(): Boolean = isLongTextLanguage()

    /** Language segment of the web pages' paths ("zh", "en", ...); domestic builds fall back to Chinese. */
    @JvmStatic
    fun getWebLanguageCode(isDomestic: Boolean): String =
        (languages.getOrNull(getCurrentLanguage(isDomestic)) ?: languages[EN]).first.language

    @JvmStatic
    fun getLanguageName(type: Int): String = languages.getOrNull(type)?.second ?: languages[EN].second

    @JvmStatic
    fun getLanguageList(): List<LanguageBean> = languages.map { LanguageBean(it.second, it.first) }

    /** Position of the current language in [list], 0 when it is not there. */
    @JvmStatic
    fun getCurrentIndex(list: List<LanguageBean>): Int {
        val type = getLanguageType()
        return list.indexOfFirst { typeOf(it.locale, -1) == type }.coerceAtLeast(0)
    }
}

typealias LanguageManager2 = LanguageHelper
