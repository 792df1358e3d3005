package unnamed

/** Loads what still stands in the way of deleting the account (started by its page). */
interface CancelLimitPresenter : BaseView2 {
    /** Asks the server again, after the user went to settle one of the limits. */
    fun refreshList()
}
