/*
 * A single Robolectric test that seeds a group and opens /group/info with the group's id under
 * "key_params_group_index". It waits for the name view, then checks the name and description
 * against the seeded values. open() asserts that the route resolves to CircleGroupInfoActivity
 * before building it through create to resume.
 */
package com.rentetia.m.group.module.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.didi.drouter.api.DRouter;
import com.rentetia.m.group.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** A group's info page (/group/info) opened by the group's id loads and shows the group. */
@RunWith(RobolectricTestRunner.class)
public class CircleGroupInfoActivityTest {
    /**
     * A new test instance per test means each test gets freshly seeded data.
     */
    private final ApiStandIn api = Session.startApi();

    private CircleGroupInfoActivity open(String groupId) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // Only the id is passed, so the page must fetch the group itself.
        DRouter.build("/group/info").putExtra("key_params_group_index", groupId).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CircleGroupInfoActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CircleGroupInfoActivity.class, started).setup().get();
    }

    @Test
    public void showsTheGroupLoadedById() {
        long owner = api.seedUser("group-info-owner@example.com", "pw");
        String group = api.seedGroup(owner, "Resin printers", "All about resin");

        CircleGroupInfoActivity page = open(group);
        // The name view may not exist until the group has loaded, so this waits for it. The
        // description is then read without a wait, on the expectation that both are bound
        // together.
        Session.await(() -> page.findViewById(R.id.tvGroupName) != null);
        assertEquals("Resin printers", ((TextView) page.findViewById(R.id.tvGroupName)).getText().toString());
        assertEquals("All about resin", ((TextView) page.findViewById(R.id.tvGroupDesc)).getText().toString());
    }
}
