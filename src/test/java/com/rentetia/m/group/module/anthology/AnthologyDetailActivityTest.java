package com.rentetia.m.group.module.anthology;

import static org.junit.Assert.assertEquals;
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

/** J53: an anthology opened by its id (/anthology/detail) loads from the server and shows its name. */
@RunWith(RobolectricTestRunner.class)
public class AnthologyDetailActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void showsTheAnthologyLoadedByItsId() {
        long owner = api.seedUser("anthology-owner@example.com", "pw");
        api.seedUser("anthology-reader@example.com", "pw");
        String anthology = api.seedAnthology(owner, "Resin lamps", "Lamps printed in resin");
        Session.login("anthology-reader@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/anthology/detail").putExtra("id", anthology).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AnthologyDetailActivity.class.getName(), started.getComponent().getClassName());
        AnthologyDetailActivity page = Robolectric.buildActivity(AnthologyDetailActivity.class, started).setup().get();

        Session.await(() -> page.getTitleBar().getTitleTv().getText().toString().contains("Resin lamps"));
        assertEquals(1, api.calls("api/cxy/v2/anthology/detail").stream()
                .filter(c -> anthology.equals(c.get("id").getAsString())).count());
    }
}
