package unnamed

/**
 * Start-up ad state of the home screen: started/stopped with the home activity. No ad network is
 * wired in, so the in-app ad is never open.
 */
class ConfigHolder private constructor() {
    var isStarted = false
        private set
    var splashAdPrepared = false
        private set
    var appOpenAdShownAt = 0L
        private set

    fun start() {
        isStarted = true
    }

    fun stop() {
        isStarted = false
        splashAdPrepared = false
    }

    fun prepareSplashAd() {
        splashAdPrepared = true
    }

    fun onAppOpenAdShown() {
        appOpenAdShownAt = System.currentTimeMillis()
    }

    fun isAdOpen(): Boolean = false

    companion object {
        @JvmField
        val instance = ConfigHolder()

        @JvmStatic
        fun getInstance(): ConfigHolder = instance
    }
}
