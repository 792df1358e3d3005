package unnamed

/** What the "My" tab hears about the daily check-in: the streak and points, then whether today is done. */
interface CheckInListener {
    /** The user's consecutive check-in days and current points. */
    fun onCheckInInfo(consecutiveSuccessDays: Int, currentPoints: Int)

    /** Whether the user has already checked in today. */
    fun onCheckInResult(isCheckedIn: Boolean)

    /** The check-in popup is about to show. */
    fun onShow()
}
