/*
 * One Robolectric test sends a share as one user through PeopleRepository.shareToUser and waits
 * for its success callback. It then signs in as the recipient, opens MsgShareListFragment in the
 * common page and polls the main looper until the presenter's list fills. The single entry must
 * carry the shared title, link and target id.
 */
package com.rentetia.modulemsg.module.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.modulemsg.model.bean.ShareBean;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.PeopleRepository;
import unnamed.ResultCallback2;

/** A link another user shares to the user (the share sheet's people list) reaches the message centre's share list. */
@RunWith(RobolectricTestRunner.class)
public class MsgShareListFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aLinkSharedToTheUserIsListed() {
        long ada = api.seedUser("share-ada@example.com", "pw");
        api.seedUser("share-ben@example.com", "pw");
        // Ben is signed in first, so the share goes from ben to ada, whose id is the recipient
        // argument.
        Session.login("share-ben@example.com", "pw");
        AtomicBoolean sent = new AtomicBoolean();
        // The trailing "42" is the target id asserted at the end, and onError throws, so a failed
        // send raises an AssertionError rather than counting as sent.
        new PeopleRepository().shareToUser(ada, "https://example.com/m/42", "Gear box", "A model for you", "", 1,
                new ResultCallback2<Object>() {
                    @Override public void onSuccess(Object result) { sent.set(true); }
                    @Override public void onError(int code, String msg, Throwable e) { throw new AssertionError(msg); }
                }, "42");
        // The switch to ada waits on sent, so the share exists before her list loads.
        Session.await(sent::get);

        Session.login("share-ada@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();
        CommonActivity.startFromContext(app, "", MsgShareListFragment.class, null, -1, false, null, false);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        MsgShareListFragment list = (MsgShareListFragment) page.getSupportFragmentManager().getFragments().get(0);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !list.presenter.getDataList().isEmpty();
        });
        // Exactly one entry is expected, the one share sent above.
        assertEquals(1, list.presenter.getDataList().size());
        ShareBean share = list.presenter.getDataList().get(0);
        assertEquals("Gear box", share.getTitle());
        assertEquals("https://example.com/m/42", share.getShareUrl());
        assertEquals("42", share.getTargetId());
    }
}
