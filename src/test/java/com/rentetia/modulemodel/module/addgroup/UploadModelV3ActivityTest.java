package com.rentetia.modulemodel.module.addgroup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.iofile.model.bean.PictureInfoBean;
import com.rentetia.libdb.bean.GroupModelDBEntity;
import com.rentetia.libdb.bean.ModelFileInfoBean;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.model.bean.CopyrightLicense;
import com.rentetia.modulemodel.model.bean.PricingType;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.Session;
import unnamed.AddGroupViewModel;
import unnamed.GroupModelEditBaseBinding;
import unnamed.RouteNavigator;
import unnamed.ViewDataBindingBase;

/** J22: a model file picked on the upload page (/model/create3) is listed there in a file row with its name and size. */
@RunWith(RobolectricTestRunner.class)
public class UploadModelV3ActivityTest {
    private final ApiStandIn api = Session.startApi();

    /** The system's document picker: it hands out the picked file under a content address, named by its last segment. */
    public static class PickedFiles extends ContentProvider {
        static File file;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            c.addRow(new Object[] {uri.getLastPathSegment(), file.length()});
            return c;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private UploadModelV3Activity upload;
    private UploadModelFileFragment files;

    /** Opens /model/create3 signed in and picks one STL there (the add button's document picker, request 605). */
    private void openWithAPickedFile(String email) throws IOException {
        JsonObject category = new JsonObject();
        category.addProperty("id", "7");
        category.addProperty("name", "Home");
        category.addProperty("fatherId", "");
        api.seedList("api/cxy/v2/common/categoryList", category);
        api.seedUser(email, "pw");
        Session.login(email, "pw");
        Application app = RuntimeEnvironment.getApplication();
        PickedFiles.file = new File(app.getCacheDir(), "benchy.stl");
        try (FileOutputStream out = new FileOutputStream(PickedFiles.file)) {
            out.write(new byte[2048]);
        }
        Robolectric.setupContentProvider(PickedFiles.class, "picked.files");
        DRouter.init(app);
        RouteNavigator.INSTANCE.openActivityModel(app, -1, "act-7", null, null, "act-7", null, null);
        upload = Robolectric.buildActivity(UploadModelV3Activity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        files = (UploadModelFileFragment) upload.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UploadModelFileFragment).findFirst().get();

        // The add button's document picker (request 605) returns the picked file.
        upload.onActivityResult(605, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked.files/benchy.stl")));
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return files.getAdapter().getData().size() > 1;
        });
    }

    @Test
    public void aPickedModelFileIsListed() throws IOException {
        openWithAPickedFile("upload-alice@example.com");
        RecyclerView list = files.getBinding().recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getLayoutManager().findViewByPosition(1);
        ModelFileInfoBean picked = (ModelFileInfoBean) files.getAdapter().getData().get(1);
        assertEquals("benchy.stl", picked.getName());
        assertEquals(picked.getShowName(), ((TextView) row.findViewById(R.id.modelFileNameTv)).getText().toString());
        assertEquals("2.00KB", ((TextView) row.findViewById(R.id.modelFileSizeTv)).getText().toString());
    }

    @Test
    public void aModelAndAnUnsupportedFilePickedTogetherListTheModelAndTellOfTheBadFile() throws IOException {
        api.seedUser("upload-bob@example.com", "pw");
        Session.login("upload-bob@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();
        PickedFiles.file = new File(app.getCacheDir(), "benchy.stl");
        try (FileOutputStream out = new FileOutputStream(PickedFiles.file)) {
            out.write(new byte[2048]);
        }
        Robolectric.setupContentProvider(PickedFiles.class, "picked.files");
        DRouter.init(app);
        RouteNavigator.INSTANCE.openActivityModel(app, -1, "act-7", null, null, "act-7", null, null);
        UploadModelV3Activity upload = Robolectric.buildActivity(UploadModelV3Activity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        UploadModelFileFragment files = (UploadModelFileFragment) upload.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UploadModelFileFragment).findFirst().get();

        ClipData picked = ClipData.newRawUri("picked", Uri.parse("content://picked.files/benchy.stl"));
        picked.addItem(new ClipData.Item(Uri.parse("content://picked.files/notes.xyz")));
        Intent result = new Intent();
        result.setClipData(picked);
        upload.onActivityResult(605, Activity.RESULT_OK, result);
        Session.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(com.rentetia.baselibrary.R.string.m_cs_g_code_file_error), ShadowToast.getTextOfLatestToast());
        assertEquals("benchy.stl", ((ModelFileInfoBean) files.getAdapter().getData().get(1)).getName());
    }

    /** J22: on the details step a model named and priced (package price) is published: stored and handed to the upload service. */
    @Test
    public void aNamedAndPricedModelIsPublished() throws IOException {
        openWithAPickedFile("upload-bea@example.com");
        files.getBinding().selectModeText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UploadModelDescFragment desc = (UploadModelDescFragment) upload.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UploadModelDescFragment).findFirst().get();
        AddGroupViewModel model = desc.getViewModelOf();
        // the rest of a shared model's details, which their pickers (category, cover, description editor) would give
        Session.await(() -> !model.getCategories().isEmpty());
        model.selectCategory("7");
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "benchy.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        model.setPicture(new PictureInfoBean(null, cover.getAbsolutePath(), 0, null, 0, null));
        model.setDesc("A small boat to test a printer");
        model.setLicense(CopyrightLicense.CC_BY);
        model.setLcdMode(true);

        ViewDataBindingBase page = desc.getBinding();
        page.includeName.nameEditView.setText("Benchy");
        ((GroupModelEditBaseBinding) page.includePrice).packageRb.performClick();
        page.includePrice.modelSingleEt.setText("30");
        page.includeAddSubmit.optionLayout.performClick();
        page.includeAddSubmit.submitBtn.performClick();
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return model.getGroupModelResultLive().getValue() != null;
        });
        GroupModelDBEntity published = model.getGroupModelResultLive().getValue();
        assertEquals("Benchy", published.getName());
        assertEquals(30L, published.getTotalPrice());
        assertEquals(PricingType.TYPE_PACKAGE.getV(), published.getPricingMethod());
        // the page hands the stored model to the upload service, which creates it on the server
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !"group_model_create".equals(started.getAction()));
        assertEquals(published.getId(), started.getLongExtra("groupId", 0L));
    }
}
