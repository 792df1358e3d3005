package unnamed

/** What SignHelper reports while it checks and pops up the daily check-in. */
interface SignProgressListener {
    /** The check-in finished; true when it was done (and its dialog shown), false otherwise. */
    fun onResult(success: Boolean)

    /** The streak length of the user, from the check-in popup query. */
    fun playContinueDays(days: Int)

    /** A check-in with a reward is ready: the host shows the sign dialog. */
    fun onShow()
}
