package unnamed

import android.os.Handler
import android.os.Looper

/**
 * A timer on the main thread: after start, onTime is called every interval with the number of
 * ticks so far, until cancel (which a callback may call on its first tick to run it once).
 */
class DelayTimer {
    interface Callback {
        fun onTime(number: Long)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var tick: Runnable? = null

    fun start(interval: Long, callback: Callback) {
        cancel()
        var count = 0L
        val runnable = object : Runnable {
            override fun run() {
                count++
                callback.onTime(count)
                if (tick === this) handler.postDelayed(this, interval)
            }
        }
        tick = runnable
        handler.postDelayed(runnable, interval)
    }

    fun cancel() {
        tick?.let { handler.removeCallbacks(it) }
        tick = null
    }
}
