/*
 * Seeds which models each user has used, signs one user in, and opens the boost pick list through
 * /model/boostPick. The test reads the list's adapter to check whose models appear and in what
 * order. It then taps the first row, expecting ModelInfoActivity started for a result with that
 * model's id. Finally it feeds a result back to the activity, as the detail page would. names()
 * casts every row to GroupModelSimpleBean, so the list must hold model rows only.
 */
package com.rentetia.modulemodel.module.modelpick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.module.modeldetail.ModelInfoActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import standin.ApiStandIn;
import standin.Session;

/**
 * The boost pick list (/model/boostPick) lists the models the signed-in user has used (downloaded), last used
 * first; a tapped model opens its detail page, and one the detail page reports deleted leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostModelPickListActivityTest {
    private final ApiStandIn api = Session.startApi();

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) out.add(((GroupModelSimpleBean<?>) o).getName());
        return out;
    }

    @Test
    public void listsMyUsedModelsAndOpensTheTappedOne() {
        long me = api.seedUser("boost-alice@example.com", "pw");
        long bob = api.seedUser("boost-bob@example.com", "pw");
        String benchy = api.seedModel(bob, "Bob's benchy", "boat");
        String vase = api.seedModel(bob, "Bob's vase", "spiral");
        String cube = api.seedModel(bob, "Bob's cube", "20 mm");
        // Alice uses the vase and then the benchy, so with last used first the benchy comes first.
        // Bob's use of the cube must not show in her list.
        api.seedUsed(me, vase);
        api.seedUsed(me, benchy);
        api.seedUsed(bob, cube);
        // The login happens before the page opens, so the list is requested as Alice.
        Session.login("boost-alice@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/model/boostPick").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BoostModelPickListActivity.class.getName(), started.getComponent().getClassName());
        BoostModelPickListActivity picker = Robolectric.buildActivity(BoostModelPickListActivity.class, started).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // The wait ends at the first rows, and the exact order is asserted after it.
        Session.await(() -> !names(list).isEmpty());
        // Last used first; the cube only Bob used is not hers.
        assertEquals(List.of("Bob's benchy", "Bob's vase"), names(list));

        // Work still queued on the main looper runs before the manual layout below.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Header views come first in adapter positions, so the first model is at
        // getHeaderLayoutCount().
        int first = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.modelItemLayout).performClick();
        // The detail page is started for a result, so the launch is read from the picker's record
        // of starts for result.
        ShadowActivity.IntentForResult detail = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(ModelInfoActivity.class.getName(), detail.intent.getComponent().getClassName());
        // The model's id travels in the aRouterModelId extra.
        assertEquals(benchy, detail.intent.getStringExtra("aRouterModelId"));

        // The detail page answers 104: the model was deleted, so it leaves the pick list.
        GroupModelSimpleBean<?> deleted = (GroupModelSimpleBean<?>) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        // receiveResult looks up the request code the picker used by this recorded intent, so the
        // test never has to name that code.
        shadowOf(picker).receiveResult(detail.intent, 104, new Intent().putExtra("aRouterModelInfo", deleted));
        // The list is read straight after the result, with no looper idling in between.
        assertEquals(List.of("Bob's vase"), names(list));
    }
}
