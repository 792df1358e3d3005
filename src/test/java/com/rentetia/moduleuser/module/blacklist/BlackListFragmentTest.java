/*
 * One Robolectric test blocks two users through BlackListRepository as the signed-in user, then
 * opens the privacy settings through RouteNavigator. It taps the settings' blacklist item to reach
 * BlackListFragment in the common page and checks the order of the presenter's data list. It then
 * removes one user through a row button and checks the server's block list. The block helper waits
 * for the repository callback and fails on an error, so both blocks finish, in order, before the
 * page opens.
 */
package com.rentetia.moduleuser.module.blacklist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.didi.drouter.api.DRouter;
import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.moduleaide.settings.privacy.PrivacySettingActivity;
import com.rentetia.sdprinter.R;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.BlackListRepository;
import unnamed.RouteNavigator;

/**
 * The blacklist (/user/blackList, opened from the privacy settings in the common page) lists the users the
 * signed-in user blocked, last blocked first; a row's remove button unblocks that user on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackListFragmentTest {
    private final ApiStandIn api = Session.startApi();

    /**
     * done stays null until a callback runs, so the await separates no answer yet from true and
     * false; onError records false and the assert then fails.
     */
    private void block(long userId) {
        // As a user's page blocks them.
        AtomicReference<Boolean> done = new AtomicReference<>();
        new BlackListRepository(new CompositeDisposable()).setBlock(userId, true, new unnamed.ResultCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                done.set(true);
            }

            @Override
            public void onError(int code, String msg, Throwable t) {
                done.set(false);
            }
        });
        Session.await(() -> done.get() != null);
        assertEquals(true, done.get());
    }

    @Test
    public void listsTheBlockedUsersAndUnblocksOne() {
        long me = api.seedUser("black-me@example.com", "pw123456");
        long bob = api.seedUser("black-bob@example.com", "pw123456");
        long cid = api.seedUser("black-cid@example.com", "pw123456");
        Session.login("black-me@example.com", "pw123456");
        block(bob);
        // bob is blocked before cid, and the list is expected last blocked first, giving [cid,
        // bob].
        block(cid);

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        RouteNavigator.INSTANCE.openSetting(app);
        PrivacySettingActivity settings = Robolectric.buildActivity(PrivacySettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The settings activity starts the blacklist page from itself, so the next intent is taken
        // from its shadow.
        settings.findViewById(R.id.blacklistItem).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        BlackListFragment list = null;
        // The fragment is searched by type rather than by index; list stays null if no
        // BlackListFragment is present.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) if (f instanceof BlackListFragment) list = (BlackListFragment) f;
        // Both awaits read the size of this reference, passing when it reaches 2 after the load
        // and 1 after the removal.
        List<SimpleUserInfo> shown = list.presenter.getDataList();
        Session.await(() -> shown.size() == 2);
        List<Long> ids = new ArrayList<>();
        for (SimpleUserInfo u : shown) ids.add(u.getUserId());
        assertEquals(List.of(cid, bob), ids);

        View root = page.getWindow().getDecorView();
        // The decor view is measured and laid out at 1080 by 1920 so the RecyclerView creates
        // holders; without a layout pass findViewHolderForAdapterPosition(1) would return null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Position 1 holds bob, since cid is first, and that row's followBtn is the button that
        // unblocks.
        list.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.followBtn).performClick();
        Session.await(() -> shown.size() == 1);
        // The server must then list only cid as blocked by the signed-in user.
        assertEquals(List.of(cid), api.blocked(me));
    }
}
