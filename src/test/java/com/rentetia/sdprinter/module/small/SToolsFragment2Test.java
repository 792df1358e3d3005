/*
 * Tests the small-tools hub: its carousel, its tab switching, batching of like clicks, and opening
 * a tool from its row. Each test seeds tools into api and then calls openHub. openHub routes
 * /common/activity with the hub path as an extra, takes the intent the router started, builds
 * CommonActivity from it, and returns the fragment tagged with the path. Loading is asynchronous,
 * so the tests poll with Session.await, and some polls advance the main looper on each check. The
 * like test uses looper time to show that three quick likes reach the server as a single update.
 */
package com.rentetia.sdprinter.module.small;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.rentetia.baselibrary.model.bean.SmallToolsBean;
import com.rentetia.baselibrary.module.common.CommonActivity;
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

/** The small-tools hub (/mine/tools, shown in CommonActivity as RouteNavigator.openToolsPage opens it): its carousel cards and tabs. */
@RunWith(RobolectricTestRunner.class)
public class SToolsFragment2Test {
    /**
     * JUnit makes a new instance for each test method, so Session.startApi runs once per test
     * before its body.
     */
    private final ApiStandIn api = Session.startApi();

    private SToolsFragment2 openHub() {
        Application app = RuntimeEnvironment.getApplication();
        // The router must be initialised before the build call. The route starts its activity
        // through the application, so the intent is read back from the application's shadow.
        DRouter.init(app);
        DRouter.build("/common/activity").putExtra("arouter_path", "/mine/tools").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Robolectric does not launch the started intent by itself, so the activity is built from
        // that intent here.
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up by a tag equal to the route path. A fragment added under
        // another tag would make this null.
        return (SToolsFragment2) page.getSupportFragmentManager().findFragmentByTag("/mine/tools");
    }

    @Test
    public void theHubShowsTheToolsTheServerLists() {
        api.seedSmallTool("Moon lamp", 1, 30);
        api.seedSmallTool("Parking sign", 2, 41);

        SToolsFragment2 hub = openHub();
        BaseQuickAdapter<?, ?> carousel = (BaseQuickAdapter<?, ?>) hub.getBinding().toolsList.getAdapter();
        // The carousel fills asynchronously, so the test waits until its data is not empty.
        Session.await(() -> !carousel.getData().isEmpty());
        List<String> names = carousel.getData().stream().map(t -> ((SmallToolsBean) t).getName()).collect(Collectors.toList());
        // containsAll allows other tools to appear in the list, and the message prints the names
        // actually shown.
        assertTrue(names.toString(), names.containsAll(List.of("Moon lamp", "Parking sign")));
        // a card shows its tool's name; the second tab turns the pager to the most liked tools
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View card = hub.getBinding().toolsList.getChildAt(0);
        assertTrue(names.contains(((android.widget.TextView) card.findViewById(com.rentetia.sdprinter.R.id.tv_desc)).getText().toString()));
        // This blocks the test thread for 900 ms of real time, which idling the Robolectric looper
        // would not advance.
        sleep(900);
        hub.getBinding().secondTab.performClick();
        // The second tab must turn the pager to index 1.
        assertEquals(1, hub.getBinding().toolsPager.getCurrentItem());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt is rethrown as an AssertionError, so the test fails without declaring
            // a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void quickLikesOfOneToolAreSentAsOneCount() {
        // seedSmallTool returns the tool's id, which is used to find the bean and to filter the
        // server's calls.
        String tool = api.seedSmallTool("Pen holder", 3, 76);
        SToolsFragment2 hub = openHub();
        SToolsListFragment list = (SToolsListFragment) hub.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SToolsListFragment).findFirst().get();
        Session.await(() -> {
            // Each poll advances the looper by 100 ms so the list's load callbacks can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getPresenter().getToolList().stream().anyMatch(t -> t.getId().equals(tool));
        });
        List<SmallToolsBean> tools = list.getPresenter().getToolList();
        SmallToolsBean bean = tools.stream().filter(t -> t.getId().equals(tool)).findFirst().get();

        // Three likes on the same position in quick succession, with no looper time between them.
        for (int i = 0; i < 3; i++) list.getPresenter().onLikeClick(tools.indexOf(bean), bean);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // At 500 ms nothing has reached the server yet. After another 600 ms (1100 ms in all) the
        // server holds 3 likes. So the batch is sent somewhere between those two times.
        assertEquals(0, api.smallToolLikes(tool));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Session.await(() -> api.smallToolLikes(tool) == 3);
        // Only one updateCount call carries this tool's id, so the three clicks were sent as one
        // count. The filter on id keeps calls for other tools out of the tally.
        assertEquals(1, api.calls("api/cxy/v2/widget/updateCount").stream().filter(c -> c.get("id").getAsString().equals(tool)).count());
    }

    @Test
    public void aToolsRowShowsItsNameAndItsNameOpensTheTool() {
        api.seedSmallTool("Photo relief", 2, 30);
        SToolsFragment2 hub = openHub();
        SToolsListFragment list = (SToolsListFragment) hub.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SToolsListFragment).findFirst().get();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The test waits until the list has bound at least one row before it reads the row's
            // name view.
            return list.getRecyclerView().getChildCount() > 0;
        });
        android.widget.TextView name = list.getRecyclerView().getChildAt(0).findViewById(com.rentetia.sdprinter.R.id.tv_desc);
        assertEquals("Photo relief", name.getText().toString());

        // A second of looper time lets pending delayed work run before the name is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        name.performClick();
        // The click starts the tool page through the application, so the intent is read from the
        // application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.rentetia.sdprinter.imageprint.ImagePrint3DActivity.class.getName(), started.getComponent().getClassName());
    }
}
