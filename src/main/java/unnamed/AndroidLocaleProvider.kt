/*
 * Turns language tags into Locales and exposes the system's default locale list as an
 * AppLocaleList. The converted list is cached under a lock and rebuilt whenever the system returns
 * a different LocaleList instance.
 */
package unnamed

import android.os.LocaleList
import android.util.Log
import java.util.Locale

class AndroidLocaleProvider : LocaleResolver {
    @JvmField
    var cachedLocales: AppLocaleList? = null

    @JvmField
    var localeList: LocaleList? = null

    @JvmField
    val cacheLock = SyncLock()

    override fun parseLanguageTag(languageTag: String): Locale {
        val locale = Locale.forLanguageTag(languageTag)
        // Ill-formed tags such as "en_US" yield the undetermined locale; the error is logged, but
        // that locale is still returned.
        if (locale.toLanguageTag() == "und") {
            Log.e(
                LocaleConstants.getLocaleKey(),
                "The language tag $languageTag is not well-formed. Locale is resolved to Undetermined. Note that underscore '_' is not a valid subtag delimiter and must be replaced with '-'."
            )
        }
        return locale
    }

    override val current: AppLocaleList
        get() {
            // Fetched outside the lock; only the identity check and the cache update are guarded.
            val defaultLocale = LocaleList.getDefault()
            return synchronized(cacheLock) {
                val cached = cachedLocales
                // The cache is reused only while the system hands out the same list instance
                if (cached != null && defaultLocale === localeList) {
                    cached
                } else {
                    val size = defaultLocale.size()
                    val locales = ArrayList<AppLocale>(size)
                    for (i in 0 until size) {
                        locales.add(AppLocale(defaultLocale.get(i)))
                    }
                    val result = AppLocaleList(locales)
                    localeList = defaultLocale
                    cachedLocales = result
                    result
                }
            }
        }
}
