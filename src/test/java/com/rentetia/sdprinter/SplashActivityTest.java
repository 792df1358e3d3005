package com.rentetia.sdprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.rentetia.modulecloudslice.module.gocde.detail.GCodeRenderActivity;
import com.rentetia.sdprinter.module.home.MainHomeActivity;
import com.rentetia.sdprinter.module.protocol.ProtocolFragment;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.UserSession;
import unnamed.PrivacyManager;

/**
 * J01-J02: the launcher shows the privacy consent first; agreeing records it and opens the home screen. J07: a login
 * kept from an earlier run signs the requests again once the app starts. J04: deep links, app links and shared files
 * open the splash, and a file opened with no other page of the app open reaches home, which hands a G-code to the page
 * that imports it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void agreeingToTheProtocolOpensHome() {
        Session.startApi();
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PrivacyManager.getInstance().isAgreed(app));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ProtocolFragment protocol = (ProtocolFragment) splash.getSupportFragmentManager().findFragmentByTag("protocol");
        assertNotNull("the consent dialog shows on a first start", protocol);
        assertNull("nothing opens before consent", shadowOf(app).peekNextStartedActivity());
        protocol.requireDialog().findViewById(R.id.tvAgree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PrivacyManager.getInstance().isAgreed(app));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aStoredLoginSignsTheRequestsAfterAStart() {
        ApiStandIn api = Session.startApi();
        api.seedUser("splash-erin@example.com", "secret123");
        Session.login("splash-erin@example.com", "secret123");
        String token = UserSession.INSTANCE.getTokenInfo().getToken();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyManager.getInstance().setAgreed(app, true);
        UserSession.INSTANCE.clear(); // what a new process holds in memory

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(token, new AppWebBridge(app).getToken());
    }

    @Test
    public void linksAndASharedFileReachTheApp() {
        Session.startApi();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyManager.getInstance().setAgreed(app, true);
        for (String link : new String[] {"demoapp://app.example/open?type=2&userId=7", "https://www.app.example/open?type=2&userId=7"}) {
            Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            assertEquals(link, SplashActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        }
        Intent file = new Intent(Intent.ACTION_VIEW).setPackage(app.getPackageName())
                .setDataAndType(android.net.Uri.parse("content://files/benchy.gcode"), "application/octet-stream");
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(file, 0).activityInfo.name);

        Robolectric.buildActivity(SplashActivity.class, file).setup();  // the splash is the only activity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(file.getData(), home.getData());
        // home hands the G-code to its layer preview, which imports it from the uri
        MainHomeActivity main = Robolectric.buildActivity(MainHomeActivity.class, home).setup().get();
        Intent preview = shadowOf(main).getNextStartedActivity();
        if (preview.getComponent() == null) preview = shadowOf(main).getNextStartedActivity();  // past the notification permission's request
        assertEquals(GCodeRenderActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(file.getData(), preview.getParcelableExtra("model_path_uri"));
    }
}
