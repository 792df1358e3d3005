/*
 * Drives CameraImageListActivity under Robolectric from the routed intent the camera page builds,
 * then checks its view model, its per-group list fragments, the delete fragment, the upload button
 * and the save flow. Each test builds photo entries backed by files in the app cache and opens the
 * page through open(). open() also keeps the ActivityController in the controller field, so a test
 * can recreate the same page. The main looper is idled after clicks so posted work has run before
 * the assertions. The upload test first logs in through LoginActivity against the seeded api, then
 * waits with Session.await on progress text, dialogs and finishing.
 */
package com.rentetia.imagemodel.imagelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.rentetia.imagemodel.R;
import com.rentetia.imagemodel.bean.CameraInfoBean;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.imagemodel.list.CameraListActivity;
import com.rentetia.moduleaccount.module.login.LoginActivity;
import java.io.FileOutputStream;
import standin.ApiStandIn;
import standin.Session;
import unnamed.MessageDialog2;
import unnamed.RouteNavigator;

/**
 * The photos the camera page hands to /imagemodel/imagelist are listed by angle group; on the
 * edit page a selected photo is deleted (its file and its entry), and back hands the rest to the
 * camera page. Fewer photos than a task shot by angles needs (24) are not uploaded; enough, from a user logged in on
 * the login page, are uploaded to the object store and saved as a task under the name typed, after which the task
 * list opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraImageListActivityTest {

    /**
     * The Robolectric application, used for the cache directory, for routing and for reading the
     * next started activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(); aRecreatedPageListsEachPhotoOnce needs it to call recreate() on the page it
     * opened.
     */
    private ActivityController<CameraImageListActivity> controller;

    /**
     * Creates an empty file named name under cache/shots and returns an entry for it. mkdirs and
     * createNewFile do nothing when the directory or file already exists, so the same name reuses
     * one file. The third value is realAngle times 30, so realAngle 2 gives 60f; both false flags
     * are passed as they stand.
     */
    private CameraInfoBean photo(String name, int angle, int realAngle) throws IOException {
        File dir = new File(app.getCacheDir(), "shots");
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return new CameraInfoBean(angle, realAngle, realAngle * 30f, false, file.getPath(), false);
    }

    /** Opens the list as the camera page's next step does (jumpTo(4)). */
    private CameraImageListActivity open(ArrayList<CameraInfoBean> photos) {
        Bundle bundle = new Bundle();
        bundle.putString("key_data_name", "2026-12-15-10:00");
        bundle.putInt("key_data_model", 1);
        bundle.putInt("key_data_gear", 2);
        bundle.putString("key_data_draft_id", "0");
        bundle.putInt("key_data_position", 4);
        bundle.putSerializable("key_data_list", photos);
        DRouter.init(app);
        // Going through the navigator rather than building the intent by hand also checks that the
        // route resolves to CameraImageListActivity.
        RouteNavigator.INSTANCE.toImageModelEditor(app, bundle, -1);
        // Robolectric records started activities instead of launching them, so the intent is read
        // from the application shadow. setup() on it runs the page from create through resume.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraImageListActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(CameraImageListActivity.class, started).setup();
        CameraImageListActivity page = controller.get();
        // Lets posted work such as fragment transactions finish before callers inspect the
        // fragments.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Returns the photos of the list fragment whose "type" argument equals type. If no fragment
     * matches, it throws an AssertionError rather than returning null, so a missing group fails
     * with the type in its message.
     */
    private static List<CameraInfoBean> pagePhotos(CameraImageListActivity page, int type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof CameraImageListFragment && f.requireArguments().getInt("type") == type) {
                return ((CameraImageListFragment) f).getPhotos();
            }
        }
        throw new AssertionError("no page of type " + type);
    }

    @Test
    public void listsPhotosByGroupAndDeletesTheSelectedOne() throws IOException {
        // Photos are given out of group order: one in group 1, then two in group 0. The checks
        // below show the list is reordered with group 0 first and split 2, 1 and 0 across types 0,
        // 1 and 2.
        ArrayList<CameraInfoBean> photos = new ArrayList<>();
        photos.add(photo("side.jpg", 1, 2));
        photos.add(photo("low-a.jpg", 0, 0));
        photos.add(photo("low-b.jpg", 0, 1));
        CameraImageListActivity page = open(photos);

        assertEquals(3, page.getViewModel().getImageList().size());
        assertEquals(0, page.getViewModel().getImageList().get(0).getAngle());
        assertEquals(2, pagePhotos(page, 0).size());
        assertEquals(1, pagePhotos(page, 1).size());
        assertEquals(0, pagePhotos(page, 2).size());

        // edit: the delete list shows every photo
        page.getTitleBar().getRightBtnTv().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete list is found by its tag "del", and assertNotNull makes a missing fragment
        // fail here.
        CameraImageDelListFragment del = (CameraImageDelListFragment) page.getSupportFragmentManager().findFragmentByTag("del");
        assertNotNull(del);
        RecyclerView rows = del.requireView().findViewById(R.id.recyclerView);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Nothing lays the RecyclerView out in the test, so it is measured and laid out by hand at
        // 1080 by 1920. Without this pass, findViewHolderForAdapterPosition finds no holder.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Tapping the first row selects one photo. That enables the delete button and ends its
        // label with the count (1).
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        TextView delete = page.findViewById(R.id.deleteTv);
        assertTrue(delete.isEnabled());
        assertTrue(delete.getText().toString().endsWith("(1)"));

        // The first entry's URL is kept before deleting, taking the first row as that photo; the
        // checks after deletion compare against it.
        String chosen = page.getViewModel().getImageList().get(0).getUrl();
        delete.performClick();
        // The delete button opens a confirmation dialog, and its right-hand listener is called
        // directly with 0 to confirm.
        MessageDialog2 confirm = (MessageDialog2) ShadowDialog.getLatestDialog();
        confirm.getRightClickListener().onClick(confirm, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // Deletion removes the file on disk as well as the entry, and the delete list's adapter
        // shrinks from 3 to 2 with it.
        assertFalse(new File(chosen).exists());
        assertEquals(2, page.getViewModel().getImageList().size());
        assertEquals(2, rows.getAdapter().getItemCount());
        for (CameraInfoBean left : page.getViewModel().getImageList()) assertFalse(chosen.equals(left.getUrl()));

        // back hands the photos left to the camera page, which reloads them
        page.onBackPressed();
        // Back finishes the page with result code 0x8888 and puts the two remaining photos in the
        // result intent under key_data_list.
        assertTrue(page.isFinishing());
        assertEquals(0x8888, shadowOf(page).getResultCode());
        List<?> handedBack = (List<?>) shadowOf(page).getResultIntent().getSerializableExtra("key_data_list");
        assertEquals(2, handedBack.size());
    }

    @Test
    public void aRecreatedPageListsEachPhotoOnce() throws IOException {
        // Two photos in different groups, so a list duplicated by recreation would show as 2 in a
        // group instead of 1.
        ArrayList<CameraInfoBean> photos = new ArrayList<>();
        photos.add(photo("turn-a.jpg", 0, 0));
        photos.add(photo("turn-b.jpg", 1, 1));
        open(photos);

        // a configuration change (e.g. turning the phone) rebuilds the page over the kept view model
        CameraImageListActivity page = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The view model outlives recreate(), so a page that appended its intent's photos again
        // would report 4 here. A total of 2, with one per group, shows each photo is listed once.
        assertEquals(2, page.getViewModel().getImageList().size());
        assertEquals(1, pagePhotos(page, 0).size());
        assertEquals(1, pagePhotos(page, 1).size());
    }

    @Test
    public void tooFewPhotosAreNotUploaded() throws IOException {
        ArrayList<CameraInfoBean> photos = new ArrayList<>();
        // Eleven photos, where index i goes to group i % 3 with second value i / 3; for example, i
        // = 10 gives group 1 and 3. Eleven is below the 24 needed.
        for (int i = 0; i < 11; i++) photos.add(photo("shot" + i + ".jpg", i % 3, i / 3));
        CameraImageListActivity page = open(photos);

        TextView upload = page.findViewById(R.id.uploadTv);
        CharSequence before = upload.getText();
        assertTrue(before.length() > 0);  // the button says what it does
        upload.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The toast is formatted with the needed count 24 and the given count 11. The button keeps
        // its text and stays selected, which shows no upload began.
        assertEquals(app.getString(R.string.m_imagemodel_image_less_tip, 24, 11), ShadowToast.getTextOfLatestToast());
        assertEquals(before, upload.getText());
        assertTrue(upload.isSelected());
    }

    /**
     * Depth-first search of the view tree that returns the first EditText found, or null when
     * there is none. It reaches the save dialog's name field without knowing its id.
     */
    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void enoughPhotosAreUploadedAndSavedAsATask() throws IOException {
        // The api records each request, which the checks at the end read back through calls().
        ApiStandIn api = Session.startApi();
        api.seedUser("shot-ann@example.com", "pw123456");
        // logged in on the login page: the user's info it loads names the object store
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The email login button switches the page to its email form before the fields are filled.
        login.findViewById(com.rentetia.moduleaccount.R.id.emailLoginBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(com.rentetia.moduleaccount.R.id.emailEt)).setText("shot-ann@example.com");
        ((EditText) login.findViewById(com.rentetia.moduleaccount.R.id.passwordEt)).setText("pw123456");
        login.findViewById(com.rentetia.moduleaccount.R.id.loginBtn).performClick();
        // The login page finishes once login has succeeded; waiting for that makes sure a session
        // exists before the upload.
        Session.await(login::isFinishing);

        ArrayList<CameraInfoBean> photos = new ArrayList<>();
        // Each of the 24 photos gets a real 8 by 8 PNG so the upload has image bytes to send. The
        // fill is i * 9000 with alpha forced opaque, so every file differs.
        for (int i = 0; i < 24; i++) {
            // i % 3 and i / 3 spread the 24 photos over groups 0 to 2, with second values 0 to 7.
            CameraInfoBean p = photo("ring" + i + ".png", i % 3, i / 3);
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff000000 | (i * 9000));
            // try-with-resources closes the stream, so each PNG is fully written before the page
            // is opened.
            try (FileOutputStream out = new FileOutputStream(p.getUrl())) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(p);
        }
        CameraImageListActivity page = open(photos);
        page.findViewById(R.id.uploadTv).performClick();
        // the completion tip comes first; its confirm starts the upload
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the tip starts the upload; the progress text then counts photos as n/24.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TextView progress = page.findViewById(R.id.progressTv);
        // The upload finishes asynchronously, so the progress text is polled; "24/24" means every
        // photo has gone.
        Session.await(() -> "24/24".contentEquals(progress.getText()));
        // the last photo under way opens the save dialog
        Session.await(() -> ShadowDialog.getLatestDialog() != tip);
        // The save dialog is whichever dialog came after the tip. The name typed into its field,
        // Vase, becomes the task name sent to the create call.
        Dialog save = ShadowDialog.getLatestDialog();
        findEdit(save.getWindow().getDecorView()).setText("Vase");
        ((AlertDialog) save).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page finishes once saving is done.
        Session.await(page::isFinishing);

        // The last create request recorded is checked. It must carry the typed name, all 24 image
        // links and modelType 1, the model value the bundle passed.
        List<JsonObject> sent = api.calls("api/cxy/v2/photoModel/create");
        JsonObject task = sent.get(sent.size() - 1);
        assertEquals("Vase", task.get("name").getAsString());
        JsonArray images = task.getAsJsonArray("images");
        assertEquals(24, images.size());
        // Each link must start with the bucket's URL, and the rest of it must name an object
        // stored in that bucket. This shows the file itself reached the store.
        String prefix = api.oss().bucketUrl("cxy-image");
        for (int i = 0; i < 24; i++) {
            String link = images.get(i).getAsJsonObject().get("url").getAsString();
            assertTrue(link, link.startsWith(prefix));
            assertNotNull(link, api.oss().object("cxy-image", link.substring(prefix.length())));
        }
        assertEquals(1, task.get("modelType").getAsInt());
        // once saved, the task list opens
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraListActivity.class.getName(), list.getComponent().getClassName());
    }
}
