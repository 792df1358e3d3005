/*
 * Adds device parameter and status accessors to the Decoder and SerialDecoder contracts.
 */
package unnamed

interface DeviceSource : Decoder, SerialDecoder {
    fun getParamState(): DeviceParameterBean
    fun getStatusInfo(): DeviceStatusBean
}
