/*
 * A single Robolectric test for the group picker. It seeds a user who owns one group, has joined a
 * second group that allows comments, and is outside a third. It signs that user in, opens
 * /group/pick through the router, then taps rows through the adapter's listener. Only the user's
 * two groups may be listed. A tap on the group without isAllowComment shows a toast and leaves the
 * page open; a tap on the allowed group finishes the page with RESULT_OK and the group serialized
 * under "groupInfo".
 */
package com.rentetia.m.group.module.grouplist.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.m.group.R;
import com.rentetia.m.group.model.GroupInfoBean;
import com.rentetia.m.group.module.grouplist.adapter.GroupListAdapter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.Session;

/**
 * The group picker (/group/pick) lists the groups the user is in; a group that takes posts is handed back as
 * groupInfo, one that does not is refused with the page's tip and the page stays.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPickListActivityTest {
    /**
     * JUnit builds a new test instance for each test, so this seeded api starts afresh each time.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void listsTheUsersGroupsAndHandsBackOneThatTakesPosts() {
        long me = api.seedUser("group-pick@example.com", "pw");
        long other = api.seedUser("group-pick-other@example.com", "pw");
        // "Open club" is owned by the other user; the picking user reaches it only through the
        // membership seeded below.
        String open = api.seedGroup(other, "Open club", "posts welcome");
        JsonObject allow = new JsonObject();
        // isAllowComment true is the field that makes this group pickable; the other groups never
        // set it.
        allow.addProperty("isAllowComment", true);
        api.seedGroupFields(open, allow);
        api.seedGroupMember(open, me);
        // Owned by the picking user but without isAllowComment, so it is listed but refused when
        // tapped.
        api.seedGroup(me, "Closed club", "no posts");
        // Neither owned nor joined by the picking user, so it must not appear.
        api.seedGroup(other, "Not my club", "not joined");
        // Signs in before the page opens, since the list is of the signed-in user's groups.
        Session.login("group-pick@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/group/pick").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupPickListActivity.class.getName(), started.getComponent().getClassName());
        GroupPickListActivity page = Robolectric.buildActivity(GroupPickListActivity.class, started).setup().get();

        // Waits for exactly two items, the owned group and the joined group.
        Session.await(() -> page.presenter.getItems().size() == 2);
        List<String> names = new ArrayList<>();
        for (GroupInfoBean g : page.presenter.getItems()) names.add(g.getName());
        // The expected order puts "Closed club" first. The taps below depend on indexes 0 and 1
        // matching this order.
        assertEquals(List.of("Closed club", "Open club"), names);

        GroupListAdapter adapter = (GroupListAdapter) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter();
        GroupInfoBean closed = page.presenter.getItems().get(0);
        // Calls the adapter's listener directly instead of clicking a row view, so no RecyclerView
        // layout pass is needed.
        adapter.getListener().onItemClick(0, closed);
        // Idles the main looper so work posted by the click, such as the toast, runs before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.m_group_send_no_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        GroupInfoBean picked = page.presenter.getItems().get(1);
        adapter.getListener().onItemClick(1, picked);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The group handed back is read from the result intent and compared with the seeded group
        // by id.
        GroupInfoBean back = (GroupInfoBean) shadowOf(page).getResultIntent().getSerializableExtra("groupInfo");
        assertEquals(open, back.getId());
    }
}
