/*
 * Tests the "my groups" page, which each test opens through its route with open(). shownList scans
 * the page's fragments for the list that is resumed, visible to the user and already holding
 * groups. The tests wait on it with Session.await and read group names through its presenter.
 * signIn logs in and waits until the user's info is loaded from the server before the create
 * button is tapped. Other tests find the empty list's placeholder button by walking the view tree,
 * and leave a group through the presenter, then check membership on the server.
 */
package com.rentetia.m.group.module.minegroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment;
import com.rentetia.m.group.R;
import com.rentetia.libuser.common.LoginConstant;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.m.group.model.GroupInfoBean;
import com.rentetia.m.group.module.create.CircleCreateActivity;
import com.rentetia.m.group.module.find.GroupFindActivity;
import com.rentetia.m.group.module.grouplist.GroupListFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import org.robolectric.shadows.ShadowToast;
import standin.Session;
import unnamed.UserInfoHelper;

/**
 * My groups (/group/myCircle) opens on the groups the user joined but did not create; its second tab lists the
 * groups the user created. Leaving a joined group takes it off the list and out of the group on the server. Create
 * opens the create page while the user may still create groups (the server's groupRemaining) and is refused once
 * they are used up; Go to join on an empty joined tab opens the find page, whose recommend tab lists the groups.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGroupActivityTest {
    private final ApiStandIn api = Session.startApi();

    /**
     * Builds the page from the intent the route started, so the page gets the route's intent as it
     * would in the app, and returns it resumed.
     */
    private MyGroupActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/group/myCircle").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MyGroupActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MyGroupActivity.class, started).setup().get();
    }

    /** The list page the pager shows, once it has loaded groups. */
    private static MineGroupListFragment shownList(MyGroupActivity page) {
        // The pager keeps fragments for both tabs, so only the one resumed and visible to the user
        // counts as shown.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineGroupListFragment && f.isResumed() && f.getUserVisibleHint()) {
                MineGroupListFragment list = (MineGroupListFragment) f;
                // A shown list with no groups yet also yields null, which keeps the callers' waits
                // polling until data arrives.
                if (!list.presenter.getGroupList().isEmpty()) return list;
            }
        }
        return null;
    }

    private static List<String> names(MineGroupListFragment list) {
        List<String> out = new ArrayList<>();
        for (GroupInfoBean g : list.presenter.getGroupList()) out.add(g.getName());
        return out;
    }

    @Test
    public void joinedTabThenCreatedTab() {
        // Two users so that groups made by someone else can be joined or left alone.
        long me = api.seedUser("my-groups@example.com", "pw");
        long other = api.seedUser("my-groups-other@example.com", "pw");
        // Three groups: one the user made, one they join below, one they never join; the joined
        // tab must show only the second.
        api.seedGroup(me, "My own club", "made by me");
        String joined = api.seedGroup(other, "Joined club", "made by another");
        api.seedGroup(other, "Someone else's club", "not mine");
        api.seedGroupMember(joined, me);
        Session.login("my-groups@example.com", "pw");

        MyGroupActivity page = open();
        // The page opens on the joined tab, so the first list shown holds just "Joined club".
        Session.await(() -> shownList(page) != null);
        assertEquals(List.of("Joined club"), names(shownList(page)));

        QMUISmoothTagSegment tabs = page.findViewById(R.id.tabSegment);
        // The wait also needs "My own club", since right after the switch the joined tab's list
        // could still be the one found.
        tabs.selectTab(1);
        Session.await(() -> shownList(page) != null && names(shownList(page)).contains("My own club"));
        assertEquals(List.of("My own club"), names(shownList(page)));
    }

    /** Signs in and loads the user's info from the server, as the app does once logged in. */
    private static void signIn(long me, String email) {
        Session.login(email, "pw");
        // FORCE asks for the info anew; the wait returns only once LoginConstant holds the user's
        // info.
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);
        Session.await(() -> LoginConstant.INSTANCE.getUserInfo() != null);
    }

    @Test
    public void createOpensTheCreatePageUntilTheUsersGroupsAreUsedUp() {
        long me = api.seedUser("my-groups-create@example.com", "pw");
        signIn(me, "my-groups-create@example.com");
        Application app = RuntimeEnvironment.getApplication();
        // The title bar's right layout is the create button; idle() runs the main-thread work its
        // click posts, so the start is recorded.
        open().getTitleBar().getRightLayout().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent create = shadowOf(app).getNextStartedActivity();
        assertEquals(CircleCreateActivity.class.getName(), create.getComponent().getClassName());

        // the groups the user may create are all made
        for (int i = 0; i < 3; i++) api.seedGroup(me, "Club " + i, "mine");
        // Clearing the cached info makes signIn wait for a fresh copy; otherwise its wait would
        // pass at once on the old info, which still counts groups left.
        LoginConstant.INSTANCE.setUserInfo(null);
        signIn(me, "my-groups-create@example.com");
        MyGroupActivity page = open();
        page.getTitleBar().getRightLayout().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Refused: the toast shows the "no more groups" tip.
        assertEquals(page.getString(R.string.m_group_text_circle_dialog_tip_more), ShadowToast.getTextOfLatestToast());
        // The first create intent was already taken above, so null here means the second tap
        // started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The button of the empty list's placeholder on screen ("Go to join"). */
    private static View shownEmptyButton(View v) {
        // Matches on id and on being shown, so a placeholder hidden in a tab that is not on screen
        // is passed over.
        if (v.getId() == com.rentetia.baselibrary.R.id.emptyViewBtn && v.isShown()) return v;
        // Depth-first over the children; the first shown button found is returned.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View b = shownEmptyButton(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        return null;
    }

    @Test
    public void goToJoinOnAnEmptyJoinedTabFindsGroupsToJoin() {
        long me = api.seedUser("my-groups-find@example.com", "pw");
        long other = api.seedUser("my-groups-find-other@example.com", "pw");
        // The only group belongs to another user, so the user's joined tab is empty and shows its
        // placeholder.
        api.seedGroup(other, "Lamp makers", "Moon lamps");
        JsonObject category = new JsonObject();
        category.addProperty("id", "41");
        category.addProperty("name", "Lighting");
        // One category is put in the server's category list for the find page to load.
        api.seedList("api/cxy/category/categoryList", category);
        Session.login("my-groups-find@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();

        MyGroupActivity page = open();
        // The placeholder appears only after the empty list has loaded, so its button is waited
        // for.
        Session.await(() -> shownEmptyButton(page.getWindow().getDecorView()) != null);
        shownEmptyButton(page.getWindow().getDecorView()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupFindActivity.class.getName(), started.getComponent().getClassName());
        GroupFindActivity find = Robolectric.buildActivity(GroupFindActivity.class, started).setup().get();
        // no group is recommended on the server: the recommend tab lists the groups there are
        Session.await(() -> {
            // Polls every resumed group list of the find page for the seeded group; the wait fails
            // if none ever lists it.
            for (Fragment f : find.getSupportFragmentManager().getFragments())
                if (f instanceof GroupListFragment && f.isResumed())
                    for (GroupInfoBean g : ((GroupListFragment) f).presenter.getGroups()) if (g.getName().equals("Lamp makers")) return true;
            return false;
        });
    }

    @Test
    public void leavingAJoinedGroupTakesItOffTheList() {
        long me = api.seedUser("my-groups-leave@example.com", "pw");
        long other = api.seedUser("my-groups-leave-other@example.com", "pw");
        String joined = api.seedGroup(other, "Club to leave", "made by another");
        api.seedGroupMember(joined, me);
        Session.login("my-groups-leave@example.com", "pw");

        MyGroupActivity page = open();
        Session.await(() -> shownList(page) != null);
        MineGroupListFragment list = shownList(page);
        // toggleJoin on a group the user is in leaves it; the list empties locally first, then the
        // server's membership is checked.
        list.presenter.toggleJoin(list.presenter.getGroupList().get(0));
        Session.await(() -> list.presenter.getGroupList().isEmpty());
        assertFalse(api.isGroupMember(joined, me));
    }
}
