package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.push.library.PushType

/**
 * Notification channels of the push messages by category, and the app's distribution channel.
 */
object ChannelHelper {

    /** (channel id, channel name) of a push category; an unknown or blank category uses OTHER. */
    fun getChannelIdPair(context: Context, category: String?): Pair<String, String> {
        val type = PushType.values().firstOrNull { it.v == category } ?: PushType.OTHER
        val channel = NotificationChannelHelper.getChannels(context).firstOrNull { it.first == type.channelId }
        return Pair(type.channelId, channel?.second ?: type.channelId)
    }

    /** The channel of a push category, created with its name and description on first use. */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannel(context: Context, category: String?): NotificationChannel {
        val (id, name) = getChannelIdPair(context, category)
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.getNotificationChannel(id)?.let { return it }
        val description = NotificationChannelHelper.getChannels(context).firstOrNull { it.first == id }?.third ?: ""
        NotificationChannelHelper.createChannel(id, name, description, nm)
        return nm.getNotificationChannel(id)
    }

    fun getChannel(): String = ExtendedRetrofitClient.getAppChannel()
}
