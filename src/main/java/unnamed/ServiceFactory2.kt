/*
 * Supplies the LocaleResolver, creating a new AndroidLocaleProvider on every call.
 */
package unnamed

object ServiceFactory {

    @JvmStatic
    fun create(): LocaleResolver {
        return AndroidLocaleProvider()
    }
}
