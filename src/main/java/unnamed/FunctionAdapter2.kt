/*
 * Wraps a lambda as a ThrowingFunction2, passing apply straight through.
 */
package unnamed

class FunctionAdapter2(private val function: (Any?) -> Any?) : ThrowingFunction2 {
    override fun apply(t: Any?): Any? {
        return function(t)
    }
}
