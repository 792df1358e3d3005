package unnamed

/** Loads the user's new surprise coupons for the home screen. No ad service serves this build: it reports none. */
class AdLoader(private val onResult: (count: Int) -> Unit) {
    fun start() {
        onResult(0)
    }
}
