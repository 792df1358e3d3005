/*
 * Callbacks for a frame-based task: start, per-frame percentage, then end.
 */
package unnamed

interface FrameProgressListener {
    fun onStart()
    fun onProgress(frame: Int, percentage: Double)
    fun onEnd()
}
