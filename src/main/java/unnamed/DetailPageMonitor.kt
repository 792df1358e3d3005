package unnamed

import android.os.SystemClock

/** Times the opening of a detail page: begin() marks the start, elapsed() the time since. */
class DetailPageMonitor private constructor() {
    private var startTime = 0L

    fun begin() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun elapsed(): Long = SystemClock.elapsedRealtime() - startTime

    companion object {
        private val instance = DetailPageMonitor()

        @JvmStatic
        fun getInstance(): DetailPageMonitor = instance
    }
}
