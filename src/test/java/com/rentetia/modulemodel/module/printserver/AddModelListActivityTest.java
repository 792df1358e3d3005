/*
 * Runs the print service pick flow against a seeded server. A model with three files is seeded,
 * and the add-model page is opened by route with the print service's extras. The test then checks
 * the page's list, its selection count and its result Intent. The picked beans go on as extras to
 * the batch edit page, where doubling, the copy count and submit are tapped, and the result is
 * checked for the scaled sizes. The second test has another user open an unshared model and
 * expects the page to close with a toast and no result.
 */
package com.rentetia.modulemodel.module.printserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.Session;

/**
 * A model's files picked on /model/addModel, opened as the slice model picker opens it for the print service,
 * come back with their model, and the batch edit page (/model/editPrintServerMain) scales them and sets how many
 * copies to print; a model that its author does not share cannot be picked from.
 */
@RunWith(RobolectricTestRunner.class)
public class AddModelListActivityTest {
    private final ApiStandIn api = Session.startApi();

    /**
     * Builds one file's JSON with a fixed 2048-byte size, a y of 20 and a z of 30; only the id,
     * name, x and encryptState vary.
     */
    private static JsonObject file(String id, String name, double x, int encryptState) {
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("fileName", name);
        f.addProperty("fileFormat", ".stl");
        f.addProperty("fileSize", 2048);
        f.addProperty("x", x);
        f.addProperty("y", 20.0);
        f.addProperty("z", 30.0);
        f.addProperty("encryptState", encryptState);
        return f;
    }

    private String modelWithFiles(long owner, boolean shared) {
        String id = api.seedModel(owner, "Gear set", "two gears");
        JsonArray files = new JsonArray();
        // Two files have encryptState 3 and one has 4; the list test expects just gear and axle,
        // in this order.
        files.add(file("f1", "gear", 10.0, 3));
        files.add(file("f2", "axle", 12.345, 3));
        files.add(file("f3", "broken", 5.0, 4));
        JsonObject fields = new JsonObject();
        fields.add("modelList", files);
        // isShared decides the second test: false makes a non-owner's open close the page.
        fields.addProperty("isShared", shared);
        api.seedModelFields(id, fields);
        return id;
    }

    /**
     * Starts a route from the application, checks that it resolved to the expected class, and
     * builds that activity through its full setup from the recorded Intent. A wrong route
     * therefore fails on the class name rather than on a cast.
     */
    private static <T extends Activity> T open(String route, Bundle extras, Class<T> page) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build(route).putExtras(extras).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(page, started).setup().get();
    }

    /** As SliceModelPickActivity.openAddModel opens the page for the print service. */
    private static AddModelListActivity openForPrintService(String model) {
        Bundle extras = new Bundle();
        extras.putSerializable("modelId", model);
        extras.putString("action", "finish");
        extras.putBoolean("printServer", true);
        return open("/model/addModel", extras, AddModelListActivity.class);
    }

    /** Taps a view once its tap guard has cooled down (each guarded view takes one tap in 600 ms). */
    private static void tap(View v) {
        // Advancing the looper clock by a second clears the 600 ms guard left by any earlier tap;
        // the idle after the click runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<?> rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    @Test
    public void pickedFilesReachTheBatchEditPageAndComeBackScaled() {
        long me = api.seedUser("ps-alice@example.com", "pw");
        String model = modelWithFiles(me, true);
        Session.login("ps-alice@example.com", "pw");

        AddModelListActivity page = openForPrintService(model);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        Session.await(() -> rows(list).size() == 2);
        // The file whose processing failed is not offered.
        assertEquals("gear", ((ChildModelInfoBean) rows(list).get(0)).getName());
        assertEquals("axle", ((ChildModelInfoBean) rows(list).get(1)).getName());
        TextView confirm = page.findViewById(R.id.confirmTv);
        // Confirm stays disabled while nothing is picked.
        assertFalse(confirm.isEnabled());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // One row tap picks gear, which enables confirm with the count (1); select all then picks
        // both files, making it (2).
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(confirm.isEnabled());
        assertTrue(confirm.getText().toString().endsWith("(1)"));
        tap(page.findViewById(R.id.selectAllLayer));
        assertTrue(confirm.getText().toString().endsWith("(2)"));

        tap(confirm);
        Session.await(page::isFinishing);
        // The result's data extra is the picked list; each bean carries the model id both as its
        // groupId and in its groupItem.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<ChildModelInfoBean> picked =
                (ArrayList<ChildModelInfoBean>) shadowOf(page).getResultIntent().getSerializableExtra("data");
        assertEquals(2, picked.size());
        assertEquals(model, picked.get(0).getGroupId());
        assertEquals(model, picked.get(1).getGroupItem().getId());

        // The picked files go on to the batch edit page: twice the size, two copies of each.
        Bundle edit = new Bundle();
        edit.putSerializable("data", picked);
        EditPrintServerMainActivity editor = open("/model/editPrintServerMain", edit, EditPrintServerMainActivity.class);
        tap(editor.findViewById(R.id.mModelTvChoosePramsDouble));
        // One tap on add raises the copy count shown to 2, so the count starts at 1.
        tap(editor.findViewById(R.id.m_model_iv_add));
        assertEquals("2", ((TextView) editor.findViewById(R.id.m_model_tv_sum)).getText().toString());
        tap(editor.findViewById(R.id.mSubmit));

        // No wait is needed here: tap idles the looper, and submit has already finished the page
        // with its result.
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<ChildModelInfoBean> edited =
                (ArrayList<ChildModelInfoBean>) shadowOf(editor).getResultIntent().getSerializableExtra("data");
        // Doubling sets scale 2.0 and scales the real sizes, so gear's x of 10.0 becomes 20.0.
        assertEquals(2.0, edited.get(0).getScale(), 0.0);
        assertEquals(20.0, edited.get(0).getRealX(), 0.0);
        // 12.345 x 2 = 24.69; 30 x 2 = 60.
        assertEquals(24.69, edited.get(1).getRealX(), 0.0);
        assertEquals(60.0, edited.get(1).getRealZ(), 0.0);
        // The copy count of 2 is set on the second file too, not only the first.
        assertEquals(2, edited.get(1).getSum());
    }

    @Test
    public void aModelItsAuthorDoesNotShareClosesThePage() {
        long bob = api.seedUser("ps-bob@example.com", "pw");
        api.seedUser("ps-carol@example.com", "pw");
        // Bob owns the unshared model and Carol opens it, so the page is opened by someone other
        // than its owner.
        String model = modelWithFiles(bob, false);
        Session.login("ps-carol@example.com", "pw");

        AddModelListActivity page = openForPrintService(model);
        Session.await(page::isFinishing);
        // The page closes on its own and shows the deleted-model toast.
        assertEquals(page.getString(R.string.m_model_has_deleted), ShadowToast.getTextOfLatestToast());
        // Nothing is handed back.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }
}
