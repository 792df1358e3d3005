/*
 * Interface whose defaultValue returns null unless an implementer overrides it.
 */
package unnamed

interface DefaultValueProvider {
    fun defaultValue(): Any? = null
}
