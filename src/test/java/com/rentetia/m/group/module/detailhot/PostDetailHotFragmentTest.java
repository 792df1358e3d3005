/*
 * Shows the hot tab of one post and checks it lists only the other posts of that post's group. Two
 * groups are seeded, with two posts in one and one in the other; the tab is given just the viewed
 * post's id. It is added to a bare AppCompatActivity, and the test polls the presenter's list
 * while advancing the looper. Both the presenter list and the adapter data must hold one post.
 */
package com.rentetia.m.group.module.detailhot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.rentetia.m.group.model.PostDetailInfo;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;

/** A post's hot tab lists the other posts of its group, and not the post itself nor posts of other groups. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailHotFragmentTest {
    /**
     * JUnit builds a new instance for each test method, so startApi runs once per test.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void listsTheOtherPostsOfThePostsGroup() {
        long ann = api.seedUser("hot-ann@example.com", "pw");
        String benchy = api.seedGroup(ann, "Benchy fans", "boats");
        String vases = api.seedGroup(ann, "Vases", "spiral");
        String viewed = api.seedGroupPost(ann, benchy, "My first Benchy", "PLA");
        api.seedGroupPost(ann, benchy, "Benchy in PETG", "shiny");
        api.seedGroupPost(ann, vases, "Spiral vase", "one wall");
        Session.login("hot-ann@example.com", "pw");

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An AppCompat theme without an action bar, set before the fragment is added, so its views
        // inflate under an AppCompat theme.
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        PostDetailHotFragment tab = new PostDetailHotFragment();
        Bundle args = new Bundle();
        // The post id is the tab's only input; the group has to come from the post.
        args.putString("postId", viewed);
        tab.setArguments(args);
        // commitNow runs the transaction at once, so the fragment is attached before the wait
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "hot").commitNow();

        // The list loads on the looper's clock once the tab's view is up.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !tab.presenter.getList().isEmpty();
        });
        List<String> titles = new ArrayList<>();
        for (MultiItemEntity e : tab.presenter.getList()) titles.add(((PostDetailInfo) e).getPost().getTitle());
        assertEquals(List.of("Benchy in PETG"), titles);
        // The adapter holds the same single item, so nothing extra such as the viewed post was
        // added on display.
        assertEquals(1, tab.mAdapter.getData().size());
    }
}
