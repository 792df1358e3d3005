/*
 * Runs the model info page and its file list against a server seeded through api, with
 * Session.login signing a reader in where the test needs one. Each test seeds first, then opens
 * the page through the open helper, because the page loads its model as soon as it is created.
 * Session.await polls until the server's data reaches the views. The paid and file tests go on
 * from a file row into GroupFileStorageActivity and check its tabs, its rows and its cart action
 * against what the server then holds.
 */
package com.rentetia.modulemodel.module.modeldetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.rentetia.modulemodel.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;
import unnamed.RouteNavigator;

/**
 * A model link (RouteNavigator.openModelDetail) opens ModelInfoActivity, which shows the model the server holds
 * and its author, its comments below its name (a model it does not hold shows the failure with a retry); collecting it there is kept by the server, and the page shows the server's collect count. A row of the model's files
 * opens its file list (GroupFileStorageActivity), which lists the files. A paid model's file list offers the cart
 * beside its price, and adding puts the model in the server's cart. Both pages show their texts apart.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelInfoActivityTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets the api from its own
     * Session.startApi call; all seeding, call records and cart lookups in that test go through
     * this field.
     */
    private final ApiStandIn api = Session.startApi();

    /**
     * The page is reached the way a link reaches it: a plain host activity calls
     * RouteNavigator.openModelDetail, the started intent is checked to target ModelInfoActivity,
     * and that intent builds the page through setup. The wait for the name "Helical gear" means
     * every caller must seed its model under that name. Calling open twice gives two separate
     * pages, each loaded from the server.
     */
    private ModelInfoActivity open(String model) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouteNavigator.openModelDetail(host, model);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ModelInfoActivity.class.getName(), started.getComponent().getClassName());
        ModelInfoActivity page = Robolectric.buildActivity(ModelInfoActivity.class, started).setup().get();
        Session.await(() -> "Helical gear".equals(text(page, R.id.modelNameTv)));
        // The error path (a failure while the model is bound) hides the page again.
        assertEquals(View.VISIBLE, page.findViewById(R.id.smartRefreshLayout).getVisibility());
        return page;
    }

    /**
     * Returns null when the id has no view in the page, so an assertEquals on a missing view fails
     * on the value instead of throwing a NullPointerException.
     */
    private static String text(Activity page, int id) {
        TextView view = page.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void showsTheModelTheServerHolds() {
        // The author owns the model but the reader is signed in, so the author shown on the page
        // must come from the server's copy of the model.
        long author = api.seedUser("info-author@example.com", "pw");
        api.seedUser("info-reader@example.com", "pw");
        String model = api.seedModel(author, "Helical gear", "a gear");
        Session.login("info-reader@example.com", "pw");

        ModelInfoActivity page = open(model);
        // The expected nickname is "user" followed by the id seedUser returned for the author.
        assertEquals("user" + author, text(page, R.id.authorNickNameTv));
        // Checks the whole window, so a text anywhere on the page is covered, not only the ones
        // named here.
        Session.assertTextsApart(page.getWindow().getDecorView());
        // the comments follow the model's name and description in the scrolling info, not over them
        int[] name = new int[2], comments = new int[2];
        page.findViewById(R.id.modelNameTv).getLocationInWindow(name);
        // Looked up inside infoSlV, so only the comment container within the scrolling info
        // counts.
        page.findViewById(R.id.infoSlV).findViewById(R.id.modelInfoCommentFl).getLocationInWindow(comments);
        // Index 1 of getLocationInWindow is the y coordinate. The comments' top must lie below the
        // name's bottom edge: with the name at y 200 and 60 high, the comments must start below
        // 260.
        assertTrue(comments[1] > name[1] + page.findViewById(R.id.modelNameTv).getHeight());
        // tapping the author in the title bar opens the author's page
        page.findViewById(R.id.authorLayout).performClick();
        // The click is on the title bar's author layout, and the next activity it starts must be
        // the author's page, IZoneActivity.
        assertEquals(com.rentetia.sdprinter.module.izone.IZoneActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aModelTheServerDoesNotHoldShowsTheFailureWithRetry() {
        // Nothing is seeded and no one signs in, so the server has no model under this id and the
        // load fails.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouteNavigator.openModelDetail(host, "no-such-model");
        ModelInfoActivity page = Robolectric.buildActivity(ModelInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The empty view exists only after the failed load, so the test waits for its text before
        // it checks that the retry button shows.
        Session.await(() -> page.findViewById(R.id.emptyViewText) != null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.emptyViewBtn).getVisibility());
    }

    @Test
    public void collectingShowsTheServersCount() {
        long author = api.seedUser("info-author2@example.com", "pw");
        long other = api.seedUser("info-other@example.com", "pw");
        api.seedUser("info-reader2@example.com", "pw");
        String model = api.seedModel(author, "Helical gear", "a gear");
        // The other user's collect is seeded first so the count starts at 1, and the reader's
        // collect must then make it 2 rather than 1.
        api.seedCollect(other, model);
        Session.login("info-reader2@example.com", "pw");
        ModelInfoActivity page = open(model);
        assertEquals("1", text(page, R.id.collectActionTextTv));

        page.findViewById(R.id.collectActionFl).performClick();
        // Waits on the presenter's item, because the collect answer reaches it before the text is
        // checked.
        Session.await(() -> page.presenter.getItem().isCollection());
        // The server now counts the reader's collect with the other one, as the page must show.
        assertEquals("2", text(open(model), R.id.collectActionTextTv));
        assertEquals("2", text(page, R.id.collectActionTextTv));
    }

    @Test
    public void aFileRowOpensTheModelsFileList() {
        long author = api.seedUser("info-files@example.com", "pw");
        String model = api.seedModel(author, "Helical gear", "a gear");
        // The model's own files go under modelList. This one entry is the single row the page
        // should show.
        com.google.gson.JsonObject file = new com.google.gson.JsonObject();
        file.addProperty("id", "gear-file");
        file.addProperty("fileName", "gear");
        file.addProperty("fileFormat", ".stl");
        file.addProperty("fileKey", "model/gear.stl");
        com.google.gson.JsonArray files = new com.google.gson.JsonArray();
        files.add(file);
        com.google.gson.JsonObject fields = new com.google.gson.JsonObject();
        fields.add("modelList", files);
        // A normal model (type 1), whose files page has the other files' tab, with one such file.
        fields.addProperty("type", 1);
        com.google.gson.JsonObject notes = new com.google.gson.JsonObject();
        notes.addProperty("fileKey", "model/other/gear-notes.pdf");
        notes.addProperty("fileName", "gear-notes.pdf");
        notes.addProperty("fileFormat", "pdf");
        com.google.gson.JsonArray others = new com.google.gson.JsonArray();
        others.add(notes);
        fields.add("otherFiles", others);
        // The fields are applied to the seeded model. No reader signs in for this test.
        api.seedModelFields(model, fields);
        ModelInfoActivity page = open(model);

        android.view.ViewGroup rows = page.findViewById(R.id.childModelContainLayout);
        // With one entry in modelList, the test expects exactly one file row.
        Session.await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(com.rentetia.modulemodel.module.childmodel.GroupFileStorageActivity.class.getName(), started.getComponent().getClassName());
        // GroupFileStorageActivity is built from the intent the row click started, so it gets the
        // model exactly as the info page passed it.
        androidx.fragment.app.FragmentActivity files2 = (androidx.fragment.app.FragmentActivity) Robolectric.buildActivity(
                com.rentetia.modulemodel.module.childmodel.GroupFileStorageActivity.class, started).setup().get();
        com.rentetia.modulemodel.module.childmodel.ChildModelListFragment list = (com.rentetia.modulemodel.module.childmodel.ChildModelListFragment)
                files2.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.rentetia.modulemodel.module.childmodel.ChildModelListFragment).findFirst().get();
        // The main looper is idled inside each poll, so work the fragment posted can run before
        // its presenter's models are counted.
        Session.await(() -> { shadowOf(android.os.Looper.getMainLooper()).idle(); return list.getPresenter().getModels().size() == 1; });
        assertEquals("gear-file", list.getPresenter().getModels().get(0).getId());
        Session.assertTextsApart(files2.getWindow().getDecorView());

        // The other files' tab loads its list when shown and lists the file in a row with its name.
        ((androidx.viewpager.widget.ViewPager) files2.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The tab's fragment is found only after setCurrentItem(1) has shown it, since the tab
        // loads its list when shown.
        com.rentetia.modulemodel.module.childmodel.GroupOtherFileListFragment otherTab = (com.rentetia.modulemodel.module.childmodel.GroupOtherFileListFragment)
                files2.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.rentetia.modulemodel.module.childmodel.GroupOtherFileListFragment).findFirst().get();
        androidx.recyclerview.widget.RecyclerView otherRows = otherTab.getBinding().recyclerView;
        // Each poll advances the looper by 100 ms, then measures and lays out the list at 1080 by
        // 1920. Without that layout the RecyclerView binds no rows, and no name view could be
        // found.
        Session.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            otherRows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            otherRows.layout(0, 0, 1080, 1920);
            TextView name = otherRows.findViewById(R.id.childModelNameTv);
            // contentEquals compares the view's CharSequence directly, without building a String.
            return name != null && "gear-notes.pdf".contentEquals(name.getText());
        });
    }

    @Test
    public void aPaidModelsFileListAddsItToTheCart() {
        long author = api.seedUser("info-seller@example.com", "pw");
        long buyer = api.seedUser("info-buyer@example.com", "pw");
        String model = api.seedModel(author, "Helical gear", "a gear");
        // The fields below mark the model as paid. The buyer signs in so that the cart can be read
        // back with cartOf(buyer).
        com.google.gson.JsonObject file = new com.google.gson.JsonObject();
        file.addProperty("id", "paid-gear-file");
        file.addProperty("fileName", "gear");
        com.google.gson.JsonArray files = new com.google.gson.JsonArray();
        files.add(file);
        com.google.gson.JsonObject fields = new com.google.gson.JsonObject();
        fields.add("modelList", files);
        fields.addProperty("isPay", true);
        fields.addProperty("pricingMethod", 1);
        fields.addProperty("totalPrice", 300);
        api.seedModelFields(model, fields);
        Session.login("info-buyer@example.com", "pw");
        ModelInfoActivity page = open(model);
        android.view.ViewGroup rows = page.findViewById(R.id.childModelContainLayout);
        Session.await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        androidx.fragment.app.FragmentActivity filesPage = (androidx.fragment.app.FragmentActivity) Robolectric.buildActivity(
                com.rentetia.modulemodel.module.childmodel.GroupFileStorageActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        com.rentetia.modulemodel.module.childmodel.ChildModelListFragment list = (com.rentetia.modulemodel.module.childmodel.ChildModelListFragment)
                filesPage.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.rentetia.modulemodel.module.childmodel.ChildModelListFragment).findFirst().get();
        Session.await(() -> { shadowOf(android.os.Looper.getMainLooper()).idle(); return list.getPresenter().getModels().size() == 1; });

        // The bottom bar offers the cart beside the price; the server's cart then holds the model.
        Session.assertTextsApart(filesPage.getWindow().getDecorView());
        // The button is read through the fragment's viewBinding, so it is the list page's own
        // bottom bar, not a view found by id in another layout.
        TextView addCart = list.viewBinding.bottomBarLayout.addCartTv;
        assertEquals(page.getString(R.string.m_model_text_add_shopping_cart), addCart.getText().toString());
        // isShown requires the view and all of its parents to be visible, and a width above 0
        // means layout gave it room beside the price.
        assertEquals(true, addCart.isShown() && addCart.getWidth() > 0);
        addCart.performClick();
        // The cart is read from the server, so the poll ends only once the add has reached it. The
        // single valid entry must then carry this model's id.
        Session.await(() -> api.cartOf(buyer).getAsJsonArray("validCartList").size() == 1);
        assertEquals(model, api.cartOf(buyer).getAsJsonArray("validCartList").get(0).getAsJsonObject().get("modelId").getAsString());
    }
}
