/*
 * Draw element that tracks whether it is attached, setting enabled in onAdded, clearing it in
 * onRemoved, and printing as <tail>.
 */
package unnamed

class TailNode : Modifier2.BaseDrawElement() {
var enabled: Boolean = false

    init {
        setChildFlags(0)
    }

    override fun onAdded() {
        enabled = true
    }

    override fun onRemoved() {
        enabled = false
    }

    override fun toString(): String {
        return "<tail>"
    }
}
