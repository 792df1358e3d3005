package unnamed

/**
 * A rotary scroller event.
 */
class RotaryScrollEvent(
    /**
     * The change in scroll value along the vertical axis.
     */
    val verticalScrollPixels: Float,

    /**
     * The change in scroll value along the horizontal axis.
     */
    val horizontalScrollPixels: Float,

    /**
     * The timestamp of this event, in milliseconds.
     */
    val uptimeMillis: Long,

    /**
     * Identifier of the input device which this event came from.
     */
    val inputDeviceId: Int
) {
    /**
     * Floats compare with ==, so 0.0 equals −0.0 and a NaN field never matches.
     */
    override fun equals(other: Any?): Boolean =
        other is RotaryScrollEvent &&
            other.verticalScrollPixels == verticalScrollPixels &&
            other.horizontalScrollPixels == horizontalScrollPixels &&
            other.uptimeMillis == uptimeMillis &&
            other.inputDeviceId == inputDeviceId

    /**
     * Combines the fields in declaration order with a multiplier of 31.
     */
    override fun hashCode(): Int =
        ((verticalScrollPixels.hashCode() * 31 + horizontalScrollPixels.hashCode()) * 31 +
            uptimeMillis.hashCode()) * 31 + inputDeviceId.hashCode()

    /**
     * inputDeviceId is printed under the label deviceId.
     */
    override fun toString(): String =
        "RotaryScrollEvent(verticalScrollPixels=$verticalScrollPixels," +
            "horizontalScrollPixels=$horizontalScrollPixels,uptimeMillis=$uptimeMillis," +
            "deviceId=$inputDeviceId)"
}
