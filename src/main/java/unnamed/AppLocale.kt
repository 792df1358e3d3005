/*
 * Wraps a Locale, built directly or from a language tag, and compares, hashes and prints instances
 * by their language tag.
 */
package unnamed

import java.util.Locale

class AppLocale(val locale: Locale) {
    constructor(languageTag: String) : this(SchedulerHolder.dispatcher.parseLanguageTag(languageTag))

    fun toLanguageTag(): String = LocaleTags.toLanguageTag(locale)

    companion object {

    }

    /**
     * Two instances are equal when their language tags match, even if they wrap different Locale
     * objects, which keeps equality in line with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is AppLocale) {
            return false
        }
        return if (this === other) {
            true
        } else toLanguageTag() == other.toLanguageTag()
    }

    override fun hashCode(): Int {
        return toLanguageTag().hashCode()
    }

    override fun toString(): String {
        return toLanguageTag()
    }
}
