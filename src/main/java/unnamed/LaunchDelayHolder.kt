package unnamed

/** How long after launch the home screen waits before its deferred start-up work, in ms. */
class LaunchDelayHolder private constructor() {
    var delay = 0L
        private set

    fun setDelay(ms: Long) {
        delay = ms
    }

    companion object {
        val instance: LaunchDelayHolder by lazy { LaunchDelayHolder() }
    }
}
