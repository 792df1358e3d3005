/*
 * Feeds hand-built RemoteMessage objects to the messaging service and inspects what the
 * notification manager holds. message() builds the bundle: a message id, optional notification
 * keys, then the data pairs. One test checks the shown notification and the intent behind a tap on
 * it. The other sends a data-only message and one carrying the uninstall-tracking key, and expects
 * no notification.
 */
package com.rentetia.push.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import com.didi.drouter.api.DRouter;
import com.google.firebase.messaging.RemoteMessage;
import com.rentetia.push.OuterPullActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An FCM message with a notification payload is shown, and tapping it opens the /main/pull relay. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * data is read as key, value pairs, so it needs an even count; e.g. "linkType", "3" puts
     * linkType=3 into the bundle.
     */
    private static RemoteMessage message(boolean withNotification, String... data) {
        Bundle b = new Bundle();
        b.putString("google.message_id", "m1");
        if (withNotification) {
            // gcm.n.e set to "1" marks the bundle as carrying a notification, so the title and
            // body below form its notification part.
            b.putString("gcm.n.e", "1");
            b.putString("gcm.n.title", "Print finished");
            b.putString("gcm.n.body", "Your model is ready");
        }
        for (int i = 0; i < data.length; i += 2) b.putString(data[i], data[i + 1]);
        return new RemoteMessage(b);
    }

    private static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    @Test
    public void notificationMessageIsShownAndOpensThePullRelay() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // setupService creates the service through its lifecycle, so onMessageReceived runs on a
        // created instance.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(message(true, "linkType", "3", "msgType", "x"));

        // Exactly one notification must be posted for this one message.
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Print finished", n.extras.getString(Notification.EXTRA_TITLE));
        // The saved intent is what a tap on the notification would start.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(OuterPullActivity.class.getName(), tap.getComponent().getClassName());
        // linkType arrives as the int 3 although it was sent as the string "3"; msgType "x"
        // arrives as 0.
        assertEquals(3, tap.getIntExtra("linkType", -1));
        assertEquals(0, tap.getIntExtra("msgType", -1));
    }

    @Test
    public void dataOnlyAndUninstallTrackingMessagesShowNothing() {
        DRouter.init(RuntimeEnvironment.getApplication());
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(message(false, "linkType", "3"));
        // This message has a notification part but carries af-uinstall-tracking, and it is still
        // not shown.
        service.onMessageReceived(message(true, "af-uinstall-tracking", "1"));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
