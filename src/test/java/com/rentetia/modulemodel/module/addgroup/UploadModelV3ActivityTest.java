/*
 * Covers the upload page's file step and one full publish, in five tests. PickedFiles answers
 * content uris under picked.files from files in the cache directory. openWithAPickedFile seeds a
 * category and a user, signs in, opens the page by activity link and feeds it a picker result.
 * runStartedServices replays the service starts the page made into one ModelFileManagerService.
 * The fields upload, files and service carry that state from the helper into each test. Uploads
 * are observed as new object keys in the api's cxy-internal bucket, and the published model
 * through its stored data.
 */
package com.rentetia.modulemodel.module.addgroup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.iofile.model.bean.PictureInfoBean;
import com.rentetia.libdb.bean.ModelFileInfoBean;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.flieserver.ModelFileManagerService;
import com.rentetia.modulemodel.model.bean.CopyrightLicense;
import com.rentetia.modulemodel.model.bean.PricingType;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.Session;
import unnamed.AddGroupViewModel;
import unnamed.CategoryInfoBinding;
import unnamed.GroupModelEditBaseBinding;
import unnamed.LocalAlEndpoint;
import unnamed.ModelDialogCategorySwitchBinding;
import unnamed.UserInfoHelper;
import unnamed.RouteNavigator;
import unnamed.ViewDataBindingBase;

/** A model file picked on the upload page (/model/create3) is listed there in a file row with its name (the extension once) and size. */
@RunWith(RobolectricTestRunner.class)
public class UploadModelV3ActivityTest {
    private final ApiStandIn api = Session.startApi();

    /** The system's document picker: it hands out the picked file under a content address, named by its last segment (the file of that name beside it, if any). */
    public static class PickedFiles extends ContentProvider {
        /**
         * Static and shared across tests and with ChildModelListFragmentTest, so every test sets
         * it before registering the provider rather than relying on an earlier value.
         */
        public static File file;

        static File of(Uri uri) {
            File named = new File(file.getParentFile(), uri.getLastPathSegment());
            return named.exists() ? named : file;
        }

        @Override public boolean onCreate() { return true; }
        /**
         * One row holding the uri's last segment as display name, which need not match the backing
         * file's name, and the resolved file's length. For benchy.stl the length is 2048.
         * Projection, selection and sort order are ignored.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            c.addRow(new Object[] {uri.getLastPathSegment(), of(uri).length()});
            return c;
        }
        /**
         * Opens the resolved file read-only whatever mode is asked for.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(of(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * No MIME type is reported, and the write operations change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private UploadModelV3Activity upload;
    private UploadModelFileFragment files;
    private ModelFileManagerService service;

    /** Opens /model/create3 signed in and picks one STL there, with any others named (the add button's document picker, request 605). */
    private long openWithAPickedFile(String email, String... others) throws IOException {
        // The category that the details step later picks and expects to see as Home with id 7.
        JsonObject category = new JsonObject();
        category.addProperty("id", "7");
        category.addProperty("name", "Home");
        category.addProperty("fatherId", "");
        api.seedList("api/cxy/v2/common/categoryList", category);
        long me = api.seedUser(email, "pw");
        Session.login(email, "pw");
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);
        // The page takes the picked files only after this wait, so uploads started from the pick
        // have the storage endpoint.
        Session.await(() -> !LocalAlEndpoint.INSTANCE.getLocalUserALOssEndpoint().isEmpty());
        Application app = RuntimeEnvironment.getApplication();
        // 2048 zero bytes, which the file row shows as 2.00KB.
        PickedFiles.file = new File(app.getCacheDir(), "benchy.stl");
        try (FileOutputStream out = new FileOutputStream(PickedFiles.file)) {
            out.write(new byte[2048]);
        }
        // Registers PickedFiles under the authority used by the content uris below.
        Robolectric.setupContentProvider(PickedFiles.class, "picked.files");
        DRouter.init(app);
        RouteNavigator.INSTANCE.openActivityModel(app, -1, "act-7", null, null, "act-7", null, null);
        upload = Robolectric.buildActivity(UploadModelV3Activity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The file step is a fragment of the upload page, found by its type.
        files = (UploadModelFileFragment) upload.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UploadModelFileFragment).findFirst().get();

        // The add button's document picker (request 605) returns the picked file.
        Intent picked = new Intent().setData(Uri.parse("content://picked.files/benchy.stl"));
        // With other names, the result carries a ClipData of every uri, benchy.stl first, instead
        // of a single data uri. PickedFiles resolves each other name beside benchy.stl.
        if (others.length > 0) {
            ClipData clip = ClipData.newRawUri("picked", picked.getData());
            for (String other : others) clip.addItem(new ClipData.Item(Uri.parse("content://picked.files/" + other)));
            picked = new Intent();
            picked.setClipData(clip);
        }
        upload.onActivityResult(605, Activity.RESULT_OK, picked);
        // Idles the main looper on each poll so the page's posted work runs. Position 0 holds an
        // item that is not a picked file, so 1 + others.length files need more than that many
        // rows; with four others it waits for six.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return files.getAdapter().getData().size() > 1 + others.length;
        });
        return me;
    }

    @Test
    public void aPickedModelFileIsListed() throws IOException {
        openWithAPickedFile("upload-alice@example.com");
        RecyclerView list = files.getBinding().recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the picked file, matching data index 1 read next.
        View row = list.getLayoutManager().findViewByPosition(1);
        ModelFileInfoBean picked = (ModelFileInfoBean) files.getAdapter().getData().get(1);
        // The bean keeps the name without its extension, while the row shows benchy.stl with the
        // extension once.
        assertEquals("benchy", picked.getName());
        assertEquals("benchy.stl", ((TextView) row.findViewById(R.id.modelFileNameTv)).getText().toString());
        // 2048 bytes divided by 1024 gives 2, shown with two decimals.
        assertEquals("2.00KB", ((TextView) row.findViewById(R.id.modelFileSizeTv)).getText().toString());
        // The title bar's "Save draft" lies within the screen.
        View window = upload.getWindow().getDecorView();
        // The whole window is laid out so that getLocationInWindow returns real coordinates.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        TextView saveDraft = upload.findViewById(com.rentetia.sdprinter.R.id.rightBtnTv);
        int[] at = new int[2];
        saveDraft.getLocationInWindow(at);
        assertEquals(upload.getString(R.string.m_model_save_draft), saveDraft.getText().toString());
        // The button's left x plus its width must not pass the 1080-pixel screen width.
        assertTrue(at[0] + saveDraft.getWidth() <= 1080);
    }

    /** Files picked together are each stored: each row gets its own id, none takes another's place. */
    @Test
    public void filesPickedTogetherAreEachStored() throws IOException {
        // Each extra file holds its own name as content, so all five files differ from one
        // another.
        String[] others = {"gear.stl", "clip.stl", "hook.stl", "nut.stl"};
        for (String other : others) Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), other).toPath(), other.getBytes());
        openWithAPickedFile("upload-cid@example.com", others);
        // Keys already in the bucket are counted first, so the wait is for exactly five new ones:
        // benchy.stl plus the four others.
        int stored = api.oss().keys("cxy-internal").size();
        Session.await(() -> {
            // The services are run again on each poll, since starts can keep arriving while the
            // pick is processed.
            runStartedServices();
            return api.oss().keys("cxy-internal").size() == stored + 5;
        });
    }

    @Test
    public void aModelAndAnUnsupportedFilePickedTogetherListTheModelAndTellOfTheBadFile() throws IOException {
        // Unlike openWithAPickedFile, no category is seeded and no profile is loaded; this test
        // stops at the pick.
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
        // Nothing named notes.xyz exists beside benchy.stl, so the provider serves benchy.stl's
        // bytes under that name; only its extension sets it apart.
        picked.addItem(new ClipData.Item(Uri.parse("content://picked.files/notes.xyz")));
        Intent result = new Intent();
        result.setClipData(picked);
        upload.onActivityResult(605, Activity.RESULT_OK, result);
        Session.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(com.rentetia.baselibrary.R.string.m_cs_g_code_file_error), ShadowToast.getTextOfLatestToast());
        // The STL still sits at position 1 despite the rejected file.
        assertEquals("benchy", ((ModelFileInfoBean) files.getAdapter().getData().get(1)).getName());
    }

    /** The file page's close leaves the upload page as back does: a picked file that is no draft closes it. */
    @Test
    public void theFilePagesCloseLeavesThePage() throws IOException, InterruptedException {
        openWithAPickedFile("upload-dan@example.com");
        Thread.sleep(900);  // past the app's double-tap gate
        files.getBinding().toolbar.toolbarClose.performClick();
        // Idles so the close's posted work runs before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(upload.isFinishing());
    }

    /** Runs the upload-service starts the pages made, in one service, as the system does. */
    private void runStartedServices() {
        Intent started;
        // Takes each queued start in turn until none is left. getNextStartedService removes the
        // start it returns, so no start is replayed twice.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Created once, without a start intent. onStartCommand is then called directly with
            // each intent, so every start reaches this same instance.
            if (service == null) service = Robolectric.buildService(ModelFileManagerService.class).create().get();
            service.onStartCommand(started, 0, 0);
        }
    }

    /**
     * A picked file uploads while the details are filled in; on the details step the model is named, categorised
     * (the category shows its name) and priced (package price), published, and created on the server with its file.
     */
    @Test
    public void aNamedCategorisedAndPricedModelIsPublished() throws IOException {
        long me = openWithAPickedFile("upload-bea@example.com");
        // content of its own, so its upload is told apart from other files in the shared storage stand-in
        byte[] content = new byte[2048];
        // Written after the pick but before any service start is run, so the upload reads this
        // content.
        Arrays.fill(content, (byte) 'b');
        Files.write(PickedFiles.file.toPath(), content);
        // Waits for at least one new key, the picked file's upload, before leaving the file step.
        int stored = api.oss().keys("cxy-internal").size();
        Session.await(() -> {
            runStartedServices();
            return api.oss().keys("cxy-internal").size() > stored;
        });
        // Moves from the file step to the details step, whose UploadModelDescFragment is found by
        // type after the looper idles.
        files.getBinding().selectModeText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UploadModelDescFragment desc = (UploadModelDescFragment) upload.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UploadModelDescFragment).findFirst().get();
        AddGroupViewModel model = desc.getViewModelOf();
        ViewDataBindingBase page = desc.getBinding();
        // the category row's picker: the server's category is picked and confirmed, and the row shows its name
        Session.await(() -> !model.getCategories().isEmpty());
        page.includeModelType.getRoot().findViewById(R.id.categoryFloatCl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is a dialog. Its list is measured with an AT_MOST height and laid out at its
        // measured height so its rows exist.
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        // Row 0 is the only seeded category. DataBindingUtil.findBinding walks up from the list to
        // the dialog's binding, whose right icon confirms the choice.
        rows.getChildAt(0).findViewById(R.id.itemExpandCl).performClick();
        ((ModelDialogCategorySwitchBinding) DataBindingUtil.findBinding(rows)).iconRight.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Home", ((CategoryInfoBinding) page.includeModelType).categoryNameTv.getText().toString());
        // the rest of a shared model's details, which their pickers (cover, description editor) would give
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "benchy.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // An 8x8 PNG written to the cache directory serves as the cover file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        model.setPicture(new PictureInfoBean(null, cover.getAbsolutePath(), 0, null, 0, null));
        model.setDesc("A small boat to test a printer");
        model.setLicense(CopyrightLicense.CC_BY);
        model.setLcdMode(true);

        page.includeName.nameEditView.setText("Benchy");
        ((GroupModelEditBaseBinding) page.includePrice).packageRb.performClick();
        page.includePrice.modelSingleEt.setText("30");
        page.includeAddSubmit.optionLayout.performClick();
        page.includeAddSubmit.submitBtn.performClick();
        // the page stores the model and hands it to the upload service, which creates it on the server
        Session.await(() -> {
            runStartedServices();
            return !api.modelsOf(me).isEmpty();
        });
        // The user's first model on the api is the one just published, and its stored data is
        // checked field by field.
        JsonObject created = api.modelData(api.modelsOf(me).get(0));
        assertEquals("Benchy", created.get("groupName").getAsString());
        assertEquals("7", created.get("categoryId").getAsString());
        // The 30 typed in arrives as totalPrice 30, and pricingMethod is TYPE_PACKAGE's value.
        assertEquals(30L, created.get("totalPrice").getAsLong());
        assertEquals(PricingType.TYPE_PACKAGE.getV(), created.get("pricingMethod").getAsInt());
        JsonObject file = created.getAsJsonArray("modelList").get(0).getAsJsonObject();
        // The file's name is stored without its extension.
        assertEquals("benchy", file.get("fileName").getAsString());
        // The object under the file's key holds exactly the 'b' bytes, so the model points at this
        // upload and not at another file in the bucket.
        assertArrayEquals(content, api.oss().object("cxy-internal", file.get("fileKey").getAsString()).bytes);
    }
}
