package com.rentetia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.push.zh.umeng.MiPushActivity;
import com.rentetia.sdprinter.SplashActivity;
import com.rentetia.sdprinter.module.izone.IZoneActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Session;
import unnamed.AppConfig3;
import unnamed.PrivacyManager;

/** A link or push tap opens a relay (/main/pull through the app's route table, or a vendor push's Umeng one); it hands the payload on to the app's start, which opens the page its link names, and closes. */
@RunWith(RobolectricTestRunner.class)
public class OuterPullActivityTest {

    private OuterPullActivity openPull(Bundle extras) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/main/pull").putExtras(extras).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OuterPullActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(OuterPullActivity.class, started).setup().get();
    }

    @Test
    public void validAndInvalidPayloadsBothCloseTheRelay() {
        Session.startApi();
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        Bundle valid = new Bundle();
        valid.putString("linkType", "2");  // a user's zone
        valid.putString("linkUrl", "{\"userId\":\"42\"}");
        valid.putString("msgId", "m1");
        OuterPullActivity relay = openPull(valid);
        assertTrue(relay.isFinishing());
        Intent start = shadowOf(relay).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> opened = new ArrayList<>();
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) opened.add(i.getComponent().getClassName());
        assertTrue(opened.toString(), opened.contains(IZoneActivity.class.getName()));

        Bundle invalid = new Bundle();
        invalid.putString("msgType", "system");
        assertTrue(openPull(invalid).isFinishing());
    }

    @Test
    public void mallEntranceLinkOpensTheMall() {
        Session.startApi();
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
        Bundle mall = new Bundle();
        mall.putString("linkType", "40");  // the mall entrance
        mall.putString("linkUrl", "{\"tab\":\"1\"}");
        Intent start = shadowOf(openPull(mall)).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> urls = new ArrayList<>();
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) urls.add(i.getStringExtra("key_web_url"));
        assertTrue(urls.toString(), urls.contains(AppConfig3.INSTANCE.getMallUrl(true)));
    }

    /**
     * A tapped vendor push opens the Umeng relay, whose served SDK reads the channel's payload (here as Huawei's
     * hands it on: the agoo message under "extras") and passes its body on; the relay then starts the app as an FCM
     * tap does, and the start opens the page its link names.
     */
    @Test
    public void aTappedVendorPushOpensItsPageThroughTheUmengRelay() {
        Session.startApi();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyManager.getInstance().setAgreed(app, true);
        DRouter.init(app);
        JsonObject extra = new JsonObject();
        extra.addProperty("linkType", "2");  // a user's zone
        extra.addProperty("linkUrl", "{\"userId\":\"42\"}");
        JsonObject body = new JsonObject();
        body.add("extra", extra);
        JsonObject message = new JsonObject();
        message.addProperty("p", app.getPackageName());
        message.addProperty("i", "m2");
        message.addProperty("f", 160);  // the agoo flags: a plain (not encrypted) body
        message.addProperty("b", body.toString());
        JsonArray payload = new JsonArray();
        payload.add(message);
        Intent tap = new Intent(app, MiPushActivity.class).putExtra("extras", payload.toString());

        MiPushActivity relay = Robolectric.buildActivity(MiPushActivity.class, tap).setup().get();
        Session.await(relay::isFinishing);  // the SDK hands the message on from its own thread
        Intent start = shadowOf(relay).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> opened = new ArrayList<>();
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) opened.add(i.getComponent().getClassName());
        assertTrue(opened.toString(), opened.contains(IZoneActivity.class.getName()));
    }
}
