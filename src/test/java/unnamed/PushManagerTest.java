package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/**
 * Agreeing to the privacy protocol starts push (the overseas app's FCM helper, loaded by name, is asked for a
 * token; this build has no Firebase configuration, so none comes); a token the push SDK reports is bound at the API,
 * and the same token is not bound again.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    private static final String BIND = "api/cxy/v2/common/bindPush";

    private static List<JsonObject> bindsOf(ApiStandIn api, String token) {
        return api.calls(BIND).stream()
                .filter(b -> b.has("pushToken") && b.get("pushToken").getAsString().equals(token))
                .collect(Collectors.toList());
    }

    @Test
    public void tokenFromThePushSdkIsBoundOnce() throws Exception {
        ApiStandIn api = Session.startApi();
        api.seedUser("push-amy@example.com", "pw123456");
        Session.login("push-amy@example.com", "pw123456");
        Application app = RuntimeEnvironment.getApplication();

        PrivacyManager.getInstance().setAgreed(app, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PushManager.Companion.getPushToken().isEmpty());

        // What the helper's token callback hands PushManager once the SDK has a token.
        PushManager.Companion.getInstance().onSuccess("fcm-token-1");
        Session.await(() -> bindsOf(api, "fcm-token-1").size() == 1);
        JsonObject bind = bindsOf(api, "fcm-token-1").get(0);
        assertFalse(bind.get("isUnbind").getAsBoolean());
        assertFalse(bind.get("deviceId").getAsString().isEmpty());

        PushManager.Companion.getInstance().onSuccess("fcm-token-1");
        PushManager.Companion.getInstance().onSuccess("fcm-token-2");
        Session.await(() -> bindsOf(api, "fcm-token-2").size() == 1);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bindsOf(api, "fcm-token-1").size());
        assertEquals("fcm-token-2", PushManager.Companion.getPushToken());
    }
}
