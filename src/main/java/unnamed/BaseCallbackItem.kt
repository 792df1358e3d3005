/*
 * Abstract Identifiable base: getTypeId returns the mutable typeId field, and getCallback always
 * returns null.
 */
package unnamed

abstract class BaseCallbackItem : Identifiable {

    @JvmField
    var typeId = 0

    override fun getTypeId(): Int  = typeId


    fun getCallback() : Callback? {
        return null
    }
    interface Callback
}
