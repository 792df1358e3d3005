/*
 * Three Robolectric tests cover the message centre fragment: a follow reaching it from the home
 * page and back, the empty-state text when signed out, and a shared link's row. Each test builds a
 * CommonActivity from the intent the previous step started and takes the fragment at index 0 of
 * its fragment manager. It then advances the main looper inside Session.await until the adapter or
 * view shows the expected state. The first test keeps the home activity's controller, so it can
 * pause home while the centre is open and resume it at the end.
 */
package com.rentetia.modulemsg.module.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.modulemsg.R;
import com.rentetia.modulemsg.model.bean.MsgTypeBean;
import com.rentetia.modulemsg.module.fans.MsgFollowFragment;
import com.rentetia.sdprinter.module.home.MainHomeActivity;
import com.rentetia.sdprinter.module.homepage.HomePageFragment3;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.ApiStandIn;
import standin.Session;
import unnamed.PrivacyManager;
import unnamed.UserSession;

/**
 * A new follower lights the home page's message dot; the message centre, opened from it, shows the follow row by
 * its name with one unread, whose list names the follower; once read, the dot goes out when home shows again. Signed
 * out, it says why it is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgMainFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aNewFollowerReachesTheMessageCentre() {
        long me = api.seedUser("centre-ada@example.com", "pw");
        long bob = api.seedUser("centre-bob@example.com", "pw");
        // seedFollow(bob, me) makes bob a follower of the user; that one follow is the unread
        // count of 1 checked on the follow row.
        api.seedFollow(bob, me);
        Session.login("centre-ada@example.com", "pw");
        PrivacyManager.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);

        ActivityController<MainHomeActivity> homeCtl = Robolectric.buildActivity(MainHomeActivity.class).setup();
        // One second of looper time lets the home page settle before its "tag_home" fragment view
        // is looked up; the dot is then polled because it may turn visible only after later looper
        // work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View head = homeCtl.get().getSupportFragmentManager().findFragmentByTag("tag_home").requireView();
        View dot = head.findViewById(com.rentetia.sdprinter.R.id.msgRedDot);
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idle(); return dot.getVisibility() == View.VISIBLE; });

        // The message icon starts the centre from the home activity, and home is paused so the
        // resume() at the end is a real return to it.
        head.findViewById(com.rentetia.sdprinter.R.id.msgIv).performClick();
        homeCtl.pause();
        CommonActivity centre = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(homeCtl.get()).getNextStartedActivity()).setup().get();
        MsgMainFragment main = (MsgMainFragment) centre.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = main.getRecyclerView();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().isEmpty();  // the empty view counts as an item
        });
        List<?> types = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        // The follow row's position is found by its type rather than assumed; with types [system,
        // follow, …] the loop stops at 1, and with no MSG_FOLLOW row it runs past the end and
        // throws IndexOutOfBoundsException.
        int follow = 0;
        while (((MsgTypeBean) types.get(follow)).getMsgType() != MsgMainFragment.MSG_FOLLOW) follow++;
        // Scrolling to the row and idling makes the RecyclerView lay out a holder for that
        // position, which findViewHolderForAdapterPosition needs to return non-null.
        rows.scrollToPosition(follow);
        shadowOf(Looper.getMainLooper()).idle();
        View row = rows.findViewHolderForAdapterPosition(follow).itemView;
        assertEquals("New followers", ((TextView) row.findViewById(R.id.msgTypeTitle)).getText().toString());
        // The text "1" reflects bob's single follow, and the count view must be visible while that
        // follow is unread.
        assertEquals("1", ((TextView) row.findViewById(R.id.msgTypeNewCountTv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.msgTypeNewCountTv).getVisibility());

        // Tapping the row opens the follower list from the centre, so its intent is taken from the
        // centre's shadow.
        row.findViewById(R.id.msgTypeItem).performClick();
        CommonActivity fans = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        MsgFollowFragment list = (MsgFollowFragment) fans.getSupportFragmentManager().getFragments().get(0);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Both checks are needed, since the adapter can hold items before the RecyclerView has
            // attached any child view to read.
            return list.mAdapter.getItemCount() > 0 && list.getRecyclerView().getChildCount() > 0;
        });
        View fan = list.getRecyclerView().getChildAt(0);
        assertEquals("user" + bob, ((TextView) fan.findViewById(R.id.userNicknameTv)).getText().toString());
        // After the follower list has loaded, idle() lets the centre update; the follow row's
        // count view must then be GONE, meaning opening the list read the follow.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(follow).itemView
                .findViewById(R.id.msgTypeNewCountTv).getVisibility());

        // Resuming home is the point at which the dot must go out; the check polls because the
        // change may land after resume() returns.
        homeCtl.resume();
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idle(); return dot.getVisibility() == View.GONE; });
    }

    /** Signed out, the message centre's load fails and its placeholder says why the list is empty. */
    @Test
    public void signedOutTheMessageCentreSaysWhyItIsEmpty() {
        UserSession.INSTANCE.saveLoginInfo(null, false);  // the login session outlives the other tests
        Application app = RuntimeEnvironment.getApplication();
        // startFromContext with the fragment class opens the centre directly from the application,
        // without the home page or a route.
        CommonActivity.startFromContext(app, "", MsgMainFragment.class, null, -1, false, null, false);
        CommonActivity centre = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        MsgMainFragment main = (MsgMainFragment) centre.getSupportFragmentManager().getFragments().get(0);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TextView tip = main.requireView().findViewById(com.rentetia.baselibrary.R.id.emptyViewText);
            // emptyViewText can be absent until the empty view is inflated, hence the null check
            // before isShown and the text length.
            return tip != null && tip.isShown() && tip.getText().length() > 0;
        });
    }

    @Test
    public void aLinkSharedToTheUserHasItsRowInTheMessageCentre() {
        long cy = api.seedUser("centre-cy@example.com", "pw");
        JsonObject share = new JsonObject();
        share.addProperty("title", "Gear box");
        share.addProperty("linkUrl", "https://example.com/m/42");
        // The share message carries the title and link the centre's share row is expected to
        // summarise.
        api.seedMsg(cy, ApiStandIn.MSG_SHARE, share);
        Session.login("centre-cy@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        CommonActivity.startFromContext(app, "", MsgMainFragment.class, null, -1, false, null, false);
        CommonActivity centre = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        MsgMainFragment main = (MsgMainFragment) centre.getSupportFragmentManager().getFragments().get(0);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !((BaseQuickAdapter<?, ?>) main.getRecyclerView().getAdapter()).getData().isEmpty();
        });
        MsgTypeBean row = null;
        for (Object t : ((BaseQuickAdapter<?, ?>) main.getRecyclerView().getAdapter()).getData())
            if (((MsgTypeBean) t).getMsgType() == MsgMainFragment.MSG_SHARE) row = (MsgTypeBean) t;
        // One seeded share gives a new count of 1, and the row's latest title is the seeded "Gear
        // box".
        assertEquals(1, row.getNewCount());
        assertEquals("Gear box", row.getLatestTitle());
    }
}
