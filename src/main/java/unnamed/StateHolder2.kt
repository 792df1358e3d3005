/*
 * Extends Encoder2 and ElementEncoder with a getter for a DeviceParameterBean.
 */
package unnamed

interface StateHolder2: Encoder2, ElementEncoder {
    fun getStateHolder(): DeviceParameterBean
}
