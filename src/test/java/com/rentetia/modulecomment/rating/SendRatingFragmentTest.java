/*
 * Drives the rating page at "/comment/send/rating" inside CommonActivity. open starts the page
 * from the application with the model id, a print id and a device, pick writes small files to the
 * cache and hands them to the page's CommentViewModel, rateAndWrite sets the four scores and the
 * text, and publish taps the title bar's publish button. The upload test first refreshes the user
 * info until an OSS endpoint is known. It then checks the last postComment call: the target, four
 * evaluations, and three picture links under the "cxy-image" bucket URL, each holding the bytes of
 * the picture picked in the same position. The other tests check that a trailing "@" reaches the
 * server unchanged, and that the two refusals show their tips while neither the credential call
 * count nor the comment call count grows.
 */
package com.rentetia.modulecomment.rating;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.lifecycle.ViewModelProvider;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.iofile.model.bean.PictureInfoBean;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.modulecomment.R;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.OssStandIn;
import standin.Session;
import unnamed.CommentViewModel;
import unnamed.LocalAlEndpoint;
import unnamed.UserInfoHelper;

/**
 * Rating a print (/comment/send/rating): the pictures go to the object store (OSS stand-in) first, then the
 * rating with the pictures' links and the four scores goes to the server; too few pictures or too short a text are
 * refused with the page's tip and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SendRatingFragmentTest {
    private final ApiStandIn api = Session.startApi();
    /**
     * Robolectric's application, used to start the page, for the cache files and for the tip
     * strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The rating page of a model, opened as the app opens routed pages: in the common page, with a device given. */
    private CommonActivity open(String modelId) {
        DRouter.init(app);
        Bundle args = new Bundle();
        // The model id is passed as gcodeId, and the upload test expects it back as the comment's
        // targetId.
        args.putString("gcodeId", modelId);
        args.putString("printId", "print-1");
        args.putString("deviceId", "dev-1");
        args.putString("deviceName", "K1 Max");
        CommonActivity.startFromContext(app, "", "/comment/send/rating", args, -1, false, null, false);
        // The started intent is recorded on the application's shadow and built into the page here.
        return Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Picked pictures, as the picker hands them to the page: file Uris with no path. */
    private List<byte[]> pick(CommonActivity page, int count) throws IOException {
        List<byte[]> contents = new ArrayList<>();
        ArrayList<PictureInfoBean> picked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each picture's bytes include its index, so each stored object can be matched to its
            // picture in order.
            byte[] bytes = ("picture " + i + " of the print").getBytes(StandardCharsets.UTF_8);
            File f = new File(app.getCacheDir(), "rating-" + i + ".png");
            Files.write(f.toPath(), bytes);
            contents.add(bytes);
            // A file Uri with an empty path, the way the picker hands pictures over.
            picked.add(new PictureInfoBean(Uri.fromFile(f), "", 0, null, 0, null));
        }
        // The picker is skipped, and the pictures go straight into the view model the page reads.
        viewModel(page).addPictures(picked);
        return contents;
    }

    private static CommentViewModel viewModel(CommonActivity page) {
        // Returns the CommentViewModel held in the current fragment's store. Repeated calls get
        // the same instance, so the setters and addPictures reach the same state.
        return new ViewModelProvider(page.getCurrentFragment()).get(CommentViewModel.class);
    }

    private static void rateAndWrite(CommonActivity page, String text) {
        CommentViewModel vm = viewModel(page);
        // Four scores, matching the four evaluation entries the upload test expects to be sent.
        vm.setFeatureRating(5f);
        vm.setQualityRating(4f);
        vm.setPrintRating(3f);
        vm.setStabilityRating(4f);
        ((EditText) page.findViewById(R.id.commentKeywordText)).setText(text);
    }

    /** Taps the publish button the page adds to the title bar. */
    private static void publish(CommonActivity page) {
        ViewGroup right = page.provideTitleBar().getRightLayout();
        // The publish button is taken to be the right layout's last child.
        right.getChildAt(right.getChildCount() - 1).performClick();
        // Idling runs the work that the click queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of going unnoticed.
            throw new AssertionError(e);
        }
    }

    @Test
    public void picturesAreUploadedThenTheRatingIsSentWithTheirLinks() throws IOException {
        long me = api.seedUser("rate-ann@example.com", "pw123456");
        String model = api.seedModel(me, "Benchy", "a boat");
        Session.login("rate-ann@example.com", "pw123456");
        // The home screen refreshes the user's info after login; the server's answer names the OSS endpoint.
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);
        // The upload needs this endpoint, so the page must not open before it is set.
        Session.await(() -> !LocalAlEndpoint.INSTANCE.getLocalUserALOssEndpoint().isEmpty());

        CommonActivity page = open(model);
        List<byte[]> contents = pick(page, 3);
        rateAndWrite(page, "Printed well, layers are clean and even.");
        publish(page);
        // The page closes only after both the upload and the send are done.
        Session.await(page::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        List<JsonObject> sent = api.calls("api/cxy/comment/postComment");
        // The last call is this test's comment.
        JsonObject item = sent.get(sent.size() - 1).getAsJsonObject("item");
        assertEquals(model, item.get("targetId").getAsString());
        assertEquals(4, item.getAsJsonArray("evaluation").size());
        JsonArray links = item.getAsJsonArray("pictures");
        assertEquals(3, links.size());
        OssStandIn oss = api.oss();
        for (int i = 0; i < 3; i++) {
            String link = links.get(i).getAsString();
            // Each link must begin with the bucket's URL, and the rest of the link is the object
            // key looked up in the store.
            String prefix = oss.bucketUrl("cxy-image");
            assertTrue(link, link.startsWith(prefix));
            OssStandIn.StoredObject stored = oss.object("cxy-image", link.substring(prefix.length()));
            assertNotNull(link, stored);
            // Bytes are compared by index, so the links keep the order in which the pictures were
            // picked.
            assertArrayEquals(contents.get(i), stored.bytes);
        }
        // The new comment's id comes back to the caller in the "commentId" extra.
        assertFalse(shadowOf(page).getResultIntent().getStringExtra("commentId").isEmpty());
    }

    @Test
    public void aMentionBeforeATrailingAtIsKeptInTheSentText() throws IOException {
        long me = api.seedUser("rate-cat@example.com", "pw123456");
        String model = api.seedModel(me, "Benchy", "a boat");
        Session.login("rate-cat@example.com", "pw123456");
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);
        Session.await(() -> !LocalAlEndpoint.INSTANCE.getLocalUserALOssEndpoint().isEmpty());

        CommonActivity page = open(model);
        pick(page, 3);
        // The text ends in a bare "@" after a mention, and the assertion below expects it sent
        // exactly as typed.
        rateAndWrite(page, "Printed well, layers are clean, thanks @Ann @");
        publish(page);
        Session.await(page::isFinishing);

        List<JsonObject> sent = api.calls("api/cxy/comment/postComment");
        assertEquals("Printed well, layers are clean, thanks @Ann @",
                sent.get(sent.size() - 1).getAsJsonObject("item").get("content").getAsString());
    }

    @Test
    public void tooFewPicturesOrTooShortATextIsRefusedAndNothingIsSent() throws IOException {
        api.seedUser("rate-bob@example.com", "pw123456");
        Session.login("rate-bob@example.com", "pw123456");
        // Baselines are taken so that only calls made by this test are counted.
        int credentials = api.calls("api/cxy/account/v2/getAliyunInfo").size();
        int comments = api.calls("api/cxy/comment/postComment").size();

        // The model id "1" is not seeded, because nothing may be sent.
        CommonActivity page = open("1");
        // Two pictures are too few, so the picture tip is shown.
        pick(page, 2);
        rateAndWrite(page, "Printed well, layers are clean and even.");
        publish(page);
        assertEquals(app.getString(R.string.m_comment_rating_pic_len_tip), ShadowToast.getTextOfLatestToast());

        // A third picture is added, so this time the short text is what gets refused.
        pick(page, 1);
        rateAndWrite(page, "Too short.");
        // the publish button takes one tap in 600 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both the looper clock and real time pass the 600 ms gate, so the second tap counts
        // whichever clock the gate reads.
        sleep(700);
        publish(page);
        assertEquals(app.getString(R.string.m_comment_rating_content_len_tip), ShadowToast.getTextOfLatestToast());

        assertFalse(page.isFinishing());
        // No credential fetch and no comment call were made, so nothing was uploaded or sent.
        assertEquals(credentials, api.calls("api/cxy/account/v2/getAliyunInfo").size());
        assertEquals(comments, api.calls("api/cxy/comment/postComment").size());
    }
}
