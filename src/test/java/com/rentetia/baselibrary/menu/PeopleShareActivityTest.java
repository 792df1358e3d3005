/*
 * Runs the people-share page and the share sheet under Robolectric. It seeds users and follows
 * into an in-process API, logs in through Session, and then reads back both the page's rows and
 * the API calls the page made. The open helper reaches the page through the router, checks the
 * resolved intent, and builds the activity from it. The tests cover a share to one person, the
 * recent-share ordering across two visits, and signed-out failures of both the share and the list
 * load. Each wait goes through Session.await, which polls until its condition holds.
 */
package com.rentetia.baselibrary.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.rentetia.baselibrary.base.NetLiveData;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.ShareMenuDialog;
import unnamed.UserSession;

/** The share sheet's people list (/lib/sharePeople) lists whom the user follows and sends the share to one. */
@RunWith(RobolectricTestRunner.class)
public class PeopleShareActivityTest {
    /**
     * Each test instance starts its own API and records every call made to it. Tests filter those
     * records by path to check what was sent.
     */
    private final ApiStandIn api = Session.startApi();

    /**
     * Routes to the page with a fixed post id, a title and the given share type. It asserts that
     * the router started PeopleShareActivity, then sets the activity up from that exact intent so
     * the extras arrive.
     */
    private PeopleShareActivity open(int shareType) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/lib/sharePeople").putExtra("id", "post-7").putExtra("title", "A benchy")
                .putExtra("shareType", shareType).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PeopleShareActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PeopleShareActivity.class, started).setup().get();
    }

    @Test
    public void listsFollowedPeopleAndSharesToOne() {
        long me = api.seedUser("alice@example.com", "pw");
        long bob = api.seedUser("bob@example.com", "pw");
        api.seedFollow(me, bob);
        Session.login("alice@example.com", "pw");

        PeopleShareActivity page = open(1);
        // The first person is read from index 1, so the wait needs at least two rows.
        Session.await(() -> page.getAdapter().getData().size() >= 2);
        PeopleShareActivity.MySectionEntity person = page.getAdapter().getData().get(1);
        assertEquals(bob, person.t.getUserId());

        // Finishing alone does not prove the share happened. The test also requires RESULT_OK and
        // exactly one share call whose shareUserId is the followed user and whose id is the post
        // id passed by open.
        page.requestShare(person.t.getUserId());
        Session.await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        List<JsonObject> toBob = api.calls("api/cxy/v2/msg/share").stream()
                .filter(c -> c.get("shareUserId").getAsLong() == bob).collect(Collectors.toList());
        assertEquals(1, toBob.size());
        assertEquals("post-7", toBob.get(0).get("id").getAsString());
    }

    /** The share sheet (which a model's share opens) names the followed people in its row of people. */
    @Test
    public void theShareSheetNamesTheFollowedPeople() {
        long me = api.seedUser("sheet-eve@example.com", "pw");
        long bob = api.seedUser("sheet-bob@example.com", "pw");
        api.seedFollow(me, bob);
        Session.login("sheet-eve@example.com", "pw");

        // The sheet opens on a bare activity with a null second argument. It is asked to load
        // people before show, so the row fills in later.
        ShareMenuDialog sheet = new ShareMenuDialog(Robolectric.buildActivity(Activity.class).setup().get(), null);
        sheet.loadPeopleIfEnabled();
        sheet.show();
        RecyclerView people = sheet.findViewById(com.rentetia.baselibrary.R.id.recyclerView3);
        // Idling the main looper inside the wait lets posted adapter updates reach the
        // RecyclerView before its child count is read.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return people.getChildCount() > 0;
        });
        // The followed user shows under the name "user" followed by their id.
        assertEquals("user" + bob, ((TextView) people.getChildAt(0).findViewById(com.rentetia.baselibrary.R.id.tv_name)).getText().toString());
    }

    @Test
    public void theLastSharedToHeadsTheListAboveAllFriends() {
        long me = api.seedUser("dora@example.com", "pw");
        long bob = api.seedUser("bob2@example.com", "pw");
        long cleo = api.seedUser("cleo@example.com", "pw");
        api.seedFollow(me, bob);
        api.seedFollow(me, cleo);
        Session.login("dora@example.com", "pw");
        // The first visit shares to cleo and waits for the page to finish. That makes cleo the
        // recent share seen on the second visit.
        PeopleShareActivity first = open(1);
        Session.await(() -> first.getAdapter().getData().size() >= 3);
        first.requestShare(cleo);
        Session.await(first::isFinishing);

        PeopleShareActivity page = open(1);
        // Four rows are expected: cleo at 1, the all-friends header at 2 and bob at 3. Cleo heads
        // the list even though bob is followed too.
        Session.await(() -> page.getAdapter().getData().size() >= 4);
        List<PeopleShareActivity.MySectionEntity> rows = page.getAdapter().getData();
        assertEquals(cleo, rows.get(1).t.getUserId());
        assertTrue("the all-friends header follows the recent share", rows.get(2).isHeader);
        assertEquals(bob, rows.get(3).t.getUserId());
    }

    @Test
    public void signedOutShareFailsAndTheSheetStays() {
        UserSession.INSTANCE.saveLoginInfo(null, false);  // the login session outlives other tests
        long carol = api.seedUser("carol@example.com", "pw");
        // Share type 0 is used for both signed-out tests. The seeded user is never followed, and
        // no one is logged in.
        PeopleShareActivity page = open(0);
        page.requestShare(carol);
        // The refusal shows only as an Error value on the share live data. The page must then stay
        // open instead of finishing.
        Session.await(() -> page.getViewModel().getShareLiveData().getValue() instanceof NetLiveData.Error);
        assertTrue("the sheet stays open after a refused share", !page.isFinishing());
    }

    /** A people list that fails to load (signed out) stops the pull-to-refresh spinner. */
    @Test
    public void aFailedListLoadStopsTheSpinner() {
        UserSession.INSTANCE.saveLoginInfo(null, false);
        PeopleShareActivity page = open(0);
        Session.await(() -> page.getViewModel().getFriendsLiveData().getValue() instanceof NetLiveData.Error);
        // After the list load fails, the wait passes once the refresh layout is no longer in an
        // opening state.
        Session.await(() -> !page.getBinding().smartRefreshLayout.getState().isOpening);
    }
}
