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
}
