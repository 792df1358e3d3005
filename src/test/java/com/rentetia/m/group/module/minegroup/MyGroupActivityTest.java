package com.rentetia.m.group.module.minegroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.didi.drouter.api.DRouter;
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment;
import com.rentetia.m.group.R;
import com.rentetia.m.group.model.GroupInfoBean;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/**
 * J52: my groups (/group/myCircle) opens on the groups the user joined but did not create; its second tab lists the
 * groups the user created. Leaving a joined group takes it off the list and out of the group on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGroupActivityTest {
    private final ApiStandIn api = Session.startApi();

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
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineGroupListFragment && f.isResumed() && f.getUserVisibleHint()) {
                MineGroupListFragment list = (MineGroupListFragment) f;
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
        long me = api.seedUser("my-groups@example.com", "pw");
        long other = api.seedUser("my-groups-other@example.com", "pw");
        api.seedGroup(me, "My own club", "made by me");
        String joined = api.seedGroup(other, "Joined club", "made by another");
        api.seedGroup(other, "Someone else's club", "not mine");
        api.seedGroupMember(joined, me);
        Session.login("my-groups@example.com", "pw");

        MyGroupActivity page = open();
        Session.await(() -> shownList(page) != null);
        assertEquals(List.of("Joined club"), names(shownList(page)));

        QMUISmoothTagSegment tabs = page.findViewById(R.id.tabSegment);
        tabs.selectTab(1);
        Session.await(() -> shownList(page) != null && names(shownList(page)).contains("My own club"));
        assertEquals(List.of("My own club"), names(shownList(page)));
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
        list.presenter.toggleJoin(list.presenter.getGroupList().get(0));
        Session.await(() -> list.presenter.getGroupList().isEmpty());
        assertFalse(api.isGroupMember(joined, me));
    }
}
