/*
 * Six tests open ChildModelListFragment inside CommonActivity for a model seeded on the api. Each
 * passes the model as a GroupModelSimpleBean under groupModel, builds the started activity by hand
 * and waits for the presenter's models before acting. They cover paging 25 files (20, then 25),
 * the path from thumbnail to preview to slice page, touches on a row's Slice and Download, a
 * replacement whose thumbnail render fails, and the multi-file slice sheet's list and its
 * behaviour on back. Started intents are read through ModelSliceSettingViewModelTest.launched, and
 * sliceButton searches a view tree for the Slice text.
 */
package com.rentetia.modulemodel.module.childmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.model.bean.SimpleModelInfo;
import com.rentetia.modulecloudslice.module.renderstl.ModelOsgRenderActivity;
import com.rentetia.modulecloudslice.module.setting.ModelSliceSettingNewActivity;
import com.rentetia.modulecloudslice.module.setting.ModelSliceSettingViewModelTest;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.libuser.common.LoginConstant;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.module.addgroup.UploadModelV3ActivityTest;
import com.rentetia.modulemodel.module.download.DownloadingListActivity;
import com.rentetia.modulemodel.module.modeldetail.view.PickChildModelFragment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.Session;
import unnamed.BottomListDialog;
import unnamed.UserInfoHelper;

/**
 * A model's file list, opened from a model pick list, loads its next page at the end of the list. A
 * file's thumbnail opens its preview, whose Slice opens the slice page. A file row's Slice and Download take a touch.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildModelListFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void loadsTheNextPageOfFiles() {
        long author = api.seedUser("files-author@example.com", "pw");
        String model = api.seedModel(author, "Parts kit", "many parts");
        JsonArray files = new JsonArray();
        // 25 files are more than the first page of 20 asserted below, so a second page of 5
        // remains.
        for (int i = 0; i < 25; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("id", "file-" + i);
            f.addProperty("name", "part-" + i + ".stl");
            f.addProperty("fileKey", "model/part-" + i + ".stl");
            files.add(f);
        }
        JsonObject fields = new JsonObject();
        fields.add("modelList", files);
        // Adds the modelList to the seeded model's data, so the model carries these 25 files.
        api.seedModelFields(model, fields);
        Session.login("files-author@example.com", "pw");

        // as the pick lists open a model's files (ModelBasePickListActivity.selectModel)
        GroupModelSimpleBean<SimpleUserInfo> group = new GroupModelSimpleBean<>();
        group.setId(model);
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupModel", group);
        bundle.putBoolean("isPick", true);
        Application app = RuntimeEnvironment.getApplication();
        // CommonActivity hosts the fragment class with this bundle; its Intent is read from the
        // shadow application and built, then the looper is idled so the fragment is attached.
        CommonActivity.startFromContext(app, "Parts kit", ChildModelListFragment.class, bundle, -1, true, null, false);
        Intent started = shadowOf(app).getNextStartedActivity();
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChildModelListFragment list = (ChildModelListFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChildModelListFragment).findFirst().get();
        // Each poll advances the main looper by 100 ms so delayed posts run; the first page holds
        // 20.
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return list.getPresenter().getModels().size() == 20; });

        // autoLoadMore must report that it started a load. The next wait then watches for the size
        // to pass 20.
        assertTrue(list.getRefreshLayout().autoLoadMore());
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return list.getPresenter().getModels().size() > 20; });
        // 20 + 5 = 25: the second page adds the remaining five.
        assertEquals(25, list.getPresenter().getModels().size());
    }

    /**
     * A file's thumbnail opens its 3D preview (/slice/render) with the file's address (the storage's host and
     * the file's key), and the preview's Slice hands the model on to the slice page and closes.
     */
    @Test
    public void aFilesThumbnailOpensItsPreviewWhoseSliceOpensTheSlicePage() throws Exception {
        long author = api.seedUser("preview-author@example.com", "pw");
        // seedFiles gives a model with one block.stl file, which the wait below checks as a single
        // model.
        String model = ModelSliceSettingViewModelTest.seedFiles(api, author, "block.stl", 5);
        Session.login("preview-author@example.com", "pw");
        GroupModelSimpleBean<SimpleUserInfo> group = new GroupModelSimpleBean<>();
        group.setId(model);
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupModel", group);
        Application app = RuntimeEnvironment.getApplication();
        CommonActivity.startFromContext(app, "Blocks", ChildModelListFragment.class, bundle, -1, true, null, false);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ChildModelListFragment list = (ChildModelListFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChildModelListFragment).findFirst().get();
        // The wait also needs an http download url, because the thumbnail opens the preview with
        // the file's address.
        Session.await(() -> list.getPresenter().getModels().size() == 1 && list.getPresenter().getModels().get(0).getDownloadUrl().startsWith("http"));
        View screen = page.getWindow().getDecorView();
        // The window is laid out on a 1080x1920 screen before the thumbnail is clicked.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        list.requireView().findViewById(R.id.modelThumbnailIv).performClick();

        Intent opened = ModelSliceSettingViewModelTest.launched(page);
        assertEquals(ModelOsgRenderActivity.class.getName(), opened.getComponent().getClassName());
        SimpleModelInfo<?> info = (SimpleModelInfo<?>) opened.getSerializableExtra("modelInfo");
        // The address is the cxy-file bucket url, then model/, the model id and /block.stl.
        assertEquals(api.oss().bucketUrl("cxy-file") + "model/" + model + "/block.stl", info.getUrl());
        ModelOsgRenderActivity preview = Robolectric.buildActivity(ModelOsgRenderActivity.class, opened).setup().get();
        try {
            // once downloaded and loaded, the preview shows its Slice
            Session.await(() -> sliceButton(preview.getWindow().getDecorView()) != null);
            sliceButton(preview.getWindow().getDecorView()).performClick();
            Intent slicing = ModelSliceSettingViewModelTest.launched(preview);
            assertEquals(ModelSliceSettingNewActivity.class.getName(), slicing.getComponent().getClassName());
            // The slice page receives the model id with -1 appended.
            assertEquals(model + "-1", ((SimpleModelInfo<?>) slicing.getSerializableExtra("modelInfo")).getId());
            assertTrue(preview.isFinishing());
        } finally {
            // Clears the SliceModelManager instance in finally, so a failed assertion does not
            // carry its state into later tests.
            unnamed.SliceModelManager.clearInstance();
        }
    }

    /** A one-file model's file row shows its Slice and Download, and a finger on each slices or downloads that file. */
    @Test
    public void aFileRowsSliceAndDownloadTakeATouch() throws Exception {
        long author = api.seedUser("row-author@example.com", "pw");
        String model = ModelSliceSettingViewModelTest.seedFiles(api, author, "block.stl", 5);
        Session.login("row-author@example.com", "pw");
        GroupModelSimpleBean<SimpleUserInfo> group = new GroupModelSimpleBean<>();
        group.setId(model);
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupModel", group);
        Application app = RuntimeEnvironment.getApplication();
        CommonActivity.startFromContext(app, "Blocks", ChildModelListFragment.class, bundle, -1, true, null, false);
        // visible() shows the window, so the touches below are dispatched through a displayed view
        // tree.
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        ChildModelListFragment list = (ChildModelListFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChildModelListFragment).findFirst().get();
        Session.await(() -> list.getPresenter().getModels().size() == 1 && list.getPresenter().getModels().get(0).getDownloadUrl().startsWith("http"));
        // One second of looper time lets delayed posts run before the first touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = page.getWindow().getDecorView();

        // The touch goes through the window rather than performClick, so the button must take a
        // real touch.
        Session.touch(window, list.requireView().findViewById(R.id.sliceBtn));
        Intent slicing = ModelSliceSettingViewModelTest.launched(page);
        assertEquals(ModelSliceSettingNewActivity.class.getName(), slicing.getComponent().getClassName());
        assertEquals(model + "-1", ((SimpleModelInfo<?>) slicing.getSerializableExtra("modelInfo")).getId());

        Session.touch(window, list.requireView().findViewById(R.id.downloadBtn));
        // The download starts a service with action model_down_add and also opens the downloads
        // page.
        Session.await(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals("model_down_add", shadowOf(app).getNextStartedService().getAction());
        assertEquals(DownloadingListActivity.class.getName(), ModelSliceSettingViewModelTest.launched(page).getComponent().getClassName());
    }

    /**
     * A file row's menu "Replace model file": the file picked in the document picker (request 6065) is copied in and
     * its thumbnail rendered; when the render fails, the replacement ends with the parse error rather than nothing.
     */
    @Test
    public void aReplacementWhoseThumbnailFailsEndsWithTheError() throws Exception {
        long author = api.seedUser("replace-author@example.com", "pw");
        String model = ModelSliceSettingViewModelTest.seedFiles(api, author, "block.stl", 5);
        Session.login("replace-author@example.com", "pw");
        // The profile (with the storage the replacement is checked against), as the app's start loads it.
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(author), RequestState.FORCE);
        // The wait ends once the profile is held in LoginConstant.
        Session.await(() -> LoginConstant.INSTANCE.getUserInfo() != null);
        Application app = RuntimeEnvironment.getApplication();
        UploadModelV3ActivityTest.PickedFiles.file = new File(app.getCacheDir(), "block-v2.stl");
        // A short ASCII STL, served through the shared PickedFiles provider under the name
        // block-v2.stl.
        Files.write(UploadModelV3ActivityTest.PickedFiles.file.toPath(), "solid block\nendsolid block\n".getBytes(StandardCharsets.US_ASCII));
        Robolectric.setupContentProvider(UploadModelV3ActivityTest.PickedFiles.class, "picked.files");
        GroupModelSimpleBean<SimpleUserInfo> group = new GroupModelSimpleBean<>();
        group.setId(model);
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupModel", group);
        CommonActivity.startFromContext(app, "Blocks", ChildModelListFragment.class, bundle, -1, true, null, false);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        ChildModelListFragment list = (ChildModelListFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChildModelListFragment).findFirst().get();
        Session.await(() -> list.getPresenter().getModels().size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(900);  // past the app's double-tap gate

        list.requireView().findViewById(R.id.menuIv).performClick();
        ViewGroup menu = ((BottomListDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.content);
        TextView replace = (TextView) ((LinearLayout) menu.getChildAt(0)).getChildAt(2);  // rows: edit, divider, replace
        assertEquals(page.getString(R.string.m_model_replace_model), replace.getText().toString());
        replace.performClick();
        // The replace row starts the document picker for a result, and that result is fed back to
        // the page with block-v2.stl's content uri.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked.files/block-v2.stl")));

        // Under the test the native thumbnail render fails: the replacement tells so.
        Session.await(() -> ShadowToast.getLatestToast() != null);
        // The toast must carry the parse error text.
        assertEquals(app.getString(com.rentetia.baselibrary.R.string.error_text_parse_data), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search for the first TextView whose text equals m_cs_text_slice, resolved in
     * that view's own context. It returns null when there is none, which the preview test's wait
     * reads as not shown yet.
     */
    private static TextView sliceButton(View v) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(v.getContext().getString(com.rentetia.modulecloudslice.R.string.m_cs_text_slice)))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = sliceButton(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void slicingAModelOfManyFilesListsItsFilesToPick() {
        long author = api.seedUser("slice-pick-author@example.com", "pw");
        String model = api.seedModel(author, "Gear set", "two gears");
        JsonArray files = new JsonArray();
        // Each file's name and format are given separately, and the sheet shows them joined, for
        // example small-gear.stl.
        for (String name : new String[]{"small-gear", "big-gear"}) {
            JsonObject f = new JsonObject();
            f.addProperty("id", name);
            f.addProperty("fileName", name);
            f.addProperty("fileFormat", ".stl");
            f.addProperty("fileKey", "model/" + name + ".stl");
            files.add(f);
        }
        JsonObject fields = new JsonObject();
        fields.add("modelList", files);
        api.seedModelFields(model, fields);
        Session.login("slice-pick-author@example.com", "pw");

        GroupModelSimpleBean<SimpleUserInfo> group = new GroupModelSimpleBean<>();
        group.setId(model);
        // The group's count is set to match the two seeded files.
        group.setModelCount(2);
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupModel", group);
        Application app = RuntimeEnvironment.getApplication();
        CommonActivity.startFromContext(app, "Gear set", ChildModelListFragment.class, bundle, -1, true, null, false);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChildModelListFragment list = (ChildModelListFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChildModelListFragment).findFirst().get();
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return list.getPresenter().getModels().size() == 2; });

        // With two files, the bottom bar's Slice opens the sheet as a child fragment tagged
        // multiSlice.
        list.getViewBinding().bottomBarLayout.sliceTv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PickChildModelFragment pick = (PickChildModelFragment) list.getChildFragmentManager().findFragmentByTag("multiSlice");
        // The sheet's list gets its adapter and items later than the sheet itself, so the poll
        // checks both the adapter and a count of 2.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView rows = pick.getView().findViewById(R.id.recyclerView);
            return rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2;
        });
        RecyclerView rows = pick.getView().findViewById(R.id.recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Row 0 is the first entry of modelList.
        assertEquals("small-gear.stl", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nameTv)).getText().toString());
    }

    @Test
    public void theFilePickSheetStaysOpenOnBack() {
        long author = api.seedUser("slice-back-author@example.com", "pw");
        String model = api.seedModel(author, "Hinge set", "two hinges");
        JsonArray files = new JsonArray();
        for (String name : new String[]{"left-hinge", "right-hinge"}) {
            JsonObject f = new JsonObject();
            f.addProperty("id", name);
            f.addProperty("fileName", name);
            f.addProperty("fileFormat", ".stl");
            f.addProperty("fileKey", "model/" + name + ".stl");
            files.add(f);
        }
        JsonObject fields = new JsonObject();
        fields.add("modelList", files);
        api.seedModelFields(model, fields);
        Session.login("slice-back-author@example.com", "pw");

        GroupModelSimpleBean<SimpleUserInfo> group = new GroupModelSimpleBean<>();
        group.setId(model);
        group.setModelCount(2);
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupModel", group);
        Application app = RuntimeEnvironment.getApplication();
        CommonActivity.startFromContext(app, "Hinge set", ChildModelListFragment.class, bundle, -1, true, null, false);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChildModelListFragment list = (ChildModelListFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChildModelListFragment).findFirst().get();
        Session.await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return list.getPresenter().getModels().size() == 2; });

        // Opens the same multiSlice sheet as the previous test.
        list.getViewBinding().bottomBarLayout.sliceTv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PickChildModelFragment pick = (PickChildModelFragment) list.getChildFragmentManager().findFragmentByTag("multiSlice");
        // Back goes straight to the sheet's dialog, with the looper idled afterward so any
        // dismissal would already have run.
        pick.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back does not close the sheet; only its close button, its slice button or a failed load do.
        assertTrue(pick.isAdded() && pick.getDialog().isShowing());
    }
}
