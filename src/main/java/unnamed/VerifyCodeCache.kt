package unnamed

/** When the last deletion code was sent, so a page opened again within the wait keeps the countdown. */
object VerifyCodeCache {
    private var lastSendTime: Long? = null

    fun getLastSendTime(): Long? = lastSendTime

    fun setLastSendTime(time: Long) {
        lastSendTime = time
    }
}
