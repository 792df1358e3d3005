/*
 * Drives the editor in Robolectric with three helpers that must run in this order: signIn seeds
 * and logs in a user and waits for the object store endpoint, openFromPostCard routes to and
 * starts the page, and tap/pick work its views. Checks read the request bodies the API recorded
 * for the create endpoint. created() limits these to the calls made since this test object was
 * built. Uploaded files are checked in the API's object store, both through assertStored and
 * directly for the video.
 */
package com.rentetia.m.group.module.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.TextView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.helper.PublishFromType;
import com.rentetia.libdb.bean.DraftEntity;
import com.rentetia.libdb.bean.EditPostMediaInfoBean;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.m.group.R;
import com.rentetia.m.group.model.PostDetailInfo;
import com.rentetia.m.group.module.draft.ContentDraftActivity;
import com.rentetia.m.group.server.GroupPostPublishService;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import standin.ApiStandIn;
import standin.OssStandIn;
import standin.Session;
import unnamed.AppDatabaseProvider;
import unnamed.LocalAlEndpoint;
import unnamed.RouteNavigator;
import unnamed.UserInfoHelper;

/**
 * The post and video editor (/group/feed), opened as the send menu's post card opens it. An empty post is
 * refused; a post with two pictures uploads them and reaches the server from the page; a video goes to the background
 * publish service, whose floating progress shows, and reaches the server with the video's id; a draft opened from the
 * drafts page is published and leaves the drafts.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleSendPostActivityTest {
    /**
     * Declared before `before`: Java runs field initializers in textual order, and `before`'s
     * initializer calls api, so moving it above this line would fail with a NullPointerException.
     */
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Uses a fixed password for every user and returns the new user's id, which the draft test
     * needs as the draft owner.
     */
    private long signIn(String email) {
        long me = api.seedUser(email, "pw123456");
        Session.login(email, "pw123456");
        // Home refreshes the user's info after login; the answer names the object store's endpoint.
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);
        // Polls until the endpoint is non-empty, so no page opens before the user-info refresh has
        // answered.
        Session.await(() -> !LocalAlEndpoint.INSTANCE.getLocalUserALOssEndpoint().isEmpty());
        return me;
    }

    private CircleSendPostActivity openFromPostCard() {
        DRouter.init(app);
        RouteNavigator.INSTANCE.toPublishPost(app, "", "", PublishFromType.TYPE_CHANNEL.getIndex(), 12199, "5");
        Intent started = shadowOf(app).getNextStartedActivity();
        // The class of the started intent is checked before building, so a routing change fails
        // here and not at a later view lookup.
        assertEquals(CircleSendPostActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CircleSendPostActivity.class, started).setup().get();
    }

    /** A tap: the app drops one that follows the last accepted one within 800 ms. */
    private static void tap(Activity page, int id) throws InterruptedException {
        // Sleeping 900 ms keeps every tap more than 800 ms after the one before. Even two taps in
        // a row, such as a pick followed by publish, are then both accepted.
        Thread.sleep(900);
        page.findViewById(id).performClick();
    }

    /** Taps [id] and hands back [picked] as the picker does. */
    private static void pick(Activity page, int id, Uri... picked) throws InterruptedException {
        tap(page, id);
        // The button is expected to start a picker for result; its recorded intent is answered
        // with RESULT_OK.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        ArrayList<Uri> result = new ArrayList<>(List.of(picked));
        // The picked Uris travel under "extra_result_selection" in the order given, so the first
        // argument becomes the first picture.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_selection", result));
    }

    /**
     * Writes a 40×30 PNG filled with one colour to the cache dir; different colours give the two
     * files different bytes.
     */
    private File picture(String name, int color) throws IOException {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    /** The posts created in this test (the stand-in serves the whole run). */
    private final int before = api.calls("api/cxy/v2/ugc/create").size();

    /**
     * Returns a view of the calls list from index `before`: with 3 earlier creates and 4 now, only
     * the call at index 3 is returned.
     */
    private List<JsonObject> created() {
        List<JsonObject> all = api.calls("api/cxy/v2/ugc/create");
        return all.subList(before, all.size());
    }

    @Test
    public void anEmptyPostIsRefusedAndOneWithTwoPicturesIsPublished() throws Exception {
        signIn("feed-ann@example.com");
        CircleSendPostActivity page = openFromPostCard();

        // With no text and no media, the tap must only show the empty-content toast: no create
        // call, and the page stays open.
        tap(page, R.id.tvPublish);
        assertEquals(page.getString(R.string.m_group_empty_content), ShadowToast.getTextOfLatestToast());
        assertTrue(created().isEmpty());
        assertFalse(page.isFinishing());

        File one = picture("benchy-pla.png", 0xFF3366CC), two = picture("benchy-petg.png", 0xFFCC6633);
        pick(page, R.id.ivAdd, Uri.fromFile(one), Uri.fromFile(two));
        // each picked picture's tile shows its remove word whole (a tile wider than its column was cut)
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View remove = page.findViewById(R.id.removeIv);
        android.graphics.Rect shown = new android.graphics.Rect();
        // A view is unclipped horizontally only if its visible rect is as wide as the view itself.
        assertTrue(remove.getGlobalVisibleRect(shown) && shown.width() == remove.getWidth());
        ((TextView) page.findViewById(R.id.etContent)).setText("Two benchies, PLA and PETG");
        tap(page, R.id.tvPublish);
        // The test waits for both the create call and finishing, since the page closes only after
        // the server answers.
        Session.await(() -> !created().isEmpty() && page.isFinishing());

        JsonObject sent = created().get(0);
        assertEquals("Two benchies, PLA and PETG", sent.get("content").getAsString());
        assertEquals(2, sent.get("mediaType").getAsInt());
        JsonArray media = sent.getAsJsonArray("media");
        assertEquals(2, media.size());
        assertStored(media.get(0).getAsJsonObject().get("url").getAsString());
        assertStored(media.get(1).getAsJsonObject().get("url").getAsString());
        // The page hands the created post back in its result intent under "newPost".
        PostDetailInfo post = (PostDetailInfo) shadowOf(page).getResultIntent().getSerializableExtra("newPost");
        assertEquals("Two benchies, PLA and PETG", post.getPost().getContent());
    }

    @Test
    public void aVideoIsPublishedThroughThePublishService() throws Exception {
        signIn("feed-bob@example.com");
        // Overlay drawing is allowed so the service can show the popup this test waits for.
        ShadowSettings.setCanDrawOverlays(true);
        // The service, as the system creates and binds it.
        GroupPostPublishService service = Robolectric.buildService(GroupPostPublishService.class).create().get();
        // Registering the created service's binder makes the page's bindService reach this same
        // instance instead of a new one.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GroupPostPublishService.class), service.onBind(null));
        CircleSendPostActivity page = openFromPostCard();

        File file = new File(app.getCacheDir(), "timelapse.mp4");
        // The file's bytes are not real video; the retriever shadow supplies its metadata. The
        // bytes are compared with the stored object at the end to show they were uploaded
        // unchanged.
        byte[] video = "the timelapse of a benchy".getBytes();
        Files.write(file.toPath(), video);
        Uri uri = Uri.fromFile(file);
        // What the device's decoder reads from the file: its size, length and frames.
        DataSource source = DataSource.toDataSource(app, uri);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF226644);
        ShadowMediaMetadataRetriever.addFrame(source, 0, frame);
        // Frame times are in microseconds: 2,000,000 µs is 2 s, the middle of the 4000 ms
        // duration.
        ShadowMediaMetadataRetriever.addFrame(source, 2_000_000, frame);
        pick(page, R.id.ivVideo, uri);
        // The preview list appears only after the video has been read, so publishing before this
        // would send no media.
        Session.await(() -> page.findViewById(R.id.imageDrayRecycleView).isShown());
        ((TextView) page.findViewById(R.id.etContent)).setText("Timelapse of the benchy");
        tap(page, R.id.tvPublish);

        // The page hands the post over and closes; the service's floating progress follows it.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        Session.await(page::isFinishing);
        Session.await(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        Session.await(() -> !created().isEmpty());
        JsonObject sent = created().get(0);
        assertEquals(3, sent.get("mediaType").getAsInt());
        JsonObject videoInfo = sent.getAsJsonArray("media").get(0).getAsJsonObject().getAsJsonObject("video");
        assertEquals(1280, videoInfo.get("width").getAsInt());
        // The stored key is built from the video id the post sent, so a matching object ties the
        // post to its upload.
        OssStandIn.StoredObject stored = api.oss().object("cxy-video", "video/" + videoInfo.get("id").getAsString() + ".mp4");
        assertNotNull(stored);
        assertArrayEquals(video, stored.bytes);
    }

    @Test
    public void aDraftIsPublishedFromTheDraftsPage() throws Exception {
        // The draft's media are file Uris with 40×30 sizes, the same as the pictures written here,
        // and its owner is the signed-in user.
        long me = signIn("feed-cat@example.com");
        File one = picture("cube-1.png", 0xFF8844AA), two = picture("cube-2.png", 0xFF44AA88);
        DraftEntity draft = new DraftEntity();
        draft.setUserId(String.valueOf(me));
        draft.setMediaType(2);
        draft.setContent("Calibration cubes");
        draft.setUpDateTime(1000L);
        List<EditPostMediaInfoBean> media = new ArrayList<>();
        for (File f : new File[]{one, two}) {
            media.add(new EditPostMediaInfoBean(Uri.fromFile(f).toString(), 2, null, 40, 30));
        }
        draft.setMedia(media);
        // Room refuses the main thread
        CompletableFuture.runAsync(() -> AppDatabaseProvider.Companion.getModelRepository(app).saveDrafts(List.of(draft))).join();

        DRouter.init(app);
        DRouter.build("/group/contentDraft").start(app);
        ContentDraftActivity drafts = Robolectric.buildActivity(ContentDraftActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The drafts list loads off the main thread, so the test waits for its one row.
        Session.await(() -> drafts.getAdapter().getData().size() == 1);
        // Clicks row 0 through the adapter's listener with a null view, as a tap on that row
        // would.
        drafts.getAdapter().getOnItemClickListener().onItemClick(drafts.getAdapter(), null, 0);
        Intent started = shadowOf(drafts).getNextStartedActivity();
        assertEquals(CircleSendPostActivity.class.getName(), started.getComponent().getClassName());
        CircleSendPostActivity page = Robolectric.buildActivity(CircleSendPostActivity.class, started).setup().get();
        // The editor must open filled from the draft before publish is tapped.
        assertEquals("Calibration cubes", ((TextView) page.findViewById(R.id.etContent)).getText().toString());

        tap(page, R.id.tvPublish);
        Session.await(() -> !created().isEmpty() && page.isFinishing());
        JsonObject sent = created().get(0);
        assertEquals("Calibration cubes", sent.get("content").getAsString());
        assertEquals(2, sent.getAsJsonArray("media").size());
        assertStored(sent.getAsJsonArray("media").get(1).getAsJsonObject().get("url").getAsString());
        // The draft is removed after publishing, so the test polls, reading the drafts on another
        // thread each time because of Room's main-thread check.
        Session.await(() -> CompletableFuture.supplyAsync(() ->
                AppDatabaseProvider.Companion.getModelRepository(app).loadDrafts(String.valueOf(me))).join().isEmpty());
    }

    /** The picture link points at a picture the page put in the object store (compressed, as it sends pictures). */
    private void assertStored(String link) {
        OssStandIn oss = api.oss();
        String prefix = oss.bucketUrl("cxy-image");
        assertTrue(link, link.startsWith(prefix));
        assertTrue(link, oss.object("cxy-image", link.substring(prefix.length())).bytes.length > 0);
    }
}
