package com.rentetia.modulemodel.module.minestorage.repwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.module.modelpick.RepWorkPickListActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;

/**
 * Representative works (/model/repwork): the picker lists the signed-in user's uploaded models only; the picked
 * one is saved as a representative work and the page lists it; reordered works are looked up by their ids
 * (listByGroupIds) when the page is left, and their names shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRepWorkListFragmentTest {
    private final ApiStandIn api = Session.startApi();

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) out.add(((GroupModelSimpleBean<?>) o).getName());
        return out;
    }

    @Test
    public void picksFromMyUploadsAndSavesThePick() throws InterruptedException {
        long me = api.seedUser("rep-alice@example.com", "pw");
        long bob = api.seedUser("rep-bob@example.com", "pw");
        api.seedModel(me, "Alice's benchy", "boat");
        String vase = api.seedModel(me, "Alice's vase", "spiral");
        api.seedModel(bob, "Bob's cube", "20 mm");
        Session.login("rep-alice@example.com", "pw");

        // As the profile editor opens it: the route hosted in the common page, which hands back-presses to it.
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        Intent open = CommonActivity.buildIntent("", "/model/repwork", null, true, null, false);
        open.setClass(app, CommonActivity.class);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, open).setup().get();
        MyRepWorkListFragment reps = (MyRepWorkListFragment) page.getSupportFragmentManager().findFragmentByTag("/model/repwork");
        Session.await(() -> reps.getViewModel().getItems().getValue() != null);
        assertTrue(reps.getViewModel().getItems().getValue().isEmpty());

        // "Add" opens the picker, which lists this user's uploads, newest first, and no one else's.
        reps.openPicker();
        Intent pickIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(RepWorkPickListActivity.class.getName(), pickIntent.getComponent().getClassName());
        RepWorkPickListActivity picker = Robolectric.buildActivity(RepWorkPickListActivity.class, pickIntent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        Session.await(() -> !names(list).isEmpty());
        assertEquals(List.of("Alice's vase", "Alice's benchy"), names(list));

        // Tap the vase and confirm: the chosen id is saved.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        int first = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.modelItemLayout).performClick();
        Thread.sleep(600);  // past the app's process-wide double-tap gate
        picker.findViewById(R.id.confirmTv).performClick();
        Session.await(() -> !api.calls("api/cxy/v3/model/representEdit").isEmpty());
        List<String> sent = new ArrayList<>();
        for (JsonElement e : api.calls("api/cxy/v3/model/representEdit").get(0).getAsJsonArray("ids")) sent.add(e.getAsString());
        assertEquals(List.of(vase), sent);

        // The first save shows the privacy tip once; declining it closes the picker with RESULT_OK.
        Session.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        Thread.sleep(600);
        tip.findViewById(R.id.tv_left).performClick();
        Session.await(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Back on the page, the result reloads the list, which now holds the vase.
        shadowOf(page).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Session.await(() -> reps.getViewModel().getItems().getValue().size() == 1);
        assertEquals(vase, ((GroupModelSimpleBean<?>) reps.getViewModel().getItems().getValue().get(0)).getId());
    }

    @Test
    public void aModelAlreadyPinnedCannotBePickedAgain() {
        long me = api.seedUser("rep-carol@example.com", "pw");
        String cube = api.seedModel(me, "Carol's cube", "10 mm");
        Session.login("rep-carol@example.com", "pw");

        // The picker as the page opens it when the cube is already a representative work.
        Application app = RuntimeEnvironment.getApplication();
        Intent pickIntent = new Intent(app, RepWorkPickListActivity.class);
        pickIntent.putStringArrayListExtra("repIds", new ArrayList<>(List.of(cube)));
        RepWorkPickListActivity picker = Robolectric.buildActivity(RepWorkPickListActivity.class, pickIntent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        Session.await(() -> !names(list).isEmpty());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        int first = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.modelItemLayout).performClick();

        // Nothing is selected and there is nothing to confirm.
        assertEquals("0", ((TextView) picker.findViewById(R.id.selectedCountTv)).getText().toString());
        assertFalse(picker.findViewById(R.id.confirmTv).isEnabled());
    }

    @Test
    public void reorderedWorksAreLookedUpByIdOnLeaving() {
        long me = api.seedUser("rep-dave@example.com", "pw");
        String gear = api.seedModel(me, "Dave's gear", "herringbone");
        String hook = api.seedModel(me, "Dave's hook", "wall");
        for (int i = 0; i < 2; i++) {
            JsonObject pinned = new JsonObject();
            pinned.addProperty("representSort", i);
            api.seedModelFields(i == 0 ? gear : hook, pinned);
        }
        Session.login("rep-dave@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        Intent open = CommonActivity.buildIntent("", "/model/repwork", null, true, null, false);
        open.setClass(app, CommonActivity.class);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, open).setup().get();
        MyRepWorkListFragment reps = (MyRepWorkListFragment) page.getSupportFragmentManager().findFragmentByTag("/model/repwork");
        Session.await(() -> reps.getViewModel().getItems().getValue() != null && reps.getViewModel().getItems().getValue().size() == 2);

        // A drag moves one work over the other (the list's move callback); leaving then looks the works up by id.
        reps.getViewModel().onItemMoved(reps.getViewModel().getItems().getValue().get(0), reps.getViewModel().getItems().getValue().get(1));
        reps.onBackRequested();
        Session.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<String> sent = new ArrayList<>();
        for (JsonElement e : api.calls("api/cxy/v3/model/listByGroupIds").get(0).getAsJsonArray("modelGroupIds")) sent.add(e.getAsString());
        assertEquals(List.of(gear, hook), sent);
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogNormalMsgTv)).getText().toString();
        assertTrue(shown, shown.startsWith("Dave's gear\nDave's hook"));
    }
}
