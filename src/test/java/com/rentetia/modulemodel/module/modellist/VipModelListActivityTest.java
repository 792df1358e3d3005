package com.rentetia.modulemodel.module.modellist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.didi.drouter.api.DRouter;
import com.rentetia.modulemodel.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/**
 * J20/J21: the members' model list (/model/vipList) tells a user who is not a member what membership gives for model
 * files and offers to open it (the server has no tips of its own here); closing the tips bar hides it.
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(app.getString(R.string.m_model_vip_benefit_model_file_2),
                ((TextView) page.findViewById(R.id.vipTipsTv)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.vipOpenTv).getVisibility());

        page.findViewById(R.id.vipCloseIv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(R.id.vipTipsLayout).getVisibility());
    }
}
