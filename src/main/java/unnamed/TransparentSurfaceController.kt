/*
 * Sets up a SurfaceView for translucent drawing above its window and tracks whether the surface
 * exists. The init block sets the pixel format and z-order, then registers a callback that sets
 * surfaceReady on create and clears it on destroy, and size changes are ignored.
 */
package unnamed

import android.graphics.PixelFormat
import android.view.SurfaceHolder
import android.view.SurfaceView

class TransparentSurfaceController(
    val surfaceView: SurfaceView,
) : SurfaceCallbackProvider {
    val surfaceHolder: SurfaceHolder = surfaceView.holder

    var surfaceReady: Boolean = false
        private set

    init {
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT)
        surfaceView.setZOrderOnTop(true)
        surfaceHolder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceReady = true
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceReady = false
            }
        })
    }
}
