/*
 * A single Robolectric test for the tool-tag page. It seeds two posts made with different tools
 * for one user, signs in, and opens /group/tag with a PostTagInfoBean for one tool under
 * "key_tag_info". It then checks the title bar text and the posts loaded into the
 * WishPostListFragment hosted in fl_container. Those posts must all carry that tool as their first
 * tag.
 */
package com.rentetia.m.group.module.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.didi.drouter.api.DRouter;
import com.rentetia.m.group.R;
import com.rentetia.m.group.model.PostDetailInfo;
import com.rentetia.m.group.model.PostTagInfoBean;
import com.rentetia.m.group.module.postlist.small.WishPostListFragment;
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
 * A small tool's tag opened on /group/tag shows the tool's name and lists the posts made with that tool only,
 * each with the tool as its first tag.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleShowByTagActivityTest {
    /**
     * JUnit makes a new test instance per test, so the seeded api is not shared between tests.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aToolTagListsThePostsMadeWithTheTool() {
        long dan = api.seedUser("tag-dan@example.com", "pw");
        // Two tools, "w-lamp" and "w-sign". Only the lamp post should be listed.
        api.seedToolPost(dan, "w-lamp", "Moon lamp", "Lamp for my desk");
        api.seedToolPost(dan, "w-sign", "Parking sign", "Sign for the garage");
        Session.login("tag-dan@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // The first two arguments carry the meaningful values here: the name the title bar shows
        // and the id that selects the posts.
        PostTagInfoBean tag = new PostTagInfoBean("Moon lamp", "w-lamp", "", "", 0, "", true);
        DRouter.build("/group/tag").putExtra("key_tag_info", tag).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        CircleShowByTagActivity page = Robolectric.buildActivity(CircleShowByTagActivity.class, started).setup().get();
        // The title is read right after setup() with no wait, so it is expected to come from the
        // passed tag rather than from a server load.
        assertEquals("Moon lamp", page.getTitleBar().getTitleText().getText().toString());

        WishPostListFragment list = (WishPostListFragment) page.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The posts load asynchronously, so this waits for a non-empty list.
        Session.await(() -> !list.getPresenter().getDataList().isEmpty());
        List<String> titles = new ArrayList<>();
        for (PostDetailInfo p : list.getPresenter().getDataList()) {
            titles.add(p.getPost().getTitle());
            // Each listed post's first tag must be the opened tool, so posts made with another
            // tool would fail here.
            assertEquals("w-lamp", p.getPost().getTags().get(0).getId());
        }
        assertEquals(List.of("Lamp for my desk"), titles);
    }
}
