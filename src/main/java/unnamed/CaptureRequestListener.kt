package unnamed

import android.hardware.camera2.CaptureRequest

/**
 * 监听CaptureSession的CaptureRequest。
 */
interface CaptureRequestListener {

    /**
     * 监听拍摄的CaptureRequest
     *
     * @param captureRequest CaptureRequest
     */
    fun onCaptureRequest(captureRequest: CaptureRequest)
}
