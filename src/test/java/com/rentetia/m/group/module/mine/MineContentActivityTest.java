/*
 * Checks that "my content" lists only the signed-in user's posts and lays out a picture post's
 * picture. It seeds a picture post of the user in a group and a post of another user, signs in and
 * opens the page by its route. It reads the titles from the presenter of the post list fragment,
 * which the page adds under the tag "price". It then measures and lays out that list at a fixed
 * screen size so its first row has real sizes, and checks that the row's picture view is shown
 * with a height.
 */
package com.rentetia.m.group.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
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

/** "my content" (/group/content) lists the signed-in user's own posts, not those of others, a picture post with its picture. */
@RunWith(RobolectricTestRunner.class)
public class MineContentActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void listsOnlyMyPosts() {
        // Two users, so that a post by the other one could wrongly appear in the list.
        long me = api.seedUser("mine-alice@example.com", "pw");
        long bob = api.seedUser("mine-bob@example.com", "pw");
        // a picture post (mediaType 1) with its picture
        api.seedGroupPost(me, api.seedGroup(me, "Benchy club", "boats"), "My first benchy", "0.2 mm layers", 1, "file:///benchy.png");
        // Bob's post is on the server too; listing it would make the titles two.
        api.seedPost(bob, "Bob's calibration cube", "20 mm");
        // The login comes after seeding and decides whose posts the page lists.
        Session.login("mine-alice@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/group/content").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MineContentActivity.class.getName(), started.getComponent().getClassName());
        MineContentActivity page = Robolectric.buildActivity(MineContentActivity.class, started).setup().get();
        // The fragment is looked up by the tag the page adds it under; a different tag would give
        // null and fail at the presenter call.
        PostListFragment list = (PostListFragment) page.getSupportFragmentManager().findFragmentByTag("price");

        BlogListPresenter presenter = (BlogListPresenter) list.getPresenter();
        // The posts load after the page is up; reading earlier would see an empty list.
        Session.await(() -> !presenter.getPostList().isEmpty());
        List<String> titles = new ArrayList<>();
        for (PostDetailInfo p : presenter.getPostList()) titles.add(p.getPost().getTitle());
        assertEquals(List.of("My first benchy"), titles);
        // its picture has its place in the row
        RecyclerView rows = list.getRecyclerView();
        // The list is given an exact size of 1080 by 1920 and laid out by hand; without this its
        // children have zero size and the height check below could not pass.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View picture = rows.getChildAt(0).findViewById(R.id.m_group_iv1);
        // isShown needs the view and every parent visible, and a height above 0 means the layout
        // gave the picture room in the row.
        assertTrue(picture.isShown() && picture.getHeight() > 0);
    }
}
