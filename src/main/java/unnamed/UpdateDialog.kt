package unnamed

/** The invite-friends pop-up of the home screen. No invitation campaign is known to this build: it reports not shown. */
class UpdateDialog(private val listener: UpdateListener) : HomeTask {
    interface UpdateListener {
        fun onResult(state: Boolean)
    }

    fun start() {
        listener.onResult(false)
    }
}
