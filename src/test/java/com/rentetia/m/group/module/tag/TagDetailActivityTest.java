/*
 * Seeds three tagged posts, opens the tag page by tag name through RouteNavigator, and checks the
 * heat value and the post list. The heat is polled from the page's text view. The posts are read
 * from the presenter of the PostListFragment in the page's container once they have loaded.
 */
package com.rentetia.m.group.module.tag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.didi.drouter.api.DRouter;
import com.rentetia.baselibrary.model.bean.CommonBundleBean;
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
import unnamed.RouteNavigator;

/**
 * A post's tag (a name, no id) opens /group/tagDetail, which shows the tag's heat from the server and lists the
 * posts carrying that tag only.
 */
@RunWith(RobolectricTestRunner.class)
public class TagDetailActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aTagShowsItsHeatAndListsItsPosts() {
        // Two posts carry PETG and one carries PLA, so the PETG page should list two posts and
        // never the cube.
        long ann = api.seedUser("tagdetail-ann@example.com", "pw");
        String vase = api.seedPost(ann, "Spiral vase", "Vase mode");
        String hook = api.seedPost(ann, "Wall hook", "Strong hook");
        String cube = api.seedPost(ann, "Calibration cube", "20 mm");
        api.seedTag(vase, "PETG");
        api.seedTag(hook, "PETG");
        api.seedTag(cube, "PLA");
        Session.login("tagdetail-ann@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // As a post's tag row opens it: the tag's id (blank for a tag the author typed) and name.
        RouteNavigator.INSTANCE.openTagDetail(app, new CommonBundleBean("", "PETG", -1, true), -1, -1);
        Intent started = shadowOf(app).getNextStartedActivity();
        TagDetailActivity page = Robolectric.buildActivity(TagDetailActivity.class, started).setup().get();

        // Polls until the heat view reads 2, the number of PETG posts seeded here.
        Session.await(() -> {
            TextView heat = page.findViewById(R.id.tvHeatValue);
            return heat != null && heat.getText().toString().equals("2");
        });
        assertEquals("PETG", ((TextView) page.findViewById(R.id.tvTagName)).getText().toString());

        PostListFragment list = (PostListFragment) page.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The presenter is read directly, so the check does not depend on the RecyclerView having
        // laid out.
        Session.await(() -> !list.presenter.getPosts().isEmpty());
        List<String> titles = new ArrayList<>();
        for (PostDetailInfo p : list.presenter.getPosts()) titles.add(p.getPost().getTitle());
        // The hook was seeded after the vase and is expected first; the PLA cube is absent.
        assertEquals(List.of("Wall hook", "Spiral vase"), titles);
    }
}
