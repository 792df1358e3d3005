/*
 * Opens ModelTabListActivity through the router, once for all categories and once as a type 121
 * link with discounts switched on, and reads the rows of the GroupModelListFragment inside it. The
 * list sits inside a filter page, so find() walks the fragment managers depth-first to reach it,
 * and names() reads its adapter. Before opening the page, the sale test makes ConfigManager load
 * the seeded config and waits until its discount switch is on. The page is then checked for its
 * discount bar and for where its list starts.
 */
package com.rentetia.modulemodel.module.modellist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonParser;
import com.rentetia.modulemodel.R;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.module.modellist.base.GroupModelListFragment;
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
import unnamed.ConfigManager;
import unnamed.JumpRouter;

/**
 * A model list page (/model/tabList, all categories) loads the models from the server, newest first; the sale list
 * (link 121) shows the models on sale on the screen, under the discount bar.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelTabListActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theAllModelsListShowsTheNewestModelFirst() {
        long author = api.seedUser("tablist-author@example.com", "pw");
        api.seedModel(author, "Older hinge", "first");
        // The models are seeded in this order, so with newest first "Newest vase" must come first.
        api.seedModel(author, "Newest vase", "second");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/model/tabList").putExtra("categoryId", "").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ModelTabListActivity.class.getName(), started.getComponent().getClassName());
        ModelTabListActivity page = Robolectric.buildActivity(ModelTabListActivity.class, started).setup().get();

        // A first page kept from an earlier visit may show first; the server's page then replaces it.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<String> names = names(page);
            // The wait needs only two or more rows with the vase first. Extra rows are tolerated,
            // and the assertion below compares only the first two.
            return names.size() >= 2 && names.get(0).equals("Newest vase");
        });
        assertEquals(List.of("Newest vase", "Older hinge"), names(page).subList(0, 2));
    }

    @Test
    public void theSaleListShowsItsModelsUnderTheDiscountBar() {
        long seller = api.seedUser("tablist-seller@example.com", "pw");
        String onSale = api.seedModel(seller, "Gear box", "planetary");
        api.seedModel(seller, "Plain cube", "full price");
        // Only the gear box is marked paid and given a promotion, while the cube keeps its
        // defaults. A correct sale list therefore holds the gear box alone.
        api.seedModelFields(onSale, JsonParser.parseString("{\"isPay\":true,\"totalPrice\":4500,\"promoInfo\":{\"name\":\"Spring sale\",\"value\":20}}").getAsJsonObject());
        // This turns on the discountModelSwitch setting that the wait below checks for.
        api.seedConfig(JsonParser.parseString("{\"settings\":{\"discountModelSwitch\":true}}").getAsJsonObject());
        // What the app's start asks for (ConfigManager.refresh), without its delay.
        ConfigManager.Companion.getInstance().scheduleRefresh(0L);
        // The page is built only after the loaded config shows the switch on, so the switch is
        // already set when the page is created.
        Session.await(() -> ConfigManager.Companion.getInstance().getBaseConfig() != null
                && ConfigManager.Companion.getInstance().getBaseConfig().getSettings().getDiscountModelSwitch());

        // as a link of type 121 opens it: the sale category (-4)
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // The jump records an activity start on the application, which the next line picks up.
        JumpRouter.INSTANCE.jump(app, 121, "", -1);
        ModelTabListActivity page = Robolectric.buildActivity(ModelTabListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The wait covers both the single sale model and the presence of the discount bar,
            // since the two may arrive at different times.
            return names(page).equals(List.of("Gear box")) && page.findViewById(R.id.discountLayout) != null;
        });
        View window = page.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        // getLocationInWindow fills x into index 0 and y into index 1. Only the y values are
        // compared below.
        int[] bar = new int[2], list = new int[2];
        page.findViewById(R.id.discountLayout).getLocationInWindow(bar);
        RecyclerView models = find(page.getSupportFragmentManager()).getRecyclerView();
        models.getLocationInWindow(list);
        // The list's top must be below the bar's top and above 960, half of the 1920 height, with
        // exactly one card bound.
        assertTrue("the list starts under the discount bar, on the screen", list[1] > bar[1] && list[1] < 960 && models.getChildCount() == 1);
        // the card's price stands in white on its black tag
        assertEquals(android.graphics.Color.WHITE, ((android.widget.TextView) models.getChildAt(0).findViewById(R.id.tvPrice)).getCurrentTextColor());
    }

    private static List<String> names(ModelTabListActivity page) {
        GroupModelListFragment list = find(page.getSupportFragmentManager());
        BaseQuickAdapter<?, ?> adapter = list == null ? null : (BaseQuickAdapter<?, ?>) list.getRecyclerView().getAdapter();
        // A missing fragment or adapter gives an empty list, so polling can start before the list
        // exists. Rows that are not GroupModelSimpleBean are skipped.
        return adapter == null ? List.of() : adapter.getData().stream()
                .filter(m -> m instanceof GroupModelSimpleBean).map(m -> ((GroupModelSimpleBean<?>) m).getName()).collect(Collectors.toList());
    }

    /** The list sits inside the filter page, which the activity hosts. */
    private static GroupModelListFragment find(FragmentManager fm) {
        // The search is depth-first in getFragments() order: each fragment is tested before its
        // children are searched, and the first match wins.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof GroupModelListFragment) return (GroupModelListFragment) f;
            // Only added fragments are searched deeper, because the child manager of a fragment
            // without a host cannot be asked for.
            GroupModelListFragment inner = f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        // The method returns null when no GroupModelListFragment exists yet, and names() turns
        // that into an empty list.
        return null;
    }
}
