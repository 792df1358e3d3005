package com.rentetia.m.group.module.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.didi.drouter.api.DRouter;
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

/** J50: "my content" (/group/content) lists the signed-in user's own posts, not those of others. */
@RunWith(RobolectricTestRunner.class)
public class MineContentActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void listsOnlyMyPosts() {
        long me = api.seedUser("mine-alice@example.com", "pw");
        long bob = api.seedUser("mine-bob@example.com", "pw");
        api.seedPost(me, "My first benchy", "0.2 mm layers");
        api.seedPost(bob, "Bob's calibration cube", "20 mm");
        Session.login("mine-alice@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/group/content").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MineContentActivity.class.getName(), started.getComponent().getClassName());
        MineContentActivity page = Robolectric.buildActivity(MineContentActivity.class, started).setup().get();
        PostListFragment list = (PostListFragment) page.getSupportFragmentManager().findFragmentByTag("price");

        BlogListPresenter presenter = (BlogListPresenter) list.getPresenter();
        Session.await(() -> !presenter.getPostList().isEmpty());
        List<String> titles = new ArrayList<>();
        for (PostDetailInfo p : presenter.getPostList()) titles.add(p.getPost().getTitle());
        assertEquals(List.of("My first benchy"), titles);
    }
}
