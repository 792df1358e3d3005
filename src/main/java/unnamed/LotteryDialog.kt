package unnamed

/**
 * The register-and-win pop-up for users not logged in. Its result code is 0 when the pop-up
 * showed; no lottery is known to this build, so it reports 1 (not shown).
 */
class LotteryDialog(private val onResult: (code: Int) -> Unit) : HomeTask {
    fun start() {
        onResult(1)
    }
}
