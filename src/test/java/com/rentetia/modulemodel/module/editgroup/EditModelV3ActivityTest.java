/*
 * Drives the edit page for a published model under Robolectric. Each test seeds a user, a model
 * and its published fields through the api object, then signs in and opens the page. It works the
 * page's views and reads the stored model back to see what the submit sent. openEdit resolves the
 * route through DRouter and builds the activity it started. descPage waits until the description
 * fragment has a view. Each submit is followed by a poll with Session.await until the stored data
 * changes, because the requests finish asynchronously.
 */
package com.rentetia.modulemodel.module.editgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.module.mine.MineAllModelActivity;
import com.rentetia.modulemodel.module.minestorage.upload.ModelUploadedListV2Fragment;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.modulemodel.module.addgroup.view.CategorySwitchDialog;
import com.rentetia.sdprinter.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.Session;
import unnamed.ViewDataBindingBase;

/**
 * The edit page of a published model (/model/edit) opens on its description page with the owner's model as the
 * server holds it, its other files listed, its category row opening the category dialog with the server's categories; the edited name is saved to the server through the page's submit, the rest of the model kept; a
 * blank name is refused on the page and nothing is sent. The owner of an original model opens it from My models (the
 * uploaded row's menu, Edit), sets a package price on its price card and, past the original-work consent, the server
 * holds the new price.
 */
@RunWith(RobolectricTestRunner.class)
public class EditModelV3ActivityTest {
    /**
     * JUnit builds a new instance of the class for each test method, so this field is obtained
     * anew from Session.startApi() for every test.
     */
    private final ApiStandIn api = Session.startApi();

    /** What a shared model carries once published: a reprint (source 2) with category, cover, licence and print type. */
    private static JsonObject published() {
        // A new object is built on each call, so a test can add or override properties without
        // touching another test's copy; the price test overrides modelSource this way.
        JsonObject o = new JsonObject();
        o.addProperty("isShared", true);
        o.addProperty("modelSource", 2);
        o.addProperty("categoryId", "7");
        o.addProperty("license", "CC BY");
        JsonArray covers = new JsonArray();
        JsonObject cover = new JsonObject();
        cover.addProperty("url", "https://img.example.com/vase.png");
        covers.add(cover);
        // The same covers array is stored under both editCovers and covers, so both keys hold the
        // one cover entry.
        o.add("editCovers", covers);
        o.add("covers", covers);
        JsonArray printType = new JsonArray();
        // printType is a one-element array holding 1.
        printType.add(1);
        o.add("printType", printType);
        return o;
    }

    /** Opens /model/edit on the model id as the model pages route to it. */
    private static EditModelV3Activity openEdit(String modelId) {
        Application app = RuntimeEnvironment.getApplication();
        // The router is initialised against the test application before any route is built from
        // it.
        DRouter.init(app);
        // The model id goes under the extra key "groupModel". Starting from the application
        // context only records the intent, so the activity must be built by hand from it.
        DRouter.build("/model/edit").putExtra("groupModel", modelId).start(app);
        // getNextStartedActivity takes the recorded intent. The assert checks that the route
        // resolved to the edit page before the page is built from that intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EditModelV3Activity.class.getName(), started.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so its fragments are
        // attached before the helpers look for them.
        return Robolectric.buildActivity(EditModelV3Activity.class, started).setup().get();
    }

    private static EditModelDescFragment descPage(EditModelV3Activity page) {
        // The wait requires a non-null view as well as the fragment, so the findViewById calls on
        // getView() that follow cannot run on a missing root.
        Session.await(() -> page.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof EditModelDescFragment && f.getView() != null));
        return (EditModelDescFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EditModelDescFragment).findFirst().get();
    }

    private void seedCategory() {
        JsonObject category = new JsonObject();
        category.addProperty("id", "7");
        category.addProperty("name", "Home");
        category.addProperty("fatherId", "");
        // Registers one category under the category-list endpoint, so the dialog opened from the
        // category row has exactly one row, "Home", to show.
        api.seedList("api/cxy/v2/common/categoryList", category);
    }

    @Test
    public void theOwnerRenamesTheirModel() throws InterruptedException {
        seedCategory();
        // seedUser returns the new user's numeric id, which then becomes the owner of the seeded
        // model.
        long me = api.seedUser("edit-alice@example.com", "pw");
        String vase = api.seedModel(me, "Alice's vase", "spiral");
        JsonObject fields = published();
        JsonObject notes = new JsonObject();
        // One extra file entry with a key, a name and a size of 2048. The files step is expected
        // to list it by its fileName.
        notes.addProperty("fileKey", "model/other/vase-notes.pdf");
        notes.addProperty("fileName", "vase-notes.pdf");
        notes.addProperty("fileSize", 2048);
        JsonArray others = new JsonArray();
        others.add(notes);
        fields.add("otherFiles", others);
        api.seedModelFields(vase, fields);
        // Signing in comes before opening, so the page loads the model as its owner.
        Session.login("edit-alice@example.com", "pw");
        EditModelV3Activity page = openEdit(vase);
        // The other files arrive through the view model's live data. Waiting for a non-null value
        // keeps get(0) from running before the load.
        Session.await(() -> page.getViewModel().getOtherFileResultLive().getValue() != null);
        assertEquals("vase-notes.pdf", page.getViewModel().getOtherFileResultLive().getValue().get(0).getFileName());
        // The files step lists it in a row with its name.
        EditModelFileFragment files = (EditModelFileFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EditModelFileFragment).findFirst().get();
        RecyclerView otherRows = files.requireView().findViewById(R.id.otherRv);
        // A model published from the upload page is a normal one (type 1), and the files step takes it so.
        assertEquals(false, ((unnamed.ModelFragmentEditFileBinding) DataBindingUtil.findBinding(otherRows)).mNotNormalGroup);
        // A RecyclerView binds no rows until it is measured and laid out. Width is exactly 1080,
        // height at most 1920, and layout uses the measured height, so getChildAt(0) exists.
        otherRows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        otherRows.layout(0, 0, 1080, otherRows.getMeasuredHeight());
        assertEquals("vase-notes.pdf", ((TextView) otherRows.getChildAt(0).findViewById(R.id.childModelNameTv)).getText().toString());
        EditModelDescFragment desc = descPage(page);

        EditText name = desc.getView().findViewById(R.id.nameEditView);
        // The name field is filled asynchronously from the stored model. contentEquals compares
        // against the field's Editable without converting it first.
        Session.await(() -> "Alice's vase".contentEquals(name.getText()));
        // The description page's binding exposes the included layouts: model type, price and
        // submit.
        ViewDataBindingBase binding = DataBindingUtil.getBinding(desc.getView());

        // The category row opens the category dialog, which lists the server's categories.
        binding.includeModelType.getRoot().findViewById(R.id.categoryFloatCl).performClick();
        // getLatestDialog returns the dialog shown most recently, which must be the category
        // dialog and still showing.
        Dialog categories = ShadowDialog.getLatestDialog();
        assertTrue(categories instanceof CategorySwitchDialog && categories.isShowing());
        RecyclerView rows = categories.findViewById(R.id.recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        assertEquals("Home", ((TextView) rows.getChildAt(0).findViewById(R.id.itemExpandCategoryTv)).getText().toString());
        // The dialog is closed without picking a category, so the stored categoryId should stay
        // "7" after the submit.
        categories.dismiss();

        name.setText("Alice's tall vase");
        Thread.sleep(600);
        binding.includeAddSubmit.submitBtn.performClick();

        // modelData reads back what the edit request stored. The poll ends once groupName holds
        // the typed name.
        Session.await(() -> "Alice's tall vase".equals(api.modelData(vase).get("groupName").getAsString()));
        JsonObject stored = api.modelData(vase);
        // Only the name was edited, so the category and licence from published() must survive the
        // submit unchanged.
        assertEquals("7", stored.get("categoryId").getAsString());
        assertEquals("CC BY", stored.get("license").getAsString());
    }

    @Test
    public void aBlankNameIsRefusedOnThePage() throws InterruptedException {
        long me = api.seedUser("edit-carol@example.com", "pw");
        String cubes = api.seedModel(me, "Carol's cubes", "three sizes");
        api.seedModelFields(cubes, published());
        Session.login("edit-carol@example.com", "pw");
        EditModelV3Activity page = openEdit(cubes);
        EditModelDescFragment desc = descPage(page);
        EditText name = desc.getView().findViewById(R.id.nameEditView);
        Session.await(() -> "Carol's cubes".contentEquals(name.getText()));
        // Counts the edit requests made so far, before the blank submit. The later comparison then
        // catches any new request, whatever the page sent while it was loading.
        int sent = api.calls("api/cxy/v3/model/modelGroupEdit").size();

        // Two spaces are not an empty string, so the refusal has to come from the page treating a
        // whitespace-only name as blank.
        name.setText("  ");
        ViewDataBindingBase binding = DataBindingUtil.getBinding(desc.getView());
        Thread.sleep(600);
        binding.includeAddSubmit.submitBtn.performClick();
        // Runs the main-thread tasks the tap posted, so the toast exists before it is read.
        ShadowLooper.idleMainLooper();

        assertEquals(page.getString(com.rentetia.modulemodel.R.string.m_model_text_tips_name_not_empty), ShadowToast.getTextOfLatestToast());
        // No new edit request was recorded, and the stored name is still the seeded one.
        assertEquals(sent, api.calls("api/cxy/v3/model/modelGroupEdit").size());
        assertEquals("Carol's cubes", api.modelData(cubes).get("groupName").getAsString());
    }

    @Test
    public void theOwnerChangesThePriceFromMyModels() throws InterruptedException {
        seedCategory();
        long me = api.seedUser("edit-erin@example.com", "pw");
        String clip = api.seedModel(me, "Erin's clip", "8 mm");
        JsonObject fields = published();
        fields.addProperty("modelSource", 1);  // an original work: its owner may price it
        api.seedModelFields(clip, fields);
        Session.login("edit-erin@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/model/mine/all").start(app);
        // My models is opened through its route, as the app does, and built from the intent the
        // application recorded.
        MineAllModelActivity mine = Robolectric.buildActivity(MineAllModelActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ModelUploadedListV2Fragment uploaded = (ModelUploadedListV2Fragment) mine.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ModelUploadedListV2Fragment).findFirst().get();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) uploaded.getRecyclerView().getAdapter();
        // Waits until at least one model row has loaded, so the search below finds one.
        Session.await(() -> rows.getData().stream().anyMatch(o -> o instanceof GroupModelSimpleBean));
        // Adapter positions count header views before the data. The search therefore starts at the
        // header count and indexes data with row minus headers. Example: with 1 header and the
        // model at data index 2, row ends at 3.
        int row = rows.getHeaderLayoutCount();
        while (!(rows.getData().get(row - rows.getHeaderLayoutCount()) instanceof GroupModelSimpleBean)) row++;
        RecyclerView list = uploaded.getRecyclerView();
        // Scrolling, then measuring and laying out, binds a view holder at that position;
        // findViewHolderForAdapterPosition gives null for a row that is not laid out.
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.menuIv).performClick();
        // Taps the Edit entry in the row menu's dialog by its text. clickText climbs to whichever
        // parent takes the tap.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mine.getString(com.rentetia.baselibrary.R.string.text_edit));
        // The edit page is started from the My models activity, so its intent is read from that
        // activity's shadow rather than the application's.
        Intent edit = shadowOf(mine).getNextStartedActivity();
        EditModelV3Activity page = Robolectric.buildActivity(EditModelV3Activity.class, edit).setup().get();
        EditModelDescFragment desc = descPage(page);
        Session.await(() -> "Erin's clip".contentEquals(((EditText) desc.getView().findViewById(R.id.nameEditView)).getText()));
        ViewDataBindingBase binding = DataBindingUtil.getBinding(desc.getView());

        // Picks package pricing on the price card by its label before typing the price into the
        // card's field.
        clickText(binding.includePrice.getRoot(), page.getString(com.rentetia.modulemodel.R.string.m_model_package_pricing));
        binding.includePrice.modelSingleEt.setText("300");
        Thread.sleep(600);
        binding.includeAddSubmit.submitBtn.performClick();
        // Runs posted tasks so the consent dialog is showing before its agree button is looked up.
        ShadowLooper.idleMainLooper();
        // An original work's edit asks for the owner's consent first; its agree button sends the edit.
        ShadowDialog.getLatestDialog().findViewById(R.id.dLBatchDownloadTv).performClick();

        // Polls until the stored model has a totalPrice, which the seeded fields did not include.
        Session.await(() -> api.modelData(clip).has("totalPrice"));
        JsonObject stored = api.modelData(clip);
        assertEquals(300, stored.get("totalPrice").getAsLong());
        // A pricingMethod of 1 is what the package-pricing choice is expected to store; the name
        // must survive unchanged.
        assertEquals(1, stored.get("pricingMethod").getAsInt());
        assertEquals("Erin's clip", stored.get("groupName").getAsString());
    }

    /** Taps the view showing the text (or its nearest parent that takes taps). */
    private static void clickText(View root, String text) {
        // Session.findText gives the view showing the text. The loop below then walks up until it
        // reaches a view with a click listener.
        View v = Session.findText(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Runs the tasks the click posted, so any dialog or started activity is visible to the
        // caller.
        ShadowLooper.idleMainLooper();
    }
}
