/*
 * Drives the order detail page two ways against a seeded server and checks what it asks for and
 * what it shows. The first test follows a link jump, builds the common page from the recorded
 * Intent, and advances the main looper until the server has logged a detail-list call; it then
 * adds a blank row to prove the row's views bind. The second seeds a seller's model with two
 * files, records it as bought by the signed-in buyer, opens the bought tab, taps its single row
 * and reads the two file rows on the detail page. Both call DRouter.init before routing, and both
 * measure and lay out each RecyclerView before asking it for view holders.
 */
package com.rentetia.modulemodel.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.model.bean.ModelOrderChildBean;
import com.rentetia.modulemodel.module.mine.MineAllModelActivity;
import java.time.Duration;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.JumpRouter;

/**
 * An order link (link type 77, the order id as its value) opens the order page (/model/modelOrderDetail), which
 * asks the server for that order's files; a bought model, listed in My models' bought tab under its name, opens its
 * order page, whose rows show its files' names and sizes.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelOrderDetailFragmentTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own freshly started server
     * and call log.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void anOrderLinkOpensTheOrderAndAsksForItsFiles() {
        api.seedUser("order-link-ann@example.com", "pw");
        Session.login("order-link-ann@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // The order id o123 is passed as the link value. The started Intent is only recorded on
        // the application's shadow, so the test takes it back and builds the page from it by hand.
        JumpRouter.INSTANCE.jumpByLink(app, 77, Map.of("", "o123"), -1, false, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        // Each poll moves the main looper on by 100 ms so the page's posted work and request
        // callbacks can run. Polling stops once the server has logged any detail-list call.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !api.calls("api/cxy/v3/model/modelOrderDetailList").isEmpty();
        });
        assertEquals(ModelOrderDetailFragment.class, page.getSupportFragmentManager().findFragmentByTag("/model/modelOrderDetail").getClass());
        assertEquals("o123", api.calls("api/cxy/v3/model/modelOrderDetailList").get(0).get("orderId").getAsString());

        // A bought file's row binds: the cover, slice, download and print views its adapter looks up are there.
        ModelOrderDetailFragment detail = (ModelOrderDetailFragment) page.getSupportFragmentManager().findFragmentByTag("/model/modelOrderDetail");
        RecyclerView list = detail.getRecyclerView();
        ((BaseQuickAdapter<ModelOrderChildBean, ?>) list.getAdapter()).addData(new ModelOrderChildBean());
        // RecyclerView creates and binds view holders only during layout; without an exact measure
        // and layout, the lookup below would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertNotNull(list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.printBtn));
    }

    @Test
    public void aBoughtModelOpensOnItsFiles() {
        long me = api.seedUser("order-buyer@example.com", "pw");
        String kit = api.seedModel(api.seedUser("order-seller@example.com", "pw"), "Robot kit", "two parts");
        JsonObject fields = new JsonObject();
        JsonArray files = new JsonArray();
        for (String name : new String[]{"robot_head.stl", "robot_arm.stl"}) {
            JsonObject f = new JsonObject();
            f.addProperty("id", name);
            f.addProperty("fileName", name);
            // Each file is 2048 bytes, which the detail rows later show as 2.00KB (2048 / 1024 =
            // 2, to two decimal places).
            f.addProperty("fileSize", 2048);
            files.add(f);
        }
        fields.add("modelList", files);
        api.seedModelFields(kit, fields);
        api.seedBoughtModel(me, kit);
        Session.login("order-buyer@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/model/mine/all").start(app);
        MineAllModelActivity host = Robolectric.buildActivity(MineAllModelActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((ViewPager) host.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The bought tab's list is found by type among the host's fragments; findFirst().get()
        // throws if the pager has not created one.
        ModelOrderListFragment bought = (ModelOrderListFragment) host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ModelOrderListFragment).findFirst().get();
        RecyclerView list = bought.getRecyclerView();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1;
        });
        View row = laidOut(list).findViewHolderForAdapterPosition(0).itemView;
        // Session.shown(row) is also passed as the failure message, so a failed check prints what
        // the row did show.
        assertTrue(Session.shown(row), Session.shown(row).contains("[Robot kit]"));

        row.performClick();
        // The tap starts from the host activity, so the Intent is recorded on the host's shadow
        // rather than the application's.
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ModelOrderDetailFragment detail = (ModelOrderDetailFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ModelOrderDetailFragment).findFirst().get();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return detail.getRecyclerView().getAdapter() != null && ((BaseQuickAdapter<?, ?>) detail.getRecyclerView().getAdapter()).getData().size() == 2;
        });
        RecyclerView rows = laidOut(detail.getRecyclerView());
        // Header views take the first adapter positions, so data index 0 sits at position header
        // and index 1 at header + 1. With no header, these are 0 and 1.
        int header = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getHeaderLayoutCount();
        assertTrue(Session.shown(rows.findViewHolderForAdapterPosition(header).itemView).contains("[robot_head.stl][2.00KB]"));
        assertTrue(Session.shown(rows.findViewHolderForAdapterPosition(header + 1).itemView).contains("[robot_arm.stl][2.00KB]"));
    }

    /**
     * Measures the list at exactly 1080 x 1920 and lays it out so its visible view holders exist,
     * then returns the same list so lookups can be chained.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
