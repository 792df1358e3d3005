/*
 * Drives the photo-to-print page under Robolectric against the API that Session.startApi serves,
 * with the user signed in through Session. The first test walks the whole path: it refreshes user
 * info so the object-store endpoint is known, picks a photo through the album sheet and a faked
 * picker result, and submits. It then checks the recorded create3dPhoto call and the uploaded
 * object's bytes, and checks the extras of the model page that opens. The other tests check that
 * submitting with no photo sends nothing, and that a whole model size survives a focus change.
 */
package com.rentetia.sdprinter.module.imageprint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.modulemodel.module.renderstl.ModelRenderActivity;
import com.rentetia.sdprinter.R;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.OssStandIn;
import standin.Session;
import unnamed.LocalAlEndpoint;
import unnamed.UserInfoHelper;

/**
 * The photo to 3D print page: a picture picked from the album shows with the relief defaults; submitting uploads
 * it to the object store and creates the generation job with it, and the model page opens on that job; without a
 * picture, submitting only asks for one.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePrintActivityTest {
    /**
     * The recorded calls are never cleared here, so the tests read the last call or compare counts
     * taken before acting.
     */
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPickedPhotoShowsAndIsSentAsAGenerationJob() throws IOException {
        long me = api.seedUser("photo-3d@example.com", "pw123456");
        Session.login("photo-3d@example.com", "pw123456");
        // The home screen refreshes the user's info after login; the server's answer names the OSS endpoint.
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);
        // The upload needs the endpoint that comes with the refreshed user info, so submitting
        // before it arrives would have nowhere to send the photo.
        Session.await(() -> !LocalAlEndpoint.INSTANCE.getLocalUserALOssEndpoint().isEmpty());

        Intent open = new Intent(app, ImagePrintActivity.class).putExtra("toolId", "tool-7");
        ImagePrintActivity page = Robolectric.buildActivity(ImagePrintActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.imageAddLayout).getVisibility());

        // Add picture -> "Choose from album" in the source sheet opens the picker.
        page.findViewById(R.id.imageAddLayout).performClick();
        // The source sheet is the latest dialog, and its entries are found by their shown label
        // under the dialog's content view.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        tapText(sheet, page.getString(R.string.text_choose_from_album));
        // Taking the started-for-result intent from the shadow lets receiveResult below route the
        // answer back to this request.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("com.zhihu.matisse.ui.ImageMatisseActivity", picker.intent.getComponent().getClassName());

        // The picker hands back one file Uri, as it does.
        byte[] bytes = "a photo of a cat".getBytes(StandardCharsets.UTF_8);
        File photo = new File(app.getCacheDir(), "cat-photo.png");
        Files.write(photo.toPath(), bytes);
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(photo));
        // The result carries the picked Uris as a parcelable ArrayList under
        // "extra_result_selection", the key the page reads.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_selection", picked));

        assertEquals(View.VISIBLE, page.findViewById(R.id.imageShow).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.imageAddLayout).getVisibility());
        // Picking a photo fills the base field with its default of 0.35, which is later sent
        // unchanged as "base".
        assertEquals("0.35", ((EditText) page.findViewById(R.id.baseEditView)).getText().toString());

        // The app drops a tap that follows the last accepted one within 800 ms (wall clock).
        sleep(900);
        page.findViewById(R.id.addGroupSubmitBtn).performClick();
        // The model page starts only after the upload and the job creation have both answered, so
        // waiting for it also waits for both calls.
        Session.await(() -> shadowOf(page).peekNextStartedActivityForResult() != null);

        List<JsonObject> sent = api.calls("api/cxy/v2/model/create3dPhoto");
        // The newest recorded call is this test's job, because earlier calls stay in the log.
        JsonObject job = sent.get(sent.size() - 1);
        assertEquals("0.35", job.get("base").getAsString());
        assertEquals("2.20", job.get("up").getAsString());
        assertEquals("140.00", job.get("model").getAsString());
        assertEquals("9", job.get("smooth").getAsString());
        String link = job.get("ossKey").getAsString();
        OssStandIn oss = api.oss();
        String prefix = oss.bucketUrl("cxy-image");
        assertTrue(link, link.startsWith(prefix));
        // ossKey is a full URL, so removing the bucket's URL prefix leaves the object key that was
        // stored.
        OssStandIn.StoredObject stored = oss.object("cxy-image", link.substring(prefix.length()));
        assertNotNull(link, stored);
        assertArrayEquals(bytes, stored.bytes);

        Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ModelRenderActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0, so a positive value proves the job's id was passed on.
        assertTrue(next.getIntExtra("taskId", 0) > 0);
        // The file name is sent without its extension, so "cat-photo.png" becomes "cat-photo".
        assertEquals("cat-photo", next.getStringExtra("fileName"));
        assertEquals("tool-7", next.getStringExtra("toolId"));
    }

    @Test
    public void submittingWithoutAPhotoAsksForOneAndSendsNothing() {
        api.seedUser("photo-3d-none@example.com", "pw123456");
        Session.login("photo-3d-none@example.com", "pw123456");
        // Counting first lets the final check ignore calls made by other tests.
        int before = api.calls("api/cxy/v2/model/create3dPhoto").size();
        ImagePrintActivity page = Robolectric.buildActivity(ImagePrintActivity.class,
                new Intent(app, ImagePrintActivity.class)).setup().get();

        // This waits past the same 800 ms tap guard, so the click below is not dropped.
        sleep(900);
        page.findViewById(R.id.addGroupSubmitBtn).performClick();
        // Idling the main looper runs the posted work, so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(page.getString(R.string.text_image_tip), ShadowToast.getTextOfLatestToast());
        // No dialog opened, so no upload or progress step started.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(before, api.calls("api/cxy/v2/model/create3dPhoto").size());
    }

    @Test
    public void aWholeModelSizeStaysWholeWhenTheFieldIsLeft() {
        ImagePrintActivity page = Robolectric.buildActivity(ImagePrintActivity.class,
                new Intent(app, ImagePrintActivity.class)).setup().get();
        EditText model = page.findViewById(R.id.modelEditView);
        // Moving focus from this field to the base field runs the field's leave-focus handling,
        // and the check confirms it keeps "150" as typed.
        model.requestFocus();
        model.setText("150");
        page.findViewById(R.id.baseEditView).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("150", model.getText().toString());
    }

    /**
     * An interrupted sleep fails the test instead of letting it go on with less than the wanted
     * delay.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The view tree is searched depth first, and the first TextView whose text matches by content
     * is clicked, so spanned labels match too.
     */
    private static void tapText(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                child.performClick();
                return;
            } else if (child instanceof ViewGroup) {
                tapText((ViewGroup) child, text);
            }
        }
    }
}
