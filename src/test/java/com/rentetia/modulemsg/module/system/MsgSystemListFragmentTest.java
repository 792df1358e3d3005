/*
 * Two Robolectric tests cover the system message list. The first seeds a system message whose
 * targetType is the model index and whose targetId is a seeded model. It opens the list in the
 * common page with msgType in its arguments, waits for a bound row, then taps it and checks the
 * model page intent. The second opens the list only through JumpRouter.jumpByLink and checks that
 * the fragment took its message type from the link's tab parameter.
 */
package com.rentetia.modulemsg.module.system;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.modulemodel.module.modeldetail.ModelInfoActivity;
import com.rentetia.modulemsg.R;
import java.time.Duration;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.JumpRouter;

/**
 * The system messages, hosted in the common page as the message centre opens its system row, list a message
 * about the user's model under its title; a tap on it opens that model. A message link (type 54) opens the list of
 * its tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgSystemListFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aMessageAboutAModelOpensIt() {
        long me = api.seedUser("system-ada@example.com", "pw");
        String model = api.seedModel(me, "Gear box", "gears");
        JsonObject msg = new JsonObject();
        msg.addProperty("title", "Your model passed review");
        msg.addProperty("content", "Gear box is now public");
        // targetType and targetId steer the tap: with the model index and this model's id, the tap
        // must open ModelInfoActivity with that id.
        msg.addProperty("targetType", MsgIndex.MSG_MODEL.getIndex());
        msg.addProperty("targetId", model);
        api.seedMsg(me, ApiStandIn.MSG_SYSTEM, msg);
        Session.login("system-ada@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        // msgType in the arguments selects which message kind the list loads, and must match the
        // kind the message was seeded under.
        args.putInt("msgType", ApiStandIn.MSG_SYSTEM);
        CommonActivity.startFromContext(app, "System", MsgSystemListFragment.class, args, -1, false, null, false);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        MsgSystemListFragment list = (MsgSystemListFragment) page.getSupportFragmentManager().getFragments().get(0);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The RecyclerView can have children before a message row is bound, so the check also
            // requires the title view in the first child.
            return list.getRecyclerView().getChildCount() > 0
                    && list.getRecyclerView().getChildAt(0).findViewById(R.id.msgTitleTv) != null;
        });
        View row = list.getRecyclerView().getChildAt(0);
        assertEquals("Your model passed review", ((TextView) row.findViewById(R.id.msgTitleTv)).getText().toString());

        // The click goes to msgMainLayout, and the started intent is read from the page's shadow
        // because the list starts it from its activity.
        row.findViewById(R.id.msgMainLayout).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ModelInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(model, opened.getStringExtra("aRouterModelId"));
    }

    @Test
    public void aMessageLinkOpensTheListOfItsTab() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // The tab value is passed as a string, yet the fragment found under "/msg/system/list"
        // must report it as the int MSG_SYSTEM.
        JumpRouter.INSTANCE.jumpByLink(app, 54, Map.of("tab", String.valueOf(ApiStandIn.MSG_SYSTEM)), -1, false, null);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        MsgSystemListFragment list = (MsgSystemListFragment) page.getSupportFragmentManager().findFragmentByTag("/msg/system/list");
        assertEquals(ApiStandIn.MSG_SYSTEM, list.getMsgType());
    }
}
