/*
 * Checks that the my-models page lists only the signed-in user's works that were made with a tool,
 * and that each tool's tab narrows this to that tool. The test seeds two users, two tools, and
 * works with and without a widgetId field. It then signs in, routes to /mine/model, and builds the
 * activity from the started intent. It waits for the three WorkModelListFragment tabs, tells them
 * apart by their widgetId argument, and compares the names their presenters hold.
 */
package com.rentetia.sdprinter.module.small;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.module.modellist.work.WorkModelListFragment;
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
 * The tools' my-models page (/mine/model) opens on the model-library tab, which lists the signed-in user's works
 * made with any of the tools, and no one else's; each tool's tab lists only the works made with that tool.
 */
@RunWith(RobolectricTestRunner.class)
public class SToolsMyModelActivityTest {
    /**
     * JUnit makes a new instance per test, so the API starts once for each test.
     */
    private final ApiStandIn api = Session.startApi();

    /**
     * Seeds a model for owner. A non-null toolId adds a widgetId field linking the work to that
     * tool. With null the work has no such field, and the library tab must leave it out.
     */
    private String work(long owner, String name, String toolId) {
        String id = api.seedModel(owner, name, "made with a tool");
        if (toolId != null) {
            JsonObject fields = new JsonObject();
            fields.addProperty("widgetId", toolId);
            api.seedModelFields(id, fields);
        }
        return id;
    }

    /**
     * Returns the presenter's item names in list order. Each item is cast to GroupModelSimpleBean,
     * so an item of another type throws ClassCastException.
     */
    private static List<String> names(WorkModelListFragment list) {
        List<String> out = new ArrayList<>();
        for (MultiItemEntity o : list.getPresenter().getItems()) out.add(((GroupModelSimpleBean<?>) o).getName());
        return out;
    }

    /**
     * Collects the WorkModelListFragment instances in the activity's fragment manager, in its
     * order, and skips any other fragments.
     */
    private static List<WorkModelListFragment> tabs(SToolsMyModelActivity page) {
        List<WorkModelListFragment> out = new ArrayList<>();
        page.getSupportFragmentManager().getFragments().forEach(f -> {
            if (f instanceof WorkModelListFragment) out.add((WorkModelListFragment) f);
        });
        return out;
    }

    @Test
    public void theLibraryTabListsMyToolWorksAndEachToolTabItsOwn() {
        long me = api.seedUser("tools-alice@example.com", "pw");
        long bob = api.seedUser("tools-bob@example.com", "pw");
        String moon = api.seedSmallTool("Moon lamp", 1, 30);
        String sign = api.seedSmallTool("Parking sign", 2, 41);
        work(me, "Mars lamp", moon);
        work(me, "Garage sign", sign);
        work(me, "Plain benchy", null);
        // A work by the second user made with the same tool. The signed-in user's library must not
        // list it.
        work(bob, "Bob's lamp", moon);
        Session.login("tools-alice@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/mine/model").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The route must resolve to SToolsMyModelActivity before the activity is built from its
        // intent.
        assertEquals(SToolsMyModelActivity.class.getName(), started.getComponent().getClassName());
        SToolsMyModelActivity page = Robolectric.buildActivity(SToolsMyModelActivity.class, started).setup().get();

        // The library tab and one tab a tool.
        Session.await(() -> {
            // Idling on each poll lets the pager attach its fragments. Three means the library tab
            // plus one tab for each of the two seeded tools.
            shadowOf(Looper.getMainLooper()).idle();
            return tabs(page).size() == 3;
        });
        WorkModelListFragment library = tabs(page).stream()
                .filter(f -> f.requireArguments().getString("widgetId") == null).findFirst().get();
        Session.await(() -> names(library).size() == 2);
        // Only the two tool-made works of the signed-in user are listed, the plain work and the
        // other user's work are not, and they come in the reverse of their seeding order.
        assertEquals(List.of("Garage sign", "Mars lamp"), names(library));

        WorkModelListFragment signTab = tabs(page).stream()
                .filter(f -> sign.equals(f.requireArguments().getString("widgetId"))).findFirst().get();
        // autoRefresh starts the sign tab's load explicitly before the test waits for its items.
        signTab.getRefreshLayout().autoRefresh();
        Session.await(() -> !names(signTab).isEmpty());
        assertEquals(List.of("Garage sign"), names(signTab));
    }
}
