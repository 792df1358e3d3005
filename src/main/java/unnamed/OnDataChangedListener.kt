/*
 * A single callback with no arguments, so nothing about the change is passed.
 */
package unnamed

interface OnDataChangedListener {
    fun onDataChanged()
}
