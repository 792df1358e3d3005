package com.rentetia.sdprinter.module.izone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.didi.drouter.api.DRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.IzoneHeaderBinding;
import unnamed.RouteNavigator;

/** J59: a user's home page (/user/zone) shows the user's name and numbers from the server; following them from it. */
@RunWith(RobolectricTestRunner.class)
public class IZoneActivityTest {
    private final ApiStandIn api = Session.startApi();

    private IZoneActivity openZone(long userId) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // As an author's name opens it: the app's navigator routes /user/zone with the user's id.
        RouteNavigator.INSTANCE.openUserHome(app, String.valueOf(userId));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IZoneActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(IZoneActivity.class, started).setup().get();
    }

    @Test
    public void showsTheUsersNameAndNumbersAndFollowsThem() {
        long me = api.seedUser("zone-me@example.com", "pw123456");
        long bob = api.seedUser("zone-bob@example.com", "pw123456");
        long carol = api.seedUser("zone-carol@example.com", "pw123456");
        api.seedFollow(carol, bob);
        api.seedFollow(bob, carol);
        Session.login("zone-me@example.com", "pw123456");

        IZoneActivity page = openZone(bob);
        IzoneHeaderBinding header = page.viewBinding.headerViewLayout;
        Session.await(() -> header.nameTv.getText().toString().equals("user" + bob));
        assertEquals("1", header.fansNumTv.getText().toString());
        assertEquals("1", header.followNumTv.getText().toString());

        // Another user's zone offers the follow button; a tap reaches the server.
        header.followBtn.performClick();
        Session.await(() -> api.follows(me).contains(bob));
        assertTrue(api.follows(me).contains(bob));
    }
}
