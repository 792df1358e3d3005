package unnamed

/**
 * Class to hold image orientation:
 *   - isFlipped: whether the image is flipped
 *   - rotationDegrees: degree of rotation on image
 */
class Orientation2(val isFlipped: Boolean, val rotationDegrees: Int) {

    companion object {
        /**
         * Unflipped with zero rotation. JvmField exposes it to Java as a plain static field.
         */
        @JvmField
        val DEFAULT = Orientation2(false, 0)
    }
}
