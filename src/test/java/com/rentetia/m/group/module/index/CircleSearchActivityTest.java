/*
 * Drives the group search page against the test server. It seeds two groups, opens the search
 * route for one group's id, types a word and fires the keyboard's search action. It then waits for
 * the post list fragment the page puts in its container and reads the titles its presenter holds.
 * The seeds are chosen so a wrong filter shows: a matching post in the other group and a
 * non-matching post in the searched group must both stay out.
 */
package com.rentetia.m.group.module.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.didi.drouter.api.DRouter;
import com.rentetia.m.group.R;
import com.rentetia.m.group.model.PostDetailInfo;
import com.rentetia.m.group.module.postlist.PostListFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.BlogListPresenter;

/** Searching a group (/group/search) lists the posts of that group whose text holds the typed word. */
@RunWith(RobolectricTestRunner.class)
public class CircleSearchActivityTest {
    /**
     * Started when the test object is built, so it is ready before the first seed call uses it.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void listsTheMatchingPostsOfTheGroupOnly() {
        // One author owns both groups, so only the group, not the author, can tell the two Benchy
        // posts apart.
        long author = api.seedUser("group-search@example.com", "pw");
        String resin = api.seedGroup(author, "Resin club", "resin");
        String fdm = api.seedGroup(author, "FDM club", "fdm");
        // Two posts hold the word "Benchy", one in each group; only this one, in the searched
        // group, may be listed.
        api.seedGroupPost(author, resin, "Benchy in resin", "crisp layers");
        api.seedGroupPost(author, resin, "Calibration cube", "sizes");
        api.seedGroupPost(author, fdm, "Benchy in PLA", "stringing");

        Application app = RuntimeEnvironment.getApplication();
        // Routing is set up on the application before the route is built, and the route starts its
        // activity through the application, so the started intent is read from the application's
        // shadow.
        DRouter.init(app);
        // The extra carries the id of the group to search in; without it the page has no group to
        // narrow the posts to.
        DRouter.build("/group/search").putExtra("key_common_circle_id", resin).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CircleSearchActivity.class.getName(), started.getComponent().getClassName());
        // The page is built from the very intent the route started, so the group id extra reaches
        // it; setup() brings it to resumed so the search box exists.
        CircleSearchActivity page = Robolectric.buildActivity(CircleSearchActivity.class, started).setup().get();

        EditText keyword = page.findViewById(com.rentetia.baselibrary.R.id.searchKeywordText);
        keyword.setText("Benchy");
        // The search is fired through the editor action, as the keyboard's search key does, after
        // the word is in the box.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // The result list is only put in the container after the search, so the cast below waits
        // for it.
        Session.await(() -> page.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof PostListFragment);
        PostListFragment list = (PostListFragment) page.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        BlogListPresenter presenter = (BlogListPresenter) list.getPresenter();
        // Posts arrive asynchronously; reading the list before it fills would compare an empty
        // list.
        Session.await(() -> !presenter.getPostList().isEmpty());
        List<String> titles = new ArrayList<>();
        for (PostDetailInfo p : presenter.getPostList()) titles.add(p.getPost().getTitle());
        // Exactly one title: the FDM group's Benchy and the resin group's calibration cube must
        // both be left out.
        assertEquals(List.of("Benchy in resin"), titles);
    }
}
