/*
 * Declares an interface that can be reset and asked for an integer count.
 */
package unnamed

interface Counter {
    fun reset()
    fun count(): Int
}
