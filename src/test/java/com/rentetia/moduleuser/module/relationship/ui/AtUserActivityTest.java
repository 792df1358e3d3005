/*
 * Checks the @-picker page against users and follows seeded on the server. open() routes to
 * /follow/at and builds the started page. userIds() reads the ids of the followed-people rows from
 * the fragment's presenter. idle() advances the main looper's clock so the list's delayed loading
 * and search filtering can run. One test binds a row and taps it to check the user handed back;
 * the other types into the search field and checks the narrowed list.
 */
package com.rentetia.moduleuser.module.relationship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.didi.drouter.api.DRouter;
import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.moduleuser.R;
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

/** The @-picker (/follow/at) lists the people the user follows and hands the one picked back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class AtUserActivityTest {
    private final ApiStandIn api = Session.startApi();

    private AtUserActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/follow/at").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Confirms the route maps to this page before building it from the intent.
        assertEquals(AtUserActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AtUserActivity.class, started).setup().get();
    }

    /** The followed people's rows the picker's list holds now, by user id (the recent contacts' rows, which list
     * them too once followed, left aside). */
    private static List<Long> userIds(AtUserActivity page) {
        // The ids come out in the presenter's item order, so the assertions compare exact
        // sequences.
        List<Long> ids = new ArrayList<>();
        for (MultiItemEntity item : page.mFragment.getPresenter32().getItems())
            if (item instanceof SimpleUserInfo && !((SimpleUserInfo) item).isRecommend()) ids.add(((SimpleUserInfo) item).getUserId());
        return ids;
    }

    /**
     * Moves the paused main looper's clock forward, running every task due within millis.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void listsFollowedPeopleAndReturnsThePickedOne() {
        long me = api.seedUser("at-amy@example.com", "pw123456");
        long bob = api.seedUser("at-bob@example.com", "pw123456");
        long carol = api.seedUser("at-carol@example.com", "pw123456");
        api.seedUser("at-dan@example.com", "pw123456");
        // Two follows out of three other users; the fourth user must stay out of the list.
        api.seedFollow(me, bob);
        api.seedFollow(me, carol);
        Session.login("at-amy@example.com", "pw123456");

        AtUserActivity page = open();
        // The list's first page loads through its pull-to-refresh, on the looper's clock.
        Session.await(() -> {
            // Each poll advances the clock 100 ms so the delayed first load can run, until exactly
            // two followed rows are present.
            idle(100);
            return userIds(page).size() == 2;
        });
        // The two must appear in the order their follows were seeded.
        assertEquals(List.of(bob, carol), userIds(page));

        // Carol's row, bound as the list binds it; tapping it picks her.
        List<MultiItemEntity> items = page.mFragment.getPresenter32().getItems();
        // Searches all items, recent-contact rows included, because the adapter indexes the whole
        // list; if the user appeared twice, the last index wins.
        int position = -1;
        for (int i = 0; i < items.size(); i++)
            if (items.get(i) instanceof SimpleUserInfo && ((SimpleUserInfo) items.get(i)).getUserId() == carol) position = i;
        RecyclerView list = page.mFragment.getRecyclerView();
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding the holder through the adapter gives a row with the list's click
        // handlers without relying on layout.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        row.itemView.findViewById(R.id.followLayout).performClick();

        // Picking finishes the page with RESULT_OK and puts the chosen user, serialized, under
        // select_data.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        SimpleUserInfo picked = (SimpleUserInfo) shadowOf(page).getResultIntent().getSerializableExtra("select_data");
        assertEquals(carol, picked.getUserId());
    }

    @Test
    public void aTypedNameNarrowsTheFollowedPeople() {
        long me = api.seedUser("at-eve@example.com", "pw123456");
        long fay = api.seedUser("at-fay@example.com", "pw123456");
        long gil = api.seedUser("at-gil@example.com", "pw123456");
        api.seedFollow(me, fay);
        api.seedFollow(me, gil);
        Session.login("at-eve@example.com", "pw123456");

        AtUserActivity page = open();
        Session.await(() -> {
            idle(100);
            return userIds(page).size() == 2;
        });

        // The search field enters search mode on its first tap; typing filters the loaded people after a pause.
        android.widget.EditText field = page.findViewById(R.id.etSearchContent);
        // The first tap switches to search mode, which empties the followed rows before anything
        // is typed.
        field.performClick();
        assertTrue(userIds(page).isEmpty());
        // A seeded user's name is "user" plus its id, so this text matches only that one user.
        field.setText("user" + gil);
        // 600 ms covers the pause before the filter runs.
        idle(600);
        assertEquals(List.of(gil), userIds(page));
        // Searching narrows the list in place; it doesn't pick anyone or close the page.
        assertTrue(!page.isFinishing());
    }
}
