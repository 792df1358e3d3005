/*
 * Adapts an indication instance to the handler interface by forwarding its draw call with the
 * current content draw scope.
 */
package unnamed

internal class IndicationDelegate(
    val indicationInstance: IndicationInstance
) : IndicationHandler {
    override fun ContentDrawScope.drawIndication() {
        indicationInstance.draw(this)
    }
}
