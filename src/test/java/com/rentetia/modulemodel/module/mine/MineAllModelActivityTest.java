/*
 * Checks My models under Robolectric. Each test seeds users, models and folders, signs in, opens
 * /model/mine/all through DRouter and looks up a tab's fragment. The uploaded tab is read both as
 * data (modelNames from its view-model items, names from adapter data) and as bound rows after
 * explicit measure and layout. texts collects every string a view tree shows; it serves both the
 * on-screen check and the empty-state check.
 */
package com.rentetia.modulemodel.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.model.bean.ModelFolderBean;
import com.rentetia.modulemodel.module.minestorage.upload.DirectoryModelListFragment;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.didi.drouter.api.DRouter;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.module.minestorage.upload.ModelUploadedListV2Fragment;
import com.rentetia.modulemodel.module.order.ModelOrderListFragment;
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
 * My models (/model/mine/all) opens on the uploaded tab, which lists the signed-in user's own uploads, newest
 * first, and no one else's, on the screen under the representative works' title; a folder stands in the list for the models filed in it, and opening it lists just those.
 */
@RunWith(RobolectricTestRunner.class)
public class MineAllModelActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own value from
     * Session.startApi().
     */
    private final ApiStandIn api = Session.startApi();

    private static List<String> modelNames(ModelUploadedListV2Fragment tab) {
        List<String> out = new ArrayList<>();
        // The items may be null before the first load. An empty result then keeps the awaits
        // polling instead of throwing.
        List<MultiItemEntity> items = tab.getViewModel().getItems().getValue();
        // Only GroupModelSimpleBean entries count. Folder and title rows are skipped, so models
        // filed in a folder do not appear here.
        if (items != null) for (MultiItemEntity o : items) if (o instanceof GroupModelSimpleBean) out.add(((GroupModelSimpleBean<?>) o).getName());
        return out;
    }

    private static List<String> names(List<?> rows) {
        List<String> out = new ArrayList<>();
        // Applies the same model-only filter to an adapter's raw data.
        for (Object o : rows) if (o instanceof GroupModelSimpleBean) out.add(((GroupModelSimpleBean<?>) o).getName());
        return out;
    }

    private static ModelUploadedListV2Fragment openUploadedTab() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/model/mine/all").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        MineAllModelActivity page = Robolectric.buildActivity(MineAllModelActivity.class, started).setup().get();
        // Idling the main looper runs the posted fragment transactions before the fragment list is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        return (ModelUploadedListV2Fragment) page.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof ModelUploadedListV2Fragment).findFirst().get();
    }

    @Test
    public void aFolderStandsForItsModelsAndOpensOnThem() {
        long me = api.seedUser("all-carol@example.com", "pw");
        api.seedModel(me, "Loose clip", "not filed");
        String gear = api.seedModel(me, "Filed gear", "in the folder");
        String spring = api.seedModel(me, "Filed spring", "in the folder");
        // Files the gear and the spring into the folder "Gears" and leaves the clip unfiled.
        api.seedFolder(me, "Gears", gear, spring);
        Session.login("all-carol@example.com", "pw");

        ModelUploadedListV2Fragment uploaded = openUploadedTab();
        Session.await(() -> !modelNames(uploaded).isEmpty());
        // Only the unfiled model shows as a model entry; the two filed ones are represented by the
        // folder row.
        assertEquals(List.of("Loose clip"), modelNames(uploaded));

        // Tapping the folder's row opens its page in the common page.
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) uploaded.getRecyclerView().getAdapter();
        int folderRow = -1;
        // The scan keeps the last folder index it finds. If there were none, folderRow would stay
        // -1 and the get below would throw.
        for (int i = 0; i < rows.getData().size(); i++) if (rows.getData().get(i) instanceof ModelFolderBean) folderRow = i;
        assertEquals("Gears", ((ModelFolderBean) rows.getData().get(folderRow)).getName());
        RecyclerView list = uploaded.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertNotNull(list.findViewHolderForAdapterPosition(0));  // the title row binds
        // The representative works' title row shows its title, not the number of its string.
        assertEquals(uploaded.getString(R.string.title_representative_work),
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleNameTv)).getText().toString());
        // Adapter position is the data index plus the header count. Example: a folder at data
        // index 1 with one header sits at position 2.
        list.scrollToPosition(folderRow + rows.getHeaderLayoutCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(folderRow + rows.getHeaderLayoutCount()).itemView.findViewById(R.id.itemDirectoryCl).performClick();
        // The folder page is started from the tab's activity, so its intent is read from that
        // activity's shadow.
        Intent folderPage = shadowOf(uploaded.requireActivity()).getNextStartedActivity();
        // CommonActivity hosts the folder's list fragment, which is found among its fragments.
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, folderPage).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment folder = host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DirectoryModelListFragment).findFirst().get();
        BaseQuickAdapter<?, ?> models = (BaseQuickAdapter<?, ?>) ((DirectoryModelListFragment) folder).getRecyclerView().getAdapter();
        Session.await(() -> names(models.getData()).size() == 2);
        // Newest first: the spring was seeded after the gear, so it comes first.
        assertEquals(List.of("Filed spring", "Filed gear"), names(models.getData()));
    }

    @Test
    public void theUploadedTabListsMyUploads() {
        long me = api.seedUser("all-alice@example.com", "pw");
        long bob = api.seedUser("all-bob@example.com", "pw");
        api.seedModel(me, "Alice's benchy", "boat");
        api.seedModel(bob, "Bob's cube", "20 mm");
        com.google.gson.JsonObject priced = new com.google.gson.JsonObject();
        priced.addProperty("isPay", true);
        priced.addProperty("totalPrice", 30);
        // The vase is seeded last with a price of 30, so it should lead the list and show its
        // price.
        api.seedModelFields(api.seedModel(me, "Alice's vase", "spiral"), priced);
        Session.login("all-alice@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/model/mine/all").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MineAllModelActivity.class.getName(), started.getComponent().getClassName());
        MineAllModelActivity page = Robolectric.buildActivity(MineAllModelActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ModelUploadedListV2Fragment uploaded = (ModelUploadedListV2Fragment) page.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof ModelUploadedListV2Fragment).findFirst().get();
        Session.await(() -> modelNames(uploaded).size() == 2);
        // The other user's model is excluded, and the newest upload comes first.
        assertEquals(List.of("Alice's vase", "Alice's benchy"), modelNames(uploaded));

        // On the screen, below the tabs, the list's card of each upload shows its name (and the priced one its price).
        View window = page.getWindow().getDecorView();
        // Measuring and laying out the whole window at 1080 by 1920 gives every view a real
        // position in the window.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        int[] at = new int[2];
        View tabs = page.findViewById(com.rentetia.sdprinter.R.id.tabSegment);
        tabs.getLocationInWindow(at);
        // The bottom edge of the tabs in window coordinates. A row counts as shown only if it
        // starts at or below this edge and ends within the 1920 height.
        int belowTabs = at[1] + tabs.getHeight();
        RecyclerView list = uploaded.getRecyclerView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).getLocationInWindow(at);
            if (at[1] >= belowTabs && at[1] + list.getChildAt(i).getHeight() <= 1920) shown.addAll(texts(list.getChildAt(i)));
        }
        // The failure message prints what was shown. The price is expected to appear as the text
        // "30".
        assertTrue(shown.toString(), shown.containsAll(List.of("Alice's vase", "30", "Alice's benchy")));
    }

    /**
     * My orders: the bought tab asks the server for the user's paid orders; with none (nothing is paid here) it
     * shows that nothing was bought, not a load error.
     */
    @Test
    public void theBoughtTabSaysNothingWasBought() {
        // The user has no orders, so the bought tab's request returns nothing.
        api.seedUser("all-dave@example.com", "pw");
        Session.login("all-dave@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/model/mine/all").start(app);
        MineAllModelActivity page = Robolectric.buildActivity(MineAllModelActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ModelOrderListFragment bought = (ModelOrderListFragment) page.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof ModelOrderListFragment).findFirst().get();
        // The adapter's empty view is what the list shows when it has no data; its text tells an
        // empty result from an error.
        View empty = ((BaseQuickAdapter<?, ?>) bought.getRecyclerView().getAdapter()).getEmptyView();
        String nothing = page.getString(com.rentetia.modulemodel.R.string.m_model_purchase_empty);
        // Passes only once the empty view shows the purchase-empty string.
        Session.await(() -> texts(empty).contains(nothing));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Depth-first: a TextView adds its own text, and a ViewGroup adds its children's texts in
        // child order.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
