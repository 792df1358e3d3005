/*
 * Declares a one-method callback taking a value, so lambdas can implement it.
 */
package unnamed

fun interface ValueConsumer<T> {
    fun accept(value: T)

}
