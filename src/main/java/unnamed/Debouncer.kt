package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Main-thread timer holding one task at a time: start() ticks every period until cancel();
 * debounce() fires once after the delay. A new start, debounce or cancel drops the pending task.
 */
class Debouncer {
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun start(periodMs: Long, callback: DebounceCallback) {
        cancel()
        var count = 0L
        val tick = object : Runnable {
            override fun run() {
                callback.onTick(count++)
                handler.postDelayed(this, periodMs)
            }
        }
        pending = tick
        handler.postDelayed(tick, periodMs)
    }

    fun debounce(delayMs: Long, callback: DebounceCallback) {
        cancel()
        val fire = Runnable {
            pending = null
            callback.onDebounce(0L)
        }
        pending = fire
        handler.postDelayed(fire, delayMs)
    }

    fun debounce(delayMs: Long, callback: Callback) {
        debounce(delayMs, object : DebounceCallback {
            override fun onDebounce(number: Long) = callback.onFire(number)
        })
    }

    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }

    /** number counts the ticks from 0; a debounce fires with 0. */
    interface DebounceCallback {
        fun onTick(number: Long) {}

        fun onDebounce(number: Long) {}
    }

    fun interface Callback {
        fun onFire(value: Long)
    }
}
