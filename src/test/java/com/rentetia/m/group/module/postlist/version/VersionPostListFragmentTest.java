/*
 * Seeds two posts through the API from Session.startApi() and signs in, then opens the route in
 * CommonActivity and reads the page's rows through its presenter's items. It then passes a Bundle
 * holding an edited PostDetailInfo to the fragment's receiveMessage. Seeding and login happen
 * before the page opens, so the first load already sees both posts.
 */
package com.rentetia.m.group.module.postlist.version;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import com.didi.drouter.api.DRouter;
import com.google.gson.Gson;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.m.group.model.PostDetailInfo;
import com.rentetia.m.group.model.PostInfoBean;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/**
 * The version notes' post list (/group/versionPost in the common page, as About opens it) lists the server's
 * posts; an edited post it is told of replaces its row in place, the other rows and the order kept.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionPostListFragmentTest {
    /**
     * Each test instance gets its own handle from Session.startApi(); seedUser, seedPost and calls
     * all go through it.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void listsThePostsAndTakesAnEditedOneInPlace() {
        long eve = api.seedUser("version-eve@example.com", "pw");
        api.seedPost(eve, "Version 5.1", "faster slicing");
        // Only the second post's id is kept, because the edited copy built below must carry it to
        // match that row.
        String second = api.seedPost(eve, "Version 5.2", "new printers");
        Session.login("version-eve@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // This only queues the activity's intent; the next line takes it from the application's
        // shadow and runs the lifecycle with setup().
        CommonActivity.startFromContext(app, "Version desc", "/group/versionPost", null, -1, false, null, false);
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The fragment is looked up with the route path as its tag.
        VersionPostListFragment page = (VersionPostListFragment) host.getSupportFragmentManager().findFragmentByTag("/group/versionPost");

        // Loading is asynchronous, so the test polls until both rows are in; the expected order
        // puts the later-seeded post first.
        Session.await(() -> page.getVersionPresenter().getItems().size() == 2);
        assertEquals(List.of("Version 5.2", "Version 5.1"), titles(page));

        PostDetailInfo edited = new PostDetailInfo();
        // Gson builds a PostInfoBean that carries only the id and the new title.
        edited.setPost(new Gson().fromJson("{\"id\":\"" + second + "\",\"title\":\"Version 5.2.1\"}", PostInfoBean.class));
        Bundle message = new Bundle();
        message.putSerializable("editPost", edited);
        // The replacement is checked on the very next line with no wait, so receiveMessage must
        // update the items synchronously.
        page.receiveMessage(message);
        assertEquals(List.of("Version 5.2.1", "Version 5.1"), titles(page));
    }

    /**
     * Maps each presenter item to its post title, keeping the list order.
     */
    private static List<String> titles(VersionPostListFragment page) {
        List<String> titles = new ArrayList<>();
        for (PostDetailInfo p : page.getVersionPresenter().getItems()) titles.add(p.getPost().getTitle());
        return titles;
    }
}
