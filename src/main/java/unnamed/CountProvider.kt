/*
 * Declares a single method through which an implementer reports a count.
 */
package unnamed

interface CountProvider {

    fun getCount():Int
}
