package unnamed

// Process-wide gate: lets a call through only when the interval has passed since the last accepted one.
object Throttle {
    private var lastTimeMillis: Long = 0L

    @JvmStatic
    public fun tryAcquire(intervalMillis: Int = 800): Boolean {
        val now = System.currentTimeMillis()
        // Rejected calls leave the window unchanged; the first call passes because lastTimeMillis
        // starts at 0.
        return if (now - lastTimeMillis >= intervalMillis) {
            lastTimeMillis = now
            true
        } else {
            false
        }
    }

    /** The same gate under the names other screens call it by. */
    val instance: Throttle get() = this
    @JvmStatic fun isValidClick(intervalMillis: Int = 800) = tryAcquire(intervalMillis)
    @JvmStatic fun isClickAllowed(intervalMillis: Int = 800) = tryAcquire(intervalMillis)
    @JvmStatic fun canClick(intervalMillis: Int = 800) = tryAcquire(intervalMillis)
    @JvmStatic fun canClickAfter(intervalMillis: Int) = tryAcquire(intervalMillis)
    @JvmStatic fun allowClick(intervalMillis: Int = 800) = tryAcquire(intervalMillis)
    @JvmStatic fun isAllowed(intervalMillis: Int = 800) = tryAcquire(intervalMillis)
    @JvmStatic fun isNotFastClick(intervalMillis: Int = 800) = tryAcquire(intervalMillis)
    @JvmStatic fun tryPass(intervalMillis: Int = 800) = tryAcquire(intervalMillis)
    @JvmStatic fun canTrigger(view: android.view.View) = tryAcquire()
}

/** Fast-click gates called without a receiver. */
fun isValidClick() = Throttle.tryAcquire()

fun isClickAllowed() = Throttle.tryAcquire()
