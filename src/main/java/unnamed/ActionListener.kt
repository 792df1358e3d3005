/*
 * Callback contract reporting user changes, results, an integer state and teardown.
 */
package unnamed

interface ActionListener {
    fun onUserChange(isUser: Boolean)
    fun onResult(isOk: Boolean)
    val state: Int
    fun onDestroy()
}
