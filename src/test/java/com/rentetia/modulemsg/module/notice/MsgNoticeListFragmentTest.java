package com.rentetia.modulemsg.module.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.modulemsg.model.bean.MsgNoticeBean;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/**
 * The notice list, hosted in the common page as the message centre hosts its lists, shows the user's notices
 * newest first and hands the newest one back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgNoticeListFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theUsersNoticesAreListedNewestFirst() {
        long me = api.seedUser("notice-ada@example.com", "pw");
        long other = api.seedUser("notice-ben@example.com", "pw");
        api.seedNotice(me, "Maintenance tonight", "https://example.com/maintenance");
        api.seedNotice(other, "Not for Ada", "");
        api.seedNotice(me, "New printer profiles", "https://example.com/profiles");
        Session.login("notice-ada@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        CommonActivity.startFromContext(app, "", MsgNoticeListFragment.class, null, -1, false, null, false);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        MsgNoticeListFragment list = (MsgNoticeListFragment) page.getSupportFragmentManager().getFragments().get(0);

        // The list loads through its pull-to-refresh, which runs on the looper's clock.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !list.presenter.getDataList().isEmpty();
        });
        assertEquals(2, list.presenter.getDataList().size());
        assertEquals("New printer profiles", list.presenter.getDataList().get(0).getTitle());
        assertEquals("Maintenance tonight", list.presenter.getDataList().get(1).getTitle());
        // The newest notice goes back to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("New printer profiles", ((MsgNoticeBean) result.getSerializableExtra("msg")).getTitle());
    }
}
