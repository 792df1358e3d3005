/*
 * Supplies the app key as a constant string through a singleton.
 */
package unnamed

object AppKeyHolder {
    fun getAppKey(): String {
        return "YOUR_APP_KEY"
    }
}
