/*
 * Drives the coupon model list through DRouter as the app does, then reads the rows of the
 * CouponModelListFragment that the activity hosts. Each test seeds a user, models and a coupon
 * through the api field. It then routes to /model/couponList with the coupon as JSON in the
 * jsonData extra and builds the activity from the intent the router recorded. Loading is
 * asynchronous, so the checks poll with Session.await while advancing the main looper. names()
 * reads the adapter's current rows for both tests.
 */
package com.rentetia.modulemodel.module.modellist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.module.modellist.base.CouponModelListFragment;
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

/**
 * A coupon's model list (/model/couponList) shows the coupon's name and lists the models the coupon applies to,
 * newest first; a keyword searched on the page narrows the list to the models that match it.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponModelListActivityTest {
    /**
     * JUnit creates a fresh instance for each test method, so Session.startApi() is called anew
     * for every test.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theListHoldsTheCouponsModelsAndTheSearchNarrowsThem() {
        long author = api.seedUser("coupon-author@example.com", "pw");
        String hinge = api.seedModel(author, "Print-in-place hinge", "a hinge");
        // This model is seeded but left off the coupon, so its absence from the list shows that
        // the list is limited to the coupon's models.
        api.seedModel(author, "Not on the coupon", "another model");
        String vase = api.seedModel(author, "Spiral vase", "a vase");
        // The coupon names the hinge and the vase. The vase was seeded later, so with newest first
        // it is the top row.
        String coupon = api.seedCoupon("Spring coupon", hinge, vase);

        Application app = RuntimeEnvironment.getApplication();
        // The router has to be initialised with the application before build(...).start(app) can
        // resolve the route.
        DRouter.init(app);
        DRouter.build("/model/couponList")
                .putExtra("jsonData", "{\"id\":\"" + coupon + "\",\"name\":\"Spring coupon\"}").start(app);
        // Under Robolectric, start(app) only records the launch. The recorded intent is taken back
        // here so that its extras reach the activity built below.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CouponModelListActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the fragment is in place
        // before any check runs.
        CouponModelListActivity page = Robolectric.buildActivity(CouponModelListActivity.class, started).setup().get();

        // This is checked right after setup(), without polling, so the coupon's name must be on
        // screen before any list response is handled.
        assertEquals("Spring coupon", ((TextView) page.findViewById(R.id.nameTv)).getText().toString());
        Session.await(() -> {
            // Each check first advances the main looper by 100 ms of simulated time, so queued
            // responses and posted adapter updates are delivered before the names are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return names(page).equals(List.of("Spiral vase", "Print-in-place hinge"));
        });
        // The search row leaves the list the rest of the screen.
        View window = page.getWindow().getDecorView();
        // The decor view is measured and laid out at a fixed 1080 by 1920, so the height checked
        // below comes from a known screen size.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        // A height above 1500 of 1920 pixels leaves everything outside the list less than 420
        // pixels in total.
        assertTrue(page.findViewById(R.id.fragmentContainer).getHeight() > 1500);

        ((TextView) page.findViewById(R.id.m_cs_print_et_search)).setText("hinge");
        // The search is started by the button's click, after the keyword is already in the field.
        page.findViewById(R.id.searchTv).performClick();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Only the hinge matches "hinge", so the vase must drop out.
            return names(page).equals(List.of("Print-in-place hinge"));
        });
    }

    @Test
    public void aModelRemovedOnItsDetailPageLeavesTheList() {
        long author = api.seedUser("coupon-author2@example.com", "pw");
        String hinge = api.seedModel(author, "Print-in-place hinge", "a hinge");
        String vase = api.seedModel(author, "Spiral vase", "a vase");
        String coupon = api.seedCoupon("Spring coupon", hinge, vase);

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/model/couponList")
                .putExtra("jsonData", "{\"id\":\"" + coupon + "\",\"name\":\"Spring coupon\"}").start(app);
        CouponModelListActivity page = Robolectric.buildActivity(CouponModelListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return names(page).equals(List.of("Spiral vase", "Print-in-place hinge"));
        });

        // The detail page hands the removed model back with result 104.
        CouponModelListFragment list = (CouponModelListFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer);
        // Row 0 is the vase, the newest model, as the await above confirmed. The exact object
        // shown is handed back, as the detail page would hand it back.
        Object vaseShown = ((BaseQuickAdapter<?, ?>) list.getRecyclerView().getAdapter()).getData().get(0);
        // The result is delivered to the fragment directly, because no detail page is started in
        // this test. The request code is passed as given, and the model goes in the
        // aRouterModelInfo extra.
        list.onActivityResult(100, 104, new Intent().putExtra("aRouterModelInfo", (GroupModelSimpleBean<?>) vaseShown));
        // idle() drains what is already queued on the main looper, without moving the clock,
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Print-in-place hinge"), names(page));
    }

    private static List<String> names(CouponModelListActivity page) {
        // This is null while the activity has not yet attached its fragment.
        CouponModelListFragment list = (CouponModelListFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer);
        BaseQuickAdapter<?, ?> adapter = list == null ? null : (BaseQuickAdapter<?, ?>) list.getRecyclerView().getAdapter();
        // The method returns an empty list rather than null when the fragment or adapter is
        // missing, so the await conditions can poll from the very first check. Rows that are not
        // GroupModelSimpleBean are skipped.
        return adapter == null ? List.of() : adapter.getData().stream()
                .filter(m -> m instanceof GroupModelSimpleBean).map(m -> ((GroupModelSimpleBean<?>) m).getName())
                .collect(Collectors.toList());
    }
}
