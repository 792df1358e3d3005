/*
 * Opens a model's detail page, checks that its remixes section shows the list the server returns
 * for the model's id, and follows the section's title into ModelRemixesListFragment, which must
 * load that same list. The section's binding, the server's recorded listByIds calls and the list
 * page's adapter are all read back to compare.
 */
package com.rentetia.modulemodel.module.modeldetail.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.model.bean.SimpleModelInfo;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.module.modeldetail.ModelDetailActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;
import unnamed.ModelRemixesBinding;

/**
 * A model's detail page shows its remixes section (the server's list for the model's id) and the section's title
 * opens the remixes list, which loads the same list from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelRemixesListFragmentTest {
    /**
     * A new api for each test instance; seeding and the listByIds call records are read through
     * it.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theDetailPageShowsAndOpensTheRemixes() {
        long author = api.seedUser("remix-author@example.com", "pw");
        String model = api.seedModel(author, "Gear box", "a gear box");
        Session.login("remix-author@example.com", "pw");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleModelInfo<SimpleUserInfo> info = new SimpleModelInfo<>();
        info.setId(model);
        // Only the id is set on the info passed in, so everything the section shows must come from
        // the server.
        ModelDetailActivity.start(host, info, -1, -1);
        ModelDetailActivity page = Robolectric.buildActivity(ModelDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        FrameLayout remixes = page.getBinding().contentLayout.modelRemixesFl;
        // The section's frame first gets its inflated child and then turns visible. Both are
        // awaited, so the row and count checks after it read a bound section.
        Session.await(() -> remixes.getChildCount() == 1 && remixes.getVisibility() == View.VISIBLE);
        RecyclerView shown = remixes.findViewById(R.id.recyclerView);
        assertEquals("Gear box", name(shown, 0));
        // The section's title counts the remixes.
        assertEquals("1", ((ModelRemixesBinding) DataBindingUtil.getBinding(remixes.getChildAt(0))).countTv.getText().toString());
        List<JsonObject> sent = api.calls("api/cxy/v3/model/listByIds");
        // Takes the last recorded listByIds call, and its first id must be the model's own id.
        assertEquals(model, sent.get(sent.size() - 1).getAsJsonArray("ids").get(0).getAsString());

        remixes.findViewById(R.id.titleView).performClick();
        CommonActivity listPage = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // The looper is idled so that the list page adds its fragment before the fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        ModelRemixesListFragment list = (ModelRemixesListFragment) listPage.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof ModelRemixesListFragment).findFirst().get();
        // Polls the adapter until the server's answer fills it with exactly one entry.
        Session.await(() -> ((BaseQuickAdapter<?, ?>) list.getRecyclerView().getAdapter()).getData().size() == 1);
        assertEquals("Gear box", name(list.getRecyclerView(), 0));
    }

    /**
     * Casts the adapter entry at index to GroupModelSimpleBean, so it works for both the section's
     * list and the list page's.
     */
    private static String name(RecyclerView rows, int index) {
        return ((GroupModelSimpleBean<?>) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(index)).getName();
    }
}
