package unnamed

import android.view.Choreographer
import android.view.View

/**
 * Holds a list of yet to process [Prefetches][PrefetchRequest]s and executes them at every frame
 * after the draw pass.
 */
internal class FramePrefetchScheduler(private val view: View) :
    PrefetchHandler,
    RememberObserver,
    Runnable,
    Choreographer.FrameCallback {

    /** Instance to capture the current frame time. */
    private val choreographer = Choreographer.getInstance()

    /** The currently scheduled but not yet executed [PrefetchRequest]s. */
    private val requests = MutableVector<PrefetchRequest>(arrayOfNulls(16), 0)

    /** Whether or not we've schedule to process prefetch requests on the next frame */
    private var scheduled = false

    /** Whether or not the Scheduler is started. */
    private var isStarted = false

    /** Time of the last frame. Used to estimate the total frame time for the next frame. */
    private var lastFrameTimeNs = 0L

    init {
        updateFrameInterval(view)
    }

    override fun start() {
        isStarted = true
    }

    override fun stop() {
        isStarted = false
        view.removeCallbacks(this)
        choreographer.removeFrameCallback(this)
    }

    /**
     * Only the first request posts a run. Later ones join the queue until scheduled is cleared
     * again.
     */
    override fun schedule(request: PrefetchRequest) {
        requests.add(request)
        if (!scheduled) {
            scheduled = true
            view.post(this)
        }
    }

    override fun onDetach() {
        /* no-op */
    }

    // Called by the choreographer at the start of a frame
    override fun doFrame(frameTimeNanos: Long) {
        if (isStarted) {
            // The start time of this frame becomes the base of the next deadline. After stop,
            // frames are ignored.
            lastFrameTimeNs = frameTimeNanos
            // Post so the requests run after this frame is drawn.
            view.post(this)
        }
    }

    // Runs pending requests while the current frame still has time left
    override fun run() {
        if (requests.size == 0 || !scheduled || !isStarted || view.windowVisibility != View.VISIBLE) {
            // Clearing the flag lets the next schedule() post again. Queued requests are kept.
            scheduled = false
            return
        }

        // At 60 fps the deadline is the frame start plus 16,666,666 ns.
        val deadline = FrameDeadline(lastFrameTimeNs + frameIntervalNs)

        var resetFrameState = false
        // Keep on processing requests until no free time or no more remaining requests.
        while (requests.size != 0 && !resetFrameState) {
            // When execute returns true, the request needs more time. It stays at the head and the
            // rest wait for the next frame, as they also do once no time is left.
            if (deadline.remainingNs > 0 && !requests[0].execute(deadline)) {

                // Remove processed request
                requests.removeAt(0)
            } else {
                resetFrameState = true
            }
        }

        if (resetFrameState) {
            // Waiting for a frame callback refreshes lastFrameTimeNs before the queue runs again.
            choreographer.postFrameCallback(this)
        } else {
            scheduled = false
        }
    }

    companion object FrameRateHelper {
        /** The estimated interval of a frame. We can't access the display on previews. */
        private var frameIntervalNs: Long = 0

        private fun updateFrameInterval(view: View) {
            // The interval is computed only once and shared by all instances. Edit mode, no
            // display or a rate below 30 Hz falls back to 60 fps. A 120 Hz display gives 8,333,333
            // ns.
            if (frameIntervalNs == 0L) {
                val display = view.display
                /* Assume 60 frames per second if the view is not attached yet. This makes sure
                 all previews are rendered in the exact same way. */
                val fps = if (!view.isInEditMode && display != null && display.refreshRate >= 30f) {
                    display.refreshRate
                } else {
                    60f
                }
                frameIntervalNs = (1_000_000_000 / fps).toLong()
            }
        }
    }

    private class FrameDeadline(val deadlineNs: Long) : Deadline {
        override val remainingNs: Long
            get() = deadlineNs.minus(System.nanoTime()).coerceAtLeast(0)
    }
}
