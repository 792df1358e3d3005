package unnamed

import android.os.CountDownTimer
import com.rentetia.baselibrary.model.bean.VerificationType

/**
 * The countdown on a "get code" button. The time the last code of each [VerificationType] was sent is kept for the
 * process, so a page opened again resumes the wait instead of allowing a new code at once.
 */
open class VerifyCountDownTimer(millisInFuture: Long, countDownInterval: Long, private val type: VerificationType) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {}

    /** Starts counting; [isNewCode] true marks a code just sent (the wait starts now), false resumes an earlier wait. */
    fun setEnabled(isNewCode: Boolean) {
        if (isNewCode) startTimes[type] = System.currentTimeMillis()
        start()
    }

    fun setRunning(isNewCode: Boolean) = setEnabled(isNewCode)

    /** Stops ticking; the wait of this type still counts. */
    fun pause() = cancel()

    /** Stops and forgets the wait of this type (the code was used). */
    fun reset() {
        cancel()
        startTimes.remove(type)
    }

    companion object {
        private val startTimes = HashMap<VerificationType, Long>()

        /** When the last code of [type] was sent, 0 if none. */
        @JvmStatic
        fun getStartTime(type: VerificationType): Long = startTimes[type] ?: 0L

        @JvmStatic
        fun remainingOf(type: VerificationType): Long = getStartTime(type)

        /** Whether less than [durationMillis] has passed since the last code of [type]. */
        @JvmStatic
        fun isInInterval(durationMillis: Long, type: VerificationType): Boolean {
            val start = startTimes[type] ?: return false
            return System.currentTimeMillis() - start < durationMillis
        }

        @JvmStatic
        fun isCounting(durationMillis: Long, type: VerificationType): Boolean = isInInterval(durationMillis, type)
    }
}
