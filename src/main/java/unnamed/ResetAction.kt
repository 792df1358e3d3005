/*
 * Indication that draws only the content, adding no visual effect.
 */
package unnamed

object ResetAction : IndicationInstance {
    override fun ContentDrawScope.drawIndication() {
        drawContent()
    }
}
