/*
 * Each step takes the Intent the previous one started from the shadow application and builds that
 * activity from it by hand, so the steps must run in this order. Results that arrive
 * asynchronously (category list, saved draft, drafts list, deleted row) are polled with
 * Session.await and never asserted straight away. The draft's database id is read before the
 * delete, so the row's absence can be checked directly.
 */
package com.rentetia.modulemodel.module.addgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.libdb.bean.GroupModelDBEntity;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.module.mine.MineAllModelActivity;
import com.rentetia.modulemodel.module.minestorage.upload.ModelUploadedListV2Fragment;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.AppDatabaseProvider;
import unnamed.CommonTitleItem;
import unnamed.RouteNavigator;

/**
 * A model started on the upload page (/model/create3) for an activity and kept as a draft is stored in the
 * app's Room database, counted in a Draft row of My uploads, and listed on the drafts page (/model/modelDraft) that row opens, under its name, with its activity; deleting it there takes it
 * out of the database.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelDraftListActivityTest {
    /**
     * Created with each test instance, before the test body runs; the seeds and login below all go
     * to this api.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void savedDraftIsListed() {
        // The category list the upload page loads at start; the await after the page is built
        // waits for it.
        JsonObject category = new JsonObject();
        category.addProperty("id", "7");
        category.addProperty("name", "Home");
        category.addProperty("fatherId", "");
        api.seedList("api/cxy/v2/common/categoryList", category);
        api.seedUser("draft-alice@example.com", "pw");
        Session.login("draft-alice@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();
        // DRouter must be set up before any route opens, both through openActivityModel and
        // through the /model/mine/all build below.
        DRouter.init(app);

        // as an activity's web page opens it (JumpRouter, link type 29): the model joins the activity
        RouteNavigator.INSTANCE.openActivityModel(app, -1, "act-7", null, null, "act-7", null, null);
        // The navigator starts the upload page from the application context, so its Intent is read
        // from the shadow application; Robolectric does not launch it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UploadModelV3Activity.class.getName(), started.getComponent().getClassName());
        UploadModelV3Activity upload = Robolectric.buildActivity(UploadModelV3Activity.class, started).setup().get();
        // Waits until the seeded category has reached the view model, so the name is set and the
        // draft saved only after the page's startup load.
        Session.await(() -> !upload.getViewModel().getCategories().isEmpty());
        // What the details page's name field holds.
        upload.getViewModel().setName("Lattice vase");
        // The right button opens a dialog. Its submit button's text is checked to read Save draft
        // before the press, so the press is known to be the keep-as-draft choice.
        upload.getTitleBar().getRightBtnText().performClick();
        Dialog keep = ShadowDialog.getLatestDialog();
        assertEquals(upload.getString(R.string.m_model_save_draft), ((TextView) keep.findViewById(R.id.submit)).getText().toString());
        keep.findViewById(R.id.submit).performClick();
        // The page finishes after the draft is kept; waiting for that comes before My uploads is
        // opened and reads the count.
        Session.await(upload::isFinishing);

        // My uploads (/model/mine/all) shows a Draft row above the models; a tap on it opens the drafts page.
        DRouter.build("/model/mine/all").start(app);
        MineAllModelActivity mine = Robolectric.buildActivity(MineAllModelActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ModelUploadedListV2Fragment uploaded = (ModelUploadedListV2Fragment) mine.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ModelUploadedListV2Fragment).findFirst().get();
        RecyclerView rows = uploaded.getRecyclerView();
        BaseQuickAdapter<?, ?> uploads = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // The Draft row is the CommonTitleItem in the adapter's data, and it appears only once the
        // list has loaded.
        Session.await(() -> uploads.getData().stream().anyMatch(o -> o instanceof CommonTitleItem));
        // View holders exist only after measure and layout; a 1080x1920 screen is tall enough for
        // the rows looked up below.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Adapter positions count header views but getData() does not, so the search starts past
        // the headers and subtracts getHeaderLayoutCount() to index the data. For example, with 1
        // header and the title item at data index 0, draftRow stays 1.
        int draftRow = uploads.getHeaderLayoutCount();
        while (!(uploads.getData().get(draftRow - uploads.getHeaderLayoutCount()) instanceof CommonTitleItem)) draftRow++;
        View row = rows.findViewHolderForAdapterPosition(draftRow).itemView;
        assertEquals(mine.getString(com.rentetia.baselibrary.R.string.draft), ((TextView) row.findViewById(R.id.m_model_title)).getText().toString());
        // m_model_sum_draft is formatted with 1, so exactly one draft is counted for this user.
        assertEquals(mine.getString(R.string.m_model_sum_draft, 1), ((TextView) row.findViewById(R.id.m_model_content)).getText().toString());
        row.performClick();
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(ModelDraftListActivity.class.getName(), started.getComponent().getClassName());
        ModelDraftListActivity drafts = Robolectric.buildActivity(ModelDraftListActivity.class, started).setup().get();
        // The drafts page fills its adapter asynchronously, so the adapter is empty at first.
        Session.await(() -> !drafts.getAdapter().getData().isEmpty());
        List<String> names = new ArrayList<>();
        for (GroupModelDBEntity d : drafts.getAdapter().getData()) names.add(d.getName());
        assertEquals(List.of("Lattice vase"), names);
        // The activity id given to openActivityModel is stored with the draft.
        assertEquals("act-7", drafts.getAdapter().getData().get(0).getActiveId());
        assertTrue(!drafts.isFinishing());

        // Deleting the draft takes it out of the database: the drafts page opened again lists none.
        RecyclerView list = drafts.findViewById(R.id.recyclerView);
        // measure(0, 0) passes UNSPECIFIED specs of size 0, which is enough to create the first
        // child so its delete button can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        long id = drafts.getAdapter().getData().get(0).getDraftId();
        list.getChildAt(0).findViewById(R.id.m_model_delete).performClick();
        // The delete asks for confirmation, and rightButton confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
        // The lookup runs on another thread through supplyAsync, and join() hands its result back
        // to each poll. The wait ends when findById returns null.
        Session.await(() -> CompletableFuture.supplyAsync(() -> AppDatabaseProvider.Companion.getDatabase(app).findById(id)).join() == null);
        // A new instance from the same Intent reads the database afresh, so an empty list shows
        // the row is gone, not just that an adapter item was removed.
        ModelDraftListActivity again = Robolectric.buildActivity(ModelDraftListActivity.class, started).setup().get();
        // Waits for the LiveData's first value rather than for data, because the expected list is
        // empty.
        Session.await(() -> again.getViewModel().getDraftsLiveData().getValue() != null);
        assertTrue(again.getAdapter().getData().isEmpty());
    }
}
