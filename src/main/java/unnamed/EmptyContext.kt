/*
 * Context holding no keys: a reports every key absent and b always throws IllegalStateException.
 */
package unnamed

object EmptyContext: xid() {
    override fun a(key: tid<*>): Boolean = false
    override fun <T> b(key: tid<T>): T = throw IllegalStateException("")
}
