/*
 * Opens VipModelListActivity through /model/vipList and checks the membership tips and the list
 * contents. The first test makes no Session.login call and seeds nothing, then reads the tips text
 * and buttons after half a second of main-looper time. The second test seeds one plain model and
 * one isVip model and polls the list found inside the page's nested fragments. names() walks the
 * fragment tree depth-first and returns the first list of names that is not empty.
 */
package com.rentetia.modulemodel.module.modellist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.module.modellist.base.GroupModelListFragment;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/**
 * The members' model list (/model/vipList) tells a user who is not a member what membership gives for model
 * files and offers to open it (the server has no tips of its own here); closing the tips bar hides it. The list
 * holds the members' models only.
 */
@RunWith(RobolectricTestRunner.class)
public class VipModelListActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aNonMemberIsOfferedMembershipAndCanCloseTheOffer() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/model/vipList").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VipModelListActivity.class.getName(), started.getComponent().getClassName());
        VipModelListActivity page = Robolectric.buildActivity(VipModelListActivity.class, started).setup().get();
        // The looper is advanced once by a fixed 500 ms instead of polling, so the tips must be in
        // place within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The text is compared against the resource text itself, so the check follows
        // R.string.m_model_vip_benefit_model_file_2 in whatever locale the test runs under.
        assertEquals(app.getString(R.string.m_model_vip_benefit_model_file_2),
                ((TextView) page.findViewById(R.id.vipTipsTv)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.vipOpenTv).getVisibility());

        // Clicking close must hide the whole tips layout, not just the close icon. idle() runs
        // what the click posted before the visibility is read.
        page.findViewById(R.id.vipCloseIv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(R.id.vipTipsLayout).getVisibility());
    }

    @Test
    public void theListHoldsTheMembersModelsOnly() {
        long author = api.seedUser("viplist-author@example.com", "pw");
        api.seedModel(author, "Open hinge", "free");
        String vip = api.seedModel(author, "Member vase", "members");
        JsonObject fields = new JsonObject();
        // Only the vase gets isVip set, while the hinge keeps its defaults.
        fields.addProperty("isVip", true);
        api.seedModelFields(vip, fields);

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/model/vipList").start(app);
        VipModelListActivity page = Robolectric.buildActivity(VipModelListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<String> names = names(page.getSupportFragmentManager());
            // The check tests membership rather than an exact list, so rows beyond these two don't
            // affect it.
            return names.contains("Member vase") && !names.contains("Open hinge");
        });
    }

    /** The model names of the list inside the filter page the activity hosts. */
    private static List<String> names(FragmentManager fm) {
        // The search is depth-first over the fragment tree. The first GroupModelListFragment found
        // gives the answer, even when its adapter is empty or missing.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof GroupModelListFragment) {
                BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((GroupModelListFragment) f).getRecyclerView().getAdapter();
                // A null adapter gives an empty list, so polling can begin before the list is
                // bound.
                return adapter == null ? List.of() : adapter.getData().stream().filter(m -> m instanceof GroupModelSimpleBean)
                        .map(m -> ((GroupModelSimpleBean<?>) m).getName()).collect(Collectors.toList());
            }
            // A fragment that is not added, or whose subtree yields no names, is passed over, and
            // the search continues with the next fragment.
            List<String> inner = f.isAdded() ? names(f.getChildFragmentManager()) : List.of();
            if (!inner.isEmpty()) return inner;
        }
        return List.of();
    }
}
