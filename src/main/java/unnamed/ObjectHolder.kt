/*
 * Holds the single Default marker object, exposed as default.
 */
package unnamed

internal object ObjectHolder {

    val default: Default = Default

    object Default
}
