/*
 * Opens one user's anthology list through RouteNavigator and checks its content, header and row
 * taps. The list is hosted by CommonActivity as a fragment tagged "/anthology/list", found each
 * time through the fragment manager. Loading runs on the main looper's clock, so each wait idles
 * the looper in 100 ms steps until the view model's list LiveData holds a value. A second test
 * seeds 41 anthologies and drives the view model's loadMore twice to reach the last one.
 */
package com.rentetia.m.group.module.anthology;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.m.group.R;
import com.rentetia.m.group.model.AnthologyBean;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.RouteNavigator;

/**
 * A user's anthology list (/anthology/list, as a link with their user id opens it) lists that user's anthologies,
 * under the tip header the list shows once it has items; a tap on a row opens that anthology.
 */
@RunWith(RobolectricTestRunner.class)
public class AnthologyListFragmentTest {
    /**
     * JUnit builds a new instance for each test method, so startApi runs once per test.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void listsTheAnthologiesOfTheUserAskedFor() {
        long owner = api.seedUser("anthologies-owner@example.com", "pw");
        long me = api.seedUser("anthologies-reader@example.com", "pw");
        api.seedAnthology(owner, "Resin lamps", "Lamps printed in resin");
        api.seedAnthology(owner, "Vases", "Spiral vases");
        // The reader's own anthology must not show, since the list is opened for the owner's id.
        api.seedAnthology(me, "My drafts", "the reader's own");
        Session.login("anthologies-reader@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        RouteNavigator.INSTANCE.openCompilationList(app, -1, String.valueOf(owner));
        Intent started = shadowOf(app).getNextStartedActivity();
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        // The fragment may not be attached yet on early polls, hence the null check before reading
        // its view model.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AnthologyListFragment list = (AnthologyListFragment) page.getSupportFragmentManager().findFragmentByTag("/anthology/list");
            return list != null && list.getViewModel().getList().getValue() != null;
        });
        List<AnthologyBean> shown = ((AnthologyListFragment) page.getSupportFragmentManager().findFragmentByTag("/anthology/list"))
                .getViewModel().getList().getValue();
        // Vases, seeded after Resin lamps, comes first: the list is in reverse of seeding order,
        // and "My drafts" is absent.
        assertEquals(List.of("Vases", "Resin lamps"), shown.stream().map(AnthologyBean::getName).collect(Collectors.toList()));
        RecyclerView rows = ((AnthologyListFragment) page.getSupportFragmentManager().findFragmentByTag("/anthology/list")).getRecyclerView();
        // Idle again so the adapter binds the header and rows before child views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Child 0 is the tip header, so the anthology rows start at child 1.
        TextView tip = rows.getChildAt(0).findViewById(R.id.compilationTipTv);
        assertEquals(page.getString(R.string.m_group_compilation_tip_1) + page.getString(R.string.m_group_compilation_tip_2), tip.getText().toString());

        // each row names its anthology
        assertEquals("Vases", ((TextView) rows.getChildAt(1).findViewById(R.id.titleTv)).getText().toString());

        // A tap on a row opens that anthology.
        rows.getChildAt(1).findViewById(R.id.itemCompilationCl).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(AnthologyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row hands the whole AnthologyBean to the detail page as the serializable "data"
        // extra, not just an id.
        assertEquals("Vases", ((AnthologyBean) detail.getSerializableExtra("data")).getName());
    }

    @Test
    public void loadingMoreTwiceReachesTheThirdPage() {
        long owner = api.seedUser("anthologies-pages@example.com", "pw");
        // 41 anthologies: one more than the 40 the wait after the first loadMore expects, so the
        // last can only come with the third page.
        for (int i = 0; i < 41; i++) api.seedAnthology(owner, "Anthology " + i, "one of many");
        Session.login("anthologies-pages@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        RouteNavigator.INSTANCE.openCompilationList(app, -1, String.valueOf(owner));
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AnthologyListFragment list = (AnthologyListFragment) page.getSupportFragmentManager().findFragmentByTag("/anthology/list");
            return list != null && list.getViewModel().getList().getValue() != null;
        });
        AnthologyListFragment list = (AnthologyListFragment) page.getSupportFragmentManager().findFragmentByTag("/anthology/list");
        // loadMore is called on the view model directly, without scrolling the list.
        list.getViewModel().loadMore();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getViewModel().getList().getValue().size() >= 40;
        });
        list.getViewModel().loadMore();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Strictly above 40 means the third page has arrived.
            return list.getViewModel().getList().getValue().size() > 40;
        });
        // Exactly 41 also shows pages did not repeat items.
        assertEquals(41, list.getViewModel().getList().getValue().size());
    }
}
