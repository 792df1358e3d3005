/*
 * A clickable node that holds a Boolean and, on click, calls onValueChange with the opposite of
 * value. Until the first update(), the base tk2 holds the lambda built in the constructor call,
 * which uses the constructor's arguments. After that it holds _onClick, which reads the current
 * properties. p2 publishes value through c8h.O.
 */
package unnamed

class ToggleableNode(
    var value: Boolean,
    interactionSource: gqd,
    indicationNodeFactory: bw8,
    enabled: Boolean,
    role: ulg,
    onValueChange: (Boolean) -> Unit
) : tk2(
    interactionSource,
    indicationNodeFactory,
    enabled,
    null,
    role,
    { onValueChange(!value) }
) {

    // Mutable so update() can swap the callback while _onClick keeps working.
    private var onValueChange: (Boolean) -> Unit = onValueChange

    // Reads the current properties, so it stays valid after update()
    private val _onClick: () -> Unit = { this.onValueChange(!this.value) }

    fun update(
        value: Boolean,
        interactionSource: gqd,
        indicationNodeFactory: bw8,
        enabled: Boolean,
        role: ulg,
        onValueChange: (Boolean) -> Unit
    ) {
        // u7h.b(this) runs only when the value really changes, so repeated updates with the same
        // value skip it.
        if (this.value != value) {
            this.value = value
            u7h.b(this)
        }
        this.onValueChange = onValueChange
        // The same _onClick object is passed on every update, instead of a new lambda each time.
        super.H2(
            interactionSource,
            indicationNodeFactory,
            enabled,
            null,
            role,
            _onClick
        )
    }

    // Publishes the current toggle state on the receiver
    override fun e8h.p2() {
        c8h.O(this, g1j.a(value))
    }
}
