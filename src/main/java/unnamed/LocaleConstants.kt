/*
 * Declares one module-internal string constant whose value is "Locale".
 */
package unnamed

internal val LOCALE_KEY: String = "Locale"
