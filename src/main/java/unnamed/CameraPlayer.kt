package unnamed

/**
 * A floating box that plays one device's camera, in the page or over other apps.
 */
interface CameraPlayer {
    /** Opens the box at the anchor and plays the camera of cameraParam; false when it cannot be shown. */
    fun show(cameraParam: HashMap<String, Any?>, anchorPoint: IntArray): Boolean

    fun onAppBackground(isBack: Boolean)

    fun onDestroy()

    fun close()
}
