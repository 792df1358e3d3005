/*
 * Registers notification channels with the system and builds the list of push channels. Both
 * createChannel overloads do nothing below API 26; otherwise each creates one channel through
 * NotificationManager. getChannels resolves each channel's name and description from string
 * resources and yields string tuples that match the String-based overload's parameters.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;
import com.rentetia.push.library.PushType;
import com.rentetia.push.library.R;
import java.util.ArrayList;
import java.util.List;
import kotlin.Triple;

/**
 * The lint suppression covers constants used only behind the SDK 26 checks.
 */
@SuppressLint("InlinedApi")
public final class NotificationChannelHelper {

  public static void createChannel(
      Context context, String id, int nameResourceId, int descriptionResourceId, int importance) {
    // Notification channels exist only from API 26, so on older versions the call returns without
    // effect.
    if (Util.SDK_INT >= 26) {
      // checkNotNull throws if the system service is unavailable, instead of failing later on a
      // null manager.
      NotificationManager notificationManager =
          Assertions.checkNotNull(
              (NotificationManager)
                  context.getSystemService(Context.NOTIFICATION_SERVICE));
      NotificationChannel notificationChannel =
          new NotificationChannel(id, context.getString(nameResourceId), importance);
      // A resource id of 0 means no description, so the channel keeps none.
      if (descriptionResourceId != 0) {
        notificationChannel.setDescription(context.getString(descriptionResourceId));
      }
      notificationManager.createNotificationChannel(notificationChannel);
    }
  }


  /** The push channels as (id, name, description), one for each channelId that PushType uses. */
  public static List<Triple<String, String, String>> getChannels(Context context) {
    List<Triple<String, String, String>> channels = new ArrayList<>();
    channels.add(new Triple<>(PushType.SOCIAL.getChannelId(), context.getString(R.string.l_push_channel_interactive), context.getString(R.string.l_push_channel_interactive_desc)));
    channels.add(new Triple<>(PushType.RECOMMEND.getChannelId(), context.getString(R.string.l_push_channel_recommend), context.getString(R.string.l_push_channel_recommend_desc)));
    channels.add(new Triple<>(PushType.ACTIVE.getChannelId(), context.getString(R.string.l_push_channel_active), context.getString(R.string.l_push_channel_active_desc)));
    channels.add(new Triple<>(PushType.ACCOUNT.getChannelId(), context.getString(R.string.l_push_channel_account), context.getString(R.string.l_push_channel_account_desc)));
    channels.add(new Triple<>(PushType.DEVICE.getChannelId(), context.getString(R.string.l_push_channel_devices), context.getString(R.string.l_push_channel_devices_desc)));
    channels.add(new Triple<>(PushType.ORDER.getChannelId(), context.getString(R.string.l_push_channel_order), context.getString(R.string.l_push_channel_order_desc)));
    // OTHER is the only entry with an empty description, which the String-based createChannel then
    // leaves unset.
    channels.add(new Triple<>(PushType.OTHER.getChannelId(), context.getString(R.string.l_push_channel_other), ""));
    return channels;
  }

  /** Creates one push channel (API 26 and later) at default importance; an empty description is left unset. */
  public static void createChannel(String id, String name, String description, NotificationManager notificationManager) {
    if (Util.SDK_INT >= 26) {
      NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
      if (!description.isEmpty()) {
        channel.setDescription(description);
      }
      notificationManager.createNotificationChannel(channel);
    }
  }
}
