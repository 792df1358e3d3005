package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.rentetia.baselibrary.helper.PublishFromType;
import com.google.gson.JsonObject;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.m.group.model.EditPostInfoBean;
import com.rentetia.m.group.model.EditPostMediaInfoBean;
import com.rentetia.m.group.model.EditPostVideoInfoBean;
import com.rentetia.m.group.R;
import com.rentetia.m.group.server.GroupPostPublishService;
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
import org.robolectric.shadows.ShadowSettings;
import standin.ApiStandIn;
import standin.OssStandIn;
import standin.Session;

/**
 * A post queued for background publishing goes up in its steps: the cover and audio pictures to the object store,
 * the video through VOD (to the bucket and key preUploadVideo names), then the post with their links to the server;
 * the publisher then waits for the video and takes the next queued post. A post whose upload failed waits, listed as
 * failed in the floating task window, and its retry there publishes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PostPublisherTest {
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();

    private String file(String name, byte[] bytes) throws IOException {
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f.getAbsolutePath();
    }

    @Test
    public void aQueuedVideoPostIsUploadedThenPublished() throws IOException {
        long me = api.seedUser("pub-ann@example.com", "pw123456");
        String group = api.seedGroup(me, "Printers", "our prints");
        Session.login("pub-ann@example.com", "pw123456");
        // The home screen refreshes the user's info after login; the server's answer names the OSS endpoint.
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);
        Session.await(() -> !LocalAlEndpoint.INSTANCE.getLocalUserALOssEndpoint().isEmpty());

        byte[] video = "the video of the print".getBytes(StandardCharsets.UTF_8);
        byte[] cover = "the cover picture".getBytes(StandardCharsets.UTF_8);
        byte[] audio = "the sound track".getBytes(StandardCharsets.UTF_8);
        List<EditPostMediaInfoBean> media = new ArrayList<>();
        media.add(new EditPostMediaInfoBean(file("post.mp4", video), 4, new EditPostVideoInfoBean("", "", 640, 480, ""), 640, 480));
        media.add(new EditPostMediaInfoBean(file("cover.png", cover), 1, null, 640, 480));
        media.add(new EditPostMediaInfoBean(file("audio.png", audio), 1, null, 0, 0));
        EditPostInfoBean post = new EditPostInfoBean();
        post.setGroupId(group);
        post.setContent("My first timelapse");
        post.setMediaType(4);
        post.setMedia(media);

        boolean[] queued = {false};
        PostPublisher.Companion.getInstance().publishPost(post, new ResultCallback2<Boolean>() {
            public void onStart() {
            }

            @Override
            public void onSuccess(Boolean t) {
                queued[0] = Boolean.TRUE.equals(t);
            }

            @Override
            public void onError(int code, String msg, Throwable e) {
            }
        });
        Session.await(() -> !api.calls("api/cxy/v2/ugc/create").isEmpty());
        assertTrue(queued[0]);

        JsonObject sent = api.calls("api/cxy/v2/ugc/create").get(0);
        assertEquals(group, sent.get("groupId").getAsString());
        assertEquals("My first timelapse", sent.get("content").getAsString());
        JsonObject m = sent.getAsJsonArray("media").get(0).getAsJsonObject();
        OssStandIn oss = api.oss();
        // the video went to the key that preUploadVideo handed out
        String videoId = m.getAsJsonObject("video").get("id").getAsString();
        OssStandIn.StoredObject v = oss.object("cxy-video", "video/" + videoId + ".mp4");
        assertNotNull(videoId, v);
        assertArrayEquals(video, v.bytes);
        // the picture links the post carries point at the uploaded pictures
        assertStored(oss, m.get("url").getAsString(), cover);
        assertStored(oss, m.getAsJsonObject("video").get("gifCover").getAsString(), audio);

        // once the server holds the post it waits for its video and frees the publisher: a second post goes up too
        List<EditPostMediaInfoBean> media2 = new ArrayList<>();
        media2.add(new EditPostMediaInfoBean(file("second.mp4", video), 4, new EditPostVideoInfoBean("", "", 640, 480, ""), 640, 480));
        media2.add(new EditPostMediaInfoBean(file("cover2.png", cover), 1, null, 640, 480));
        media2.add(new EditPostMediaInfoBean(file("audio2.png", audio), 1, null, 0, 0));
        EditPostInfoBean second = new EditPostInfoBean();
        second.setGroupId(group);
        second.setContent("My second timelapse");
        second.setMediaType(4);
        second.setMedia(media2);
        PostPublisher.Companion.getInstance().publishPost(second, new ResultCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean t) {
            }
        });
        Session.await(() -> api.calls("api/cxy/v2/ugc/create").size() == 2);
        assertEquals("My second timelapse", api.calls("api/cxy/v2/ugc/create").get(1).get("content").getAsString());
    }

    /** A post whose upload failed (its video was not there) is listed as failed in the task window; its retry publishes it. */
    @Test
    public void aFailedPostIsRetriedFromTheTaskWindow() throws IOException {
        long me = api.seedUser("pub-bob@example.com", "pw123456");
        Session.login("pub-bob@example.com", "pw123456");
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);
        Session.await(() -> !LocalAlEndpoint.INSTANCE.getLocalUserALOssEndpoint().isEmpty());
        // the floating task view, as home starts it
        ShadowSettings.setCanDrawOverlays(true);
        GroupPostPublishService service = Robolectric.buildService(GroupPostPublishService.class).create().get();
        service.onStartCommand(new Intent(app, GroupPostPublishService.class), 0, 1);

        File video = new File(app.getCacheDir(), "retry.mp4");
        List<EditPostMediaInfoBean> media = new ArrayList<>();
        media.add(new EditPostMediaInfoBean(video.getAbsolutePath(), 4, new EditPostVideoInfoBean("", "", 640, 480, ""), 640, 480));
        media.add(new EditPostMediaInfoBean(file("retry-cover.png", "a cover".getBytes(StandardCharsets.UTF_8)), 1, null, 640, 480));
        media.add(new EditPostMediaInfoBean(file("retry-audio.png", "a sound".getBytes(StandardCharsets.UTF_8)), 1, null, 0, 0));
        EditPostInfoBean post = new EditPostInfoBean();
        post.setPageType(PublishFromType.TYPE_CHANNEL.getIndex());
        post.setUserId(String.valueOf(me));
        post.setContent("Retried timelapse");
        post.setMediaType(4);
        post.setMedia(media);
        // the process-wide publisher may hold a task of an earlier test whose answer that test's end dropped: it starts
        // afresh, as publishPost does after the publisher's end
        PostPublisher.Companion.getInstance().setActive(false);
        int before = api.calls("api/cxy/v2/ugc/create").size(), errors = PostPublisher.Companion.getInstance().getErrorCountValue();
        PostPublisher.Companion.getInstance().publishPost(post, new ResultCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean t) {
            }
        });
        PostPublishController tasks = service.getPublishTask();
        // the failed post is kept as a draft, and then waits in the task list
        Session.await(() -> PostPublisher.Companion.getInstance().getErrorCountValue() > errors);
        try {
            Thread.sleep(300);  // the draft's save, whose callback comes on the main thread
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tasks.getPostTaskList().size());

        tasks.onOpenStateChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        View row = service.getOverlayView();
        assertEquals("Retried timelapse", ((TextView) row.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(app.getString(R.string.m_group_text_upload_fail), ((TextView) row.findViewById(R.id.progressTv)).getText().toString());
        Session.await(() -> drafts(me).size() == 1);  // the draft is saved off the main thread
        Files.write(video.toPath(), "the video, found again".getBytes(StandardCharsets.UTF_8));
        row.findViewById(R.id.retryIv).performClick();
        Session.await(() -> api.calls("api/cxy/v2/ugc/create").stream().skip(before)
                .anyMatch(sent -> "Retried timelapse".equals(sent.get("content").getAsString())));
        // published by its retry, it is no longer among the drafts
        Session.await(() -> drafts(me).isEmpty());
    }

    private List<com.rentetia.libdb.bean.DraftEntity> drafts(long me) {
        // Room refuses the main thread; the process-wide publisher keeps the drafts where its first application put them
        return java.util.concurrent.CompletableFuture.supplyAsync(() -> AppDatabaseProvider.Companion
                .getModelRepository(PostPublisher.Companion.getInstance().getContext()).loadDrafts(String.valueOf(me))).join();
    }

    private static void assertStored(OssStandIn oss, String link, byte[] bytes) {
        for (String bucket : new String[]{"cxy-image", "cxy-video", "cxy-file", "cxy-internal"}) {
            for (String key : oss.keys(bucket)) {
                if (link.endsWith(key)) {
                    assertArrayEquals(link, bytes, oss.object(bucket, key).bytes);
                    return;
                }
            }
        }
        throw new AssertionError("not stored: " + link);
    }
}
