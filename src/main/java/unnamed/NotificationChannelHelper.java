package unnamed;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

@SuppressLint("InlinedApi")
public final class NotificationChannelHelper {

  /**
   * Works only on API 26 and later, where notification channels exist; on older versions the call
   * does nothing.
   */
  public static void createChannel(
      Context context, String id, int nameResourceId, int descriptionResourceId, int importance) {
    if (MediaUtil.SDK_INT >= 26) {
      NotificationManager notificationManager =
          Checks.checkNotNull(
              (NotificationManager)
                  context.getSystemService(Context.NOTIFICATION_SERVICE));
      NotificationChannelSetup.prepare();
      NotificationChannel notificationChannel =
          NotificationChannelFactory.create(id, context.getString(nameResourceId), importance);
      // 0 means there is no description resource, so the description is left unset.
      if (descriptionResourceId != 0) {
        notificationChannel.setDescription(context.getString(descriptionResourceId));
      }
      notificationManager.createNotificationChannel(notificationChannel);
    }
  }

}
