/*
 * Opens a tag's model list the way the home page's top section does, through RouteNavigator, then
 * taps the first model and reads the source code carried into the detail launch. CommonActivity
 * hosts the list under the tag "/model/list", so the fragment is looked up by that tag after
 * setup. The recycler view is laid out at a fixed size before the tap, so its first row has a view
 * holder.
 */
package com.rentetia.modulemodel.module.modellist.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.model.ModelFromType;
import com.rentetia.modulemodel.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.RouteNavigator;

/** A tag's model list (/model/list) opened from the home page's top picks opens its models as coming from there. */
@RunWith(RobolectricTestRunner.class)
public class GroupModelListFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aModelOfTheHomeTopTagListOpensWithTheListsSource() {
        // One seeded model is enough, because the test only needs a first row to tap.
        api.seedModel(api.seedUser("taglist-author@example.com", "pw"), "Benchy", "boat");
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // as link 70 from the home page's head opens it
        RouteNavigator.INSTANCE.openTagModelList(app, "boats", new ArrayList<>(List.of("boats")), ModelFromType.F_HOME_TOP.getV(), null, -1);
        // The navigator records the launch on the application, and that intent builds the
        // CommonActivity host.
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        GroupModelListFragment list = (GroupModelListFragment) page.getSupportFragmentManager().findFragmentByTag("/model/list");
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The wait ends once the adapter is bound and holds at least one row.
            return list.getRecyclerView().getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getRecyclerView().getAdapter()).getData().size() > 0;
        });
        RecyclerView rv = list.getRecyclerView();
        // A 4000 pixel tall layout gives the rows room to be bound, so
        // findViewHolderForAdapterPosition has a holder to return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        // Adapter positions count header views first, so the first model sits at
        // getHeaderLayoutCount(). With no headers, that position is 0.
        int first = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount();
        rv.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.modelItemLayout).performClick();
        // The detail launch is read from the activity's shadow, not from the application's.
        Intent detail = shadowOf(page).getNextStartedActivity();
        // -1 is only the default for a missing extra, so a missing extra fails this check.
        assertEquals(ModelFromType.F_HOME_TOP.getV(), detail.getIntExtra("fromPageCode", -1));
    }
}
