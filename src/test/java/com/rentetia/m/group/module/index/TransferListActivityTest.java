package com.rentetia.m.group.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.Gson;
import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.m.group.model.GroupInfoBean;
import com.rentetia.moduleuser.module.follow.TransferListFragment;
import com.rentetia.moduleuser.module.follow.adapter.TransferListAdapter;
import java.time.Duration;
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
 * The owner's transfer page (/group/transferList) lists the group's members other than the owner in the routed
 * member list (/follow/transferList); the member picked becomes the group's owner on the server and the page closes
 * with RESULT_OK. A word typed in the search box narrows the list to the members whose name holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferListActivityTest {
    private final ApiStandIn api = Session.startApi();
    private long ann, bob;
    private String group;

    /** Opens the page as the group page does, with the group's info; returns its member list once loaded. */
    private TransferListFragment open(String groupId, int members) {
        GroupInfoBean info = new Gson().fromJson(
                "{\"id\":\"" + groupId + "\",\"name\":\"Resin club\",\"isOwner\":true,\"userCount\":" + members + "}",
                GroupInfoBean.class);
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        Bundle extras = new Bundle();
        extras.putSerializable("CircleInfo", info);
        DRouter.build("/group/transferList").putExtras(extras).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TransferListActivity.class.getName(), started.getComponent().getClassName());
        TransferListActivity page = Robolectric.buildActivity(TransferListActivity.class, started).setup().get();
        // The routed fragment is added while the page starts.
        TransferListFragment list = (TransferListFragment) page.getSupportFragmentManager().findFragmentByTag("transferList");
        assertNotNull(list);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !names(list).isEmpty();
        });
        return list;
    }

    private static List<String> names(TransferListFragment list) {
        List<String> out = new ArrayList<>();
        for (SimpleUserInfo u : ((TransferListAdapter) list.getRecyclerView().getAdapter()).getData()) out.add(u.getNickName());
        return out;
    }

    /** A group of the signed-in owner with two more members, Ann and Bob. */
    private void seedGroupOfThree(String name) {
        long owner = api.seedUser(name + "-owner@example.com", "pw");
        ann = api.seedUser(name + "-ann@example.com", "pw");
        bob = api.seedUser(name + "-bob@example.com", "pw");
        group = api.seedGroup(owner, "Resin club", "resin prints");
        api.seedGroupMember(group, ann);
        api.seedGroupMember(group, bob);
        Session.login(name + "-owner@example.com", "pw");
    }

    @Test
    public void ownerPicksAMemberWhoGetsTheGroup() {
        seedGroupOfThree("transfer");
        TransferListFragment list = open(group, 3);
        assertEquals(List.of("user" + ann, "user" + bob), names(list));

        // Ann's row, as the list lays it out, picked with a tap.
        RecyclerView rows = list.getRecyclerView();
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        assertEquals("user" + ann, ((TextView) row.itemView.findViewById(com.rentetia.moduleuser.R.id.userNicknameTv)).getText().toString());
        row.itemView.performClick();
        Activity page = list.requireActivity();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.isFinishing();
        });
        assertEquals(ann, api.groupOwner(group));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void theSearchWordNarrowsTheMembers() {
        seedGroupOfThree("transfer-search");
        TransferListFragment list = open(group, 3);
        EditText search = list.requireActivity().findViewById(com.rentetia.baselibrary.R.id.searchKeywordText);
        search.setText("user" + bob);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return names(list).equals(List.of("user" + bob));
        });
    }
}
