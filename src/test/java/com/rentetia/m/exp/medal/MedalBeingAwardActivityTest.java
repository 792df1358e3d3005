package com.rentetia.m.exp.medal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import com.didi.drouter.api.DRouter;
import com.rentetia.m.exp.R;
import com.rentetia.m.exp.helper.CheckActionTaskHelper;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/**
 * A medal awarded to the signed-in user, looked up on the server by its id and opened on the award page
 * (/exp/medal/award) as the app's task helper opens it, shows its name and description from the server; Wear there
 * makes the user wear it on the server, and the button turns to take it off.
 */
@RunWith(RobolectricTestRunner.class)
public class MedalBeingAwardActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void showsTheAwardedMedalAndWearsIt() {
        long me = api.seedUser("medal-wearer@example.com", "pw");
        int streak = api.seedMedal(10, "Seven-day streak", "Checked in seven days in a row", "");
        api.seedAward(me, streak);
        Session.login("medal-wearer@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<Boolean> opened = new AtomicReference<>();
        new CheckActionTaskHelper().checkTaskAction(host, streak, ok -> {
            opened.set(ok);
            return kotlin.Unit.INSTANCE;
        });
        Session.await(() -> opened.get() != null);
        assertTrue(opened.get());
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MedalBeingAwardActivity.class.getName(), started.getComponent().getClassName());
        MedalBeingAwardActivity page = Robolectric.buildActivity(MedalBeingAwardActivity.class, started).setup().get();

        assertEquals("Seven-day streak", page.viewBinding.medalName.getText().toString());
        assertEquals("Checked in seven days in a row", page.viewBinding.medalDesc.getText().toString());
        assertEquals(page.getString(R.string.m_exp_medal_to_wear), page.viewBinding.wearButton.getText().toString());
        assertEquals(List.of(), api.medalsWorn(me));

        page.viewBinding.wearButton.performClick();
        Session.await(() -> api.medalsWorn(me).contains(streak));
        String takeOff = page.getString(R.string.m_exp_medal_to_unwear);
        Session.await(() -> takeOff.contentEquals(page.viewBinding.wearButton.getText()));
        assertEquals(List.of(streak), api.medalsWorn(me));
    }
}
