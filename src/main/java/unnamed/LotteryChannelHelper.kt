package unnamed

/** The lottery (campaign) channel a register page was opened from, given as "id" or "id:name" in the intent. */
object LotteryChannelHelper {

    fun getChannelId(channel: String): String = channel.substringBefore(':')

    fun getChannelName(channel: String): String = channel.substringAfter(':', "")
}
