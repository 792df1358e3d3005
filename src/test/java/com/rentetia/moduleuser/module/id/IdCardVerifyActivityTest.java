/*
 * Drives the real-name verification page end to end against the seeded server. open() seeds and
 * signs in a user, refreshes the account so the object-store endpoint is known, routes to the page
 * and waits until its view model reports getVerifyPending() as true. fill() and pick() then set
 * the two text fields and feed album results into the page. One test submits the form and inspects
 * the record the server kept; the other checks that a short ID number stops the send.
 */
package com.rentetia.moduleuser.module.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.moduleuser.R;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.OssStandIn;
import standin.Session;
import unnamed.LocalAlEndpoint;
import unnamed.UserInfoHelper;

/**
 * The real-name page (/account/id/card) of a user not yet verified opens its form; the name, ID number and the
 * three card pictures (picked in the album) are sent, the pictures through the object store, and the server keeps
 * the verification, in review, under the user. An ID number that is not 18 characters long is refused on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class IdCardVerifyActivityTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own api; seeded users, kept
     * verifications and recorded calls are all read back through it.
     */
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Id of the user seeded by open(); the assertions look up the kept verification by it, so
     * open() must run before anything reads it.
     */
    private long me;

    /**
     * Seeds the account and signs in first, because both the refresh and the page act for the
     * signed-in user.
     */
    private IdCardVerifyActivity open(String email) {
        me = api.seedUser(email, "pw123456");
        Session.login(email, "pw123456");
        // The home screen refreshes the user's info after login; the server's answer names the OSS endpoint.
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);
        // Blocks until the endpoint string is non-empty, so the picture uploads started later have
        // an endpoint to use.
        Session.await(() -> !LocalAlEndpoint.INSTANCE.getLocalUserALOssEndpoint().isEmpty());

        DRouter.init(app);
        DRouter.build("/account/id/card").start(app);
        // DRouter only hands the intent to the application here; the page is built from that
        // captured intent so it receives the route's extras.
        Intent started = shadowOf(app).getNextStartedActivity();
        IdCardVerifyActivity page = Robolectric.buildActivity(IdCardVerifyActivity.class, started).setup().get();
        // Returns only once the view model's pending flag is true, so the form is ready for input.
        Session.await(() -> page.getViewModel().getVerifyPending());
        return page;
    }

    private static void fill(IdCardVerifyActivity page, String name, String idNumber) {
        ((EditText) page.findViewById(R.id.actualNameEt)).setText(name);
        ((EditText) page.findViewById(R.id.idNumberEt)).setText(idNumber);
    }

    /** Taps a card picture and hands back a file from the album, as the picker does. */
    private void pick(IdCardVerifyActivity page, int viewId, String content) throws IOException {
        page.findViewById(viewId).performClick();
        // The click's handler may post its work; idling the main looper lets it start the picker
        // before the started intent is read back.
        shadowOf(Looper.getMainLooper()).idle();
        // The click must have started an activity for result, since picker.intent is read below.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        // One file per view id, so the three pictures don't overwrite each other. The content is
        // the given text as UTF-8 bytes, which is later compared byte for byte against the stored
        // object.
        File f = new File(app.getCacheDir(), "card-" + viewId + ".png");
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(f));
        // Replying with the picker's own intent lets the result reach the page under the request
        // code it used; the Uri list travels under extra_result_selection.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_selection", picked));
    }

    @Test
    public void theVerificationIsKeptUnderTheUserWithItsUploadedPictures() throws IOException {
        IdCardVerifyActivity page = open("id-card@example.com");
        fill(page, "Ivan Petrov", "11010519491231002X");
        pick(page, R.id.frontIv, "front of the card");
        pick(page, R.id.reverseIv, "back of the card");
        pick(page, R.id.handCoverIv, "card in hand");

        // Submitting starts the uploads and the post; the checks below wait until the server holds
        // a record for this user.
        page.findViewById(R.id.idVerifyTv).performClick();
        Session.await(() -> api.idVerification(me) != null);

        JsonObject kept = api.idVerification(me);
        assertEquals(1, kept.get("status").getAsInt());
        assertEquals("Ivan Petrov", kept.get("realName").getAsString());
        assertEquals("11010519491231002X", kept.get("cardId").getAsString());
        OssStandIn oss = api.oss();
        // A stored picture is a URL inside the cxy-image bucket. Stripping the bucket prefix
        // leaves the object key, and that object's bytes must read "card in hand", which proves
        // the hold slot got the third file.
        String prefix = oss.bucketUrl("cxy-image");
        String hold = kept.getAsJsonObject("cardCovers").get("hold").getAsString();
        assertTrue(hold, hold.startsWith(prefix));
        assertEquals("card in hand", new String(oss.object("cxy-image", hold.substring(prefix.length())).bytes, StandardCharsets.UTF_8));
        // The page closes itself once the send is done.
        Session.await(page::isFinishing);
    }

    @Test
    public void anIdNumberThatIsNot18CharactersLongIsRefusedBeforeSending() {
        IdCardVerifyActivity page = open("id-card-short@example.com");
        // 17 characters, one short of the 18 the page requires.
        fill(page, "Ivan Petrov", "11010519491231002");
        page.findViewById(R.id.idVerifyTv).performClick();
        // Idling runs the click's posted work, including the toast, before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // No pictures are picked, so this only shows that this input gets the length tip, with no
        // putAuth call and no kept record.
        assertEquals(page.getString(R.string.m_user_id_number_length_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(api.calls("api/cxy/v2/withdrawal/putAuth").isEmpty());
        assertNull(api.idVerification(me));
    }
}
