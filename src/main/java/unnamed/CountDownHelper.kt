package unnamed

import android.os.CountDownTimer

/** A countdown of [seconds] that can resume from the time it first started, ticking once a second. */
class CountDownHelper(private val seconds: Long, private val listener: Listener) {

    interface Listener {
        /** [time] is the whole seconds left. */
        fun onTick(time: Long)

        fun onFinish()
    }

    private var timer: CountDownTimer? = null

    /** Runs what is left of the countdown that began at [startTimeMillis]. */
    fun start(startTimeMillis: Long) {
        cancel()
        val left = seconds * 1000 - (System.currentTimeMillis() - startTimeMillis)
        if (left <= 0) {
            listener.onFinish()
            return
        }
        timer = object : CountDownTimer(left, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                listener.onTick(millisUntilFinished / 1000)
            }

            override fun onFinish() {
                listener.onFinish()
            }
        }.start()
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }
}
