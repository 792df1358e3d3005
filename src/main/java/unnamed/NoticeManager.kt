package unnamed

/** Notices received while the home screen is open; dropped when it goes. */
object NoticeManager {
    private val notices = ArrayList<Any>()

    fun clear() {
        notices.clear()
    }
}
