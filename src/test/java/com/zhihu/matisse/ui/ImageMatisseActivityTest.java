/*
 * Robolectric tests of the image picker as two pages open it: the photo print page, through the
 * album option of its add dialog, and the custom printer editor, through its thumbnail. Each test
 * logs in a seeded user, installs Gallery so the picker's media query sees one JPEG with id 7, and
 * builds the picker from the intent the page starts for result. It then lays out the grid by hand
 * and clicks it. The first test checks the Uri handed back; the second checks the camera
 * permission prompt's texts.
 */
package com.zhihu.matisse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.rentetia.modulecloudslice.module.setting.custom.EditCustomDeviceActivity;
import com.rentetia.sdprinter.R;
import com.rentetia.sdprinter.module.imageprint.ImagePrintActivity;
import java.time.Duration;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.Session;
import unnamed.RouteNavigator;

/**
 * The picture picker that the photo to 3D print page opens lists the pictures of the device's gallery; the
 * one checked is handed back as its content Uri.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageMatisseActivityTest {
    /**
     * The application both tests grant permissions on and route through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theCheckedPictureIsHandedBack() {
        // A seeded and logged-in user exists before any page opens.
        Session.startApi().seedUser("picker@example.com", "pw123456");
        Session.login("picker@example.com", "pw123456");
        // Registers Gallery under "media", the authority of MediaStore content Uris, so the
        // picker's gallery queries reach it.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Granting the read-media permissions up front lets the picker read the gallery without
        // first asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        ImagePrintActivity page = Robolectric.buildActivity(ImagePrintActivity.class,
                new Intent(app, ImagePrintActivity.class)).setup().get();
        // The add area shows a dialog, and tapText clicks its album option; the picker's intent is
        // then the one the page started for result.
        page.findViewById(R.id.imageAddLayout).performClick();
        tapText((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content),
                page.getString(R.string.text_choose_from_album));
        Intent open = shadowOf(page).getNextStartedActivityForResult().intent;

        ImageMatisseActivity picker = Robolectric.buildActivity(ImageMatisseActivity.class, open).setup().get();
        // Idling the main looper lets the gallery cursor reach the grid's adapter before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = ((ImageMediaSelectionFragment) picker.mFragments.get(0)).recyclerView;
        // A RecyclerView makes no view holders until it is measured and laid out, so without these
        // two calls findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Only Gallery's one row is listed, and with nothing checked the apply button stays
        // disabled.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(picker.mButtonApply.isEnabled());

        // Clicks the check view inside the only cell, not the cell itself.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(com.zhihu.matisse.R.id.checkView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        picker.mButtonApply.performClick();

        // The expected Uri is the external images Uri with Gallery's _id 7 appended.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Collections.singletonList(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7)),
                shadowOf(picker).getResultIntent().getParcelableArrayListExtra("extra_result_selection"));
    }

    @Test
    public void theCameraPromptShowsItsTitleAboveItsExplanation() {
        Session.startApi().seedUser("camera@example.com", "pw123456");
        Session.login("camera@example.com", "pw123456");
        Robolectric.setupContentProvider(Gallery.class, "media");
        // The package manager now reports a camera, so the device has one to offer.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // The custom printer editor's thumbnail opens the picker with its camera cell.
        DRouter.init(app);
        // The editor is reached through its route, and the intent the router starts is what builds
        // the page.
        RouteNavigator.routeWithLogin(app, DRouter.build("/slice/editCustom"), 999);
        EditCustomDeviceActivity page = Robolectric.buildActivity(EditCustomDeviceActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        page.mDataBind.thumbnailLayout.performClick();
        Intent open = shadowOf(page).getNextStartedActivityForResult().intent;

        ImageMatisseActivity picker = Robolectric.buildActivity(ImageMatisseActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = ((ImageMediaSelectionFragment) picker.mFragments.get(0)).recyclerView;
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();  // the camera cell, camera not granted
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // the prompt shows half a second later

        // The prompt's title is text_permiss_title formatted with the camera name, and its content
        // is text_permiss_info formatted with the camera explanation; each is read from its own
        // view.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(picker.getString(com.rentetia.baselibrary.R.string.text_permiss_title,
                        picker.getString(com.rentetia.baselibrary.R.string.text_permiss_camera)),
                ((TextView) prompt.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(picker.getString(com.rentetia.baselibrary.R.string.text_permiss_info,
                        picker.getString(com.rentetia.baselibrary.R.string.text_permiss_info_camera)),
                ((TextView) prompt.findViewById(R.id.tvContent)).getText().toString());
    }

    /**
     * Walks the tree depth first and clicks every TextView whose text matches, not just the first,
     * so each duplicate option would be clicked.
     */
    private static void tapText(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                child.performClick();
            } else if (child instanceof ViewGroup) {
                tapText((ViewGroup) child, text);
            }
        }
    }

    /** The device's gallery: one JPEG picture in the camera album. */
    public static class Gallery extends ContentProvider {
        /**
         * Returning true reports the provider as loaded, so queries can reach it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add("_id", 7L).add("bucket_id", "camera").add("bucket_display_name", "Camera")
                    .add("mime_type", "image/jpeg").add("_display_name", "cat.jpg").add("_size", 2048L).add("duration", 0L);
            return cursor;
        }

        /**
         * The remaining operations do nothing: no type, nothing inserted, zero rows deleted or
         * updated.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
