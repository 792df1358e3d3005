/*
 * Plain immutable holder of camera width, height, torch state, id and camera count.
 */
package unnamed

class CameraInfo(
    val width: Double,
    val height: Double,
    val currentTorchState: Int,
    val id: Long,
    val numberOfCameras: Int
)
