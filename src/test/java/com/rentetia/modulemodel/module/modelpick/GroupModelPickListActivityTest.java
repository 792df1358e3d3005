/*
 * Opens the model picker through /model/list/pick with a given extras bundle, then checks what the
 * signed-in user is offered and what the picker returns. open() routes, checks that the started
 * intent targets GroupModelPickListActivity, and builds the activity through setup(). One test
 * taps the second model and reads the picked bean from the modelInfo extra of the result. The
 * other turns on enableNoModel and expects RESULT_OK with no model at all.
 */
package com.rentetia.modulemodel.module.modelpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.R;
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
 * The model picker (/model/list/pick), as the post editor and the G-code page open it, lists the signed-in
 * user's own uploads and the models they collected, and hands the one tapped back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupModelPickListActivityTest {
    private final ApiStandIn api = Session.startApi();

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Every row is cast to GroupModelSimpleBean, so a row of any other type would throw here.
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) out.add(((GroupModelSimpleBean<?>) o).getName());
        return out;
    }

    /**
     * Both tests use this helper. The bundle is put on the route, so options such as enableNoModel
     * reach the activity.
     */
    private static GroupModelPickListActivity open(Bundle extras) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/model/list/pick").putExtras(extras).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupModelPickListActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GroupModelPickListActivity.class, started).setup().get();
    }

    @Test
    public void listsMyUploadsAndCollectionsAndReturnsThePick() {
        long me = api.seedUser("pick-alice@example.com", "pw");
        long bob = api.seedUser("pick-bob@example.com", "pw");
        String benchy = api.seedModel(me, "Alice's benchy", "boat");
        String cube = api.seedModel(bob, "Bob's cube", "20 mm");
        api.seedModel(bob, "Bob's vase", "spiral");
        // Alice owns the benchy and collects Bob's cube. Bob's vase is neither hers nor collected
        // by her, so it must not be listed.
        api.seedCollect(me, cube);
        Session.login("pick-alice@example.com", "pw");

        // The bundle is empty, so no options are set and the no-model choice stays off.
        GroupModelPickListActivity picker = open(new Bundle());
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        Session.await(() -> !names(list).isEmpty());
        // Newest first: the collected cube, then her own benchy; Bob's vase is neither hers nor collected.
        assertEquals(List.of("Bob's cube", "Alice's benchy"), names(list));
        // Without enableNoModel the "no model" choice is not offered.
        assertEquals(View.GONE, picker.findViewById(R.id.mViewNoModel).getVisibility());

        // The list is laid out at a fixed 1080 by 4000, so both rows are bound and have view
        // holders to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        int first = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        // first + 1 is the second model row, Alice's benchy, which follows the collected cube at
        // first.
        list.findViewHolderForAdapterPosition(first + 1).itemView.findViewById(R.id.modelItemLayout).performClick();

        // The tap finishes the picker at once, with the result already set.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The bean is read back as a Serializable extra under modelInfo, and only its id is
        // compared.
        GroupModelSimpleBean<?> picked = (GroupModelSimpleBean<?>) shadowOf(picker).getResultIntent().getSerializableExtra("modelInfo");
        assertEquals(benchy, picked.getId());
    }

    @Test
    public void theNoModelChoiceReturnsOkWithoutAModel() {
        // No models are seeded, so the only thing tapped is the no-model choice.
        api.seedUser("pick-carol@example.com", "pw");
        Session.login("pick-carol@example.com", "pw");
        Bundle extras = new Bundle();
        extras.putBoolean("enableNoModel", true);

        GroupModelPickListActivity picker = open(extras);
        View noModel = picker.findViewById(R.id.mViewNoModel);
        assertEquals(View.VISIBLE, noModel.getVisibility());
        noModel.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // This result has the same RESULT_OK as a pick but no modelInfo extra, which is what tells
        // it apart from a pick.
        assertFalse(shadowOf(picker).getResultIntent().hasExtra("modelInfo"));
    }
}
