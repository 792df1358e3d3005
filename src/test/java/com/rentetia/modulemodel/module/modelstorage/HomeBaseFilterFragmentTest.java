/*
 * Opens the all-categories model list, applies the price filter's free choice through the page's
 * own filter head and dialog, and checks both the list and the request sent to the server. The
 * page nests HomeBaseFilterFragment, its head fragment, the price dialog and the list fragment, so
 * find() searches the fragment tree by type. After confirming, the test takes the last recorded
 * listTrend call through api.calls and expects isPay 2 in it. It also expects the head's price
 * label to show the free choice's name.
 */
package com.rentetia.modulemodel.module.modelstorage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.module.modellist.ModelTabListActivity;
import com.rentetia.modulemodel.module.modellist.base.GroupModelListFragment;
import com.rentetia.modulemodel.module.modelstorage.filter.PriceFilterDialogFragment;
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
import unnamed.CircleFilterPresets;

/**
 * The filter page of a model list (all categories, as /model/tabList hosts it): the price filter's free choice,
 * confirmed, asks the server for free models only, lists them, and the filter row names the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBaseFilterFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void thePriceFiltersFreeChoiceListsTheFreeModelsOnly() {
        long author = api.seedUser("filter-author@example.com", "pw");
        api.seedModel(author, "Free hook", "PLA");
        String paid = api.seedModel(author, "Paid gearbox", "PETG");
        JsonObject price = new JsonObject();
        price.addProperty("isPay", true);
        // Only the gearbox is marked paid, while the hook keeps its defaults and is the one the
        // free filter should keep.
        api.seedModelFields(paid, price);

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/model/tabList").putExtra("categoryId", "").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        ModelTabListActivity page = Robolectric.buildActivity(ModelTabListActivity.class, started).setup().get();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Both models must be listed before filtering, so the later drop to one row shows the
            // filter's effect.
            return names(page).size() == 2;
        });

        HomeBaseFilterFragment filter = find(page.getSupportFragmentManager(), HomeBaseFilterFragment.class);
        HomeBaseFilterHeadFragment head = find(filter.getChildFragmentManager(), HomeBaseFilterHeadFragment.class);
        // The dialog looked up after this click is the PriceFilterDialogFragment, in the filter's
        // child manager.
        head.viewBinding.llThree.performClick();
        // idle() lets the dialog fragment be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PriceFilterDialogFragment dialog = find(filter.getChildFragmentManager(), PriceFilterDialogFragment.class);
        // The free choice is matched by its display name under the page's resources, the same text
        // the head is expected to show afterwards.
        String free = CircleFilterPresets.INSTANCE.getFreeModel().getNameStr(page);
        RecyclerView choices = dialog.mDataBind.filterList;
        // Only rows currently attached to the recycler view are searched, so the free choice must
        // be among them. Rows without a title view are skipped.
        for (int i = 0; i < choices.getChildCount(); i++) {
            View row = choices.getChildAt(i);
            TextView title = row.findViewById(R.id.title);
            if (title != null && free.contentEquals(title.getText())) row.performClick();
        }
        // The choice is applied by the confirm button, after the row click.
        dialog.mDataBind.confirmTv.performClick();

        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return names(page).equals(List.of("Free hook"));
        });
        // The last entry is taken as the request sent after confirming.
        List<JsonObject> asked = api.calls("api/cxy/v3/model/listTrend");
        // 2 is the isPay value the free filter must send.
        assertEquals(2, asked.get(asked.size() - 1).get("isPay").getAsInt());
        assertEquals(free, head.viewBinding.tvPay.getText().toString());
    }

    private static List<String> names(ModelTabListActivity page) {
        GroupModelListFragment list = find(page.getSupportFragmentManager(), GroupModelListFragment.class);
        // getView() is checked as well, because the fragment can be found before its view exists,
        // and getRecyclerView() is only asked for once the view is there.
        BaseQuickAdapter<?, ?> adapter = list == null || list.getView() == null ? null : (BaseQuickAdapter<?, ?>) list.getRecyclerView().getAdapter();
        return adapter == null ? List.of() : adapter.getData().stream()
                .filter(m -> m instanceof GroupModelSimpleBean).map(m -> ((GroupModelSimpleBean<?>) m).getName()).collect(Collectors.toList());
    }

    /**
     * The method is generic over the fragment type, so one walk serves the filter, head, dialog
     * and list lookups. It searches depth-first in getFragments() order, and the first instance of
     * the type wins.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            // Only added fragments are searched deeper, because the child manager of a fragment
            // without a host cannot be asked for.
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        // The method returns null when nothing of the type exists yet, and names() turns that into
        // an empty list.
        return null;
    }
}
