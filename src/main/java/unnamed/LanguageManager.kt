/*
 * Keeps the user's language choice as a language tag in the "languageSetting" preference, whose
 * default is "default", and applies it through AppCompatDelegate. saveLocale writes the tag, or an
 * empty string for null, and then sets the application locales. setLocale and applyLocale both go
 * through saveLocale, and setLocale can also recreate the top activity. getSavedLocale and
 * getAppLocaleStatus read the preference back and compare it with the locales AppCompat currently
 * applies.
 */
package unnamed

import android.app.Activity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import java.util.Locale

/**
 * 标题: 语言管理器
 * <p>
 * 功能描述:
 * 负责管理应用的语言设置，支持跟随系统以及用户手动切换语言。
 * 使用官方 AppCompatDelegate 对多语言进行管理，并将用户所选语言持久化保存。
 * <p>
 * 保存值为 "default" 或空时表示未手动指定语言，此时使用系统/应用当前语言。
 */
object LanguageManager {

    /**
     * Created on first access, so Utils.getApp() must be ready by then.
     */
    val prefs: SharePreferenceUtils<String> by lazy {
        SharePreferenceUtils<String>(Utils.getApp(), "languageSetting", "default", "home")
    }

    /**
     * 获取保存的语言设置
     */
    @JvmStatic
    fun getSavedLocale(): Locale? {
        // Both "default" and "" mean no explicit choice, but they are handled differently below.
        val savedLanguage = prefs.value
        return if (savedLanguage.isNotEmpty() && savedLanguage != "default") {
            Locale.forLanguageTag(savedLanguage)
        } else {
            // 检查系统当前应用的语言设置
            val appLocales = AppCompatDelegate.getApplicationLocales()
            val systemLocale = if (!appLocales.isEmpty) {
                appLocales[0]
            } else null

            // Only "default" is overwritten. An empty value written by saveLocale(null) stays
            // empty, so following the system is never replaced by the current locale.
            if (systemLocale != null && savedLanguage == "default") {
                // 如果系统已经设置了语言，但用户未主动保存，则同步保存
                prefs.value = systemLocale.toLanguageTag()
            }
            systemLocale
        }
    }

    /**
     * 当前已应用语言
     */
    @JvmStatic
    fun getAppLocaleStatus(): Pair<Boolean, Locale?> {
        val appLocales = AppCompatDelegate.getApplicationLocales()
        val currentAppLocale = if (!appLocales.isEmpty) appLocales[0] else null
        val savedLanguage = prefs.value

        // 特殊处理：如果保存的语言与当前不一致，返回true和保存的语言
        if (savedLanguage.isNotEmpty() && savedLanguage != "default") {
            val savedLocale = Locale.forLanguageTag(savedLanguage)
            // Tags are compared as strings. Example: saved "zh-TW" with an empty AppCompat list
            // makes currentAppLocale null, so the result is (true, zh-TW).
            if (currentAppLocale?.toLanguageTag() != savedLanguage) {
                return Pair(true, savedLocale)
            }
        }

        // If the saved value is empty or "default", or it matches the applied locale, the result
        // is (false, null) while AppCompat has a locale and (true, null) when its list is empty.
        return if (currentAppLocale != null) {
            Pair(false, null)
        } else {
            Pair(true, null)
        }
    }

    /**
     * 保存并应用语言设置
     */
    fun saveLocale(locale: Locale?) {
        // A null locale becomes an empty list, which clears the per-app locale.
        val localeList = locale?.let { LocaleListCompat.forLanguageTags(it.toLanguageTag()) }
            ?: LocaleListCompat.getEmptyLocaleList()
        prefs.value = locale?.toLanguageTag() ?: ""
        AppCompatDelegate.setApplicationLocales(localeList)
    }

    /**
     * 解析语言字符串为 Locale
     * 支持 "zh_cn", "zh_tw", "en" 等格式
     */
    fun parseLocale(lang: String): Locale? {
        return try {
            // Only the first underscore splits. "zh_cn" gives Locale("zh", "cn"), "zh_Hant_TW"
            // gives language "zh" with country "Hant_TW", and "en" gives Locale("en"). Any
            // exception returns null.
            val parts = lang.indexOf("_")
            if (parts > -1) {
                // 处理 zh_cn, zh_tw 这样的格式
                val language = lang.substring(0, parts)
                val country = lang.substring(parts + 1)
                Locale(language, country)
            } else {
                // 处理 en 这样的单语言格式
                Locale(lang)
            }
        } catch (e: Exception) {
            null
        }
    }

    /** Saves and applies [locale] (null follows the system); with [restart] the top activity is rebuilt in it. */
    fun setLocale(locale: Locale?, restart: Boolean) {
        saveLocale(locale)
        // With no top activity, the locale is still saved and applied, but nothing is recreated.
        if (restart) Utils.getTopActivity()?.let { restartActivity(it) }
    }

    fun applyLocale(locale: Locale?) = saveLocale(locale)

    /** Rebuilds [activity] so its texts are read again under the current locale. */
    fun restartActivity(activity: Activity) = activity.recreate()

    @JvmStatic fun currentLanguage(): Int = LanguageHelper.getLanguageType()

    @JvmStatic fun isChinese(): Boolean = LanguageHelper.isChinese()
}
