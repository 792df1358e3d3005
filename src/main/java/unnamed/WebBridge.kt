/*
 * Operations for app info, credentials, cookies, opening URLs, showing messages and closing.
 */
package unnamed

interface WebBridge {
    fun getAppInfo(): String
    fun openUrl(url: String): Boolean
    fun showMessage(msg: String)
    fun getToken(): String
    fun close()
    fun getUserId(): String
    fun getCookie(): String
}
