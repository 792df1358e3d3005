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
 * kept from an earlier run signs the requests again once the app starts.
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
}
