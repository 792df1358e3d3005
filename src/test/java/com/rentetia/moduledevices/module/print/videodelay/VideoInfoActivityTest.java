/*
 * Opens the timelapse detail page by video id and checks its loaded, failed, download and rename
 * behaviour against videos seeded in the api. open routes /video/delayDetail with the video_id
 * extra, checks that the route lands on VideoInfoActivity and builds a fresh activity on each
 * call, so one test can open the same video twice. Each test then polls the page's data binding or
 * its dialogs with Session.await. The download test also puts the file in the object store through
 * store and saves it with a process-wide OkDownload instance.
 */
package com.rentetia.moduledevices.module.print.videodelay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.liulishuo.okdownload.OkDownload;
import com.rentetia.baselibrary.R;
import com.rentetia.baselibrary.menu.CommonMenuAdapter;
import com.rentetia.libutils.Utils;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.OssStandIn;
import standin.Session;
import unnamed.FileUtils;
import unnamed.RenameDialog;
import unnamed.ShareMenuDialog;

/**
 * A timelapse uploaded to the cloud, opened by its id (/video/delayDetail, as RouteNavigator opens it), loads from
 * the server and shows its name and its uploader; an id the server does not know shows the server's message with retry;
 * its download button fetches the video from the object store and saves it; its uploader renames it from the title
 * bar's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoInfoActivityTest {
    private final ApiStandIn api = Session.startApi();

    /**
     * Each call routes anew, so the intent read back from the application's shadow is the one this
     * call started.
     */
    private VideoInfoActivity open(String videoId) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/video/delayDetail").putExtra("video_id", videoId).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(VideoInfoActivity.class, started).setup().get();
    }

    @Test
    public void showsTheUploadedTimelapseLoadedByItsId() {
        long owner = api.seedUser("timelapse-ida@example.com", "pw123456");
        JsonObject fields = new JsonObject();
        fields.addProperty("name", "Benchy overnight");
        fields.addProperty("deviceName", "K1-0042");
        String video = api.seedUploadedVideo(owner, fields);
        Session.login("timelapse-ida@example.com", "pw123456");

        VideoInfoActivity page = open(video);

        Session.await(() -> "Benchy overnight".contentEquals(page.mDataBind.nameTv.getText()));
        assertEquals(View.VISIBLE, page.mDataBind.infoLayout.getVisibility());
        assertEquals(View.VISIBLE, page.mDataBind.downloadLayout.getVisibility());
        TextView author = page.findViewById(R.id.authorNickNameTv);
        assertTrue(author.getText().length() > 0);
        // Exactly one getUploadVideo call for this id is allowed, so a page that loads the video
        // twice fails.
        assertEquals(1, api.calls("api/cxy/v2/device/getUploadVideo").stream()
                .filter(c -> video.equals(c.get("id").getAsString())).count());
    }

    @Test
    public void theDownloadButtonSavesTheVideoFromTheObjectStore() throws IOException {
        long owner = api.seedUser("timelapse-kai@example.com", "pw123456");
        byte[] bytes = "timelapse frames of a vase".getBytes(StandardCharsets.UTF_8);
        // The video points to the stored file only through media.video.defaultUrl; media.url is
        // left empty.
        String url = store("timelapse/vase.mp4", bytes);
        JsonObject video = new JsonObject();
        video.addProperty("defaultUrl", url);
        video.addProperty("width", 1920);
        video.addProperty("height", 1080);
        JsonObject media = new JsonObject();
        media.addProperty("url", "");
        media.addProperty("width", 1920);
        media.addProperty("height", 1080);
        media.add("video", video);
        JsonObject fields = new JsonObject();
        fields.addProperty("name", "Vase");
        fields.add("media", media);
        String id = api.seedUploadedVideo(owner, fields);
        Session.login("timelapse-kai@example.com", "pw123456");
        Application app = RuntimeEnvironment.getApplication();
        // setSingletonInstance throws IllegalArgumentException once an instance exists, and the
        // catch lets a later test in the same JVM keep the one set earlier.
        try {
            OkDownload.setSingletonInstance(new OkDownload.Builder(app).build());  // what its manifest provider does
        } catch (IllegalArgumentException setByAnEarlierTest) {
            // one OkDownload a process
        }
        VideoInfoActivity page = open(id);
        // The folder the downloader writes to, by the context it asks for; with room for the file.
        File dir = new File(FileUtils.INSTANCE.getCacheDirPath(Utils.getContext(), "ImageCache"));
        // 1000 total, free and available blocks for that folder give the download a free-space
        // reading above zero.
        ShadowStatFs.registerStats(dir, 1000, 1000, 1000);
        // The button is clicked only once the loaded data has made it visible.
        Session.await(() -> page.mDataBind.downloadLayout.getVisibility() == View.VISIBLE);
        page.mDataBind.downloadLayout.performClick();

        String saved = app.getString(R.string.matisse_save_success);
        // String.valueOf turns a missing toast into the text null, which never matches, so the
        // wait keeps polling until the success toast appears.
        Session.await(() -> saved.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The saved name is matched by prefix and extension only; exactly one such file must exist
        // and hold the stored bytes unchanged.
        File[] files = dir.listFiles((d, name) -> name.startsWith("Vase") && name.endsWith(".mp4"));
        assertNotNull(files);
        assertEquals(1, files.length);
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(files[0].toPath())));
    }

    @Test
    public void theUploaderRenamesTheTimelapseFromTheTitleBarMenu() {
        long owner = api.seedUser("timelapse-lea@example.com", "pw123456");
        JsonObject fields = new JsonObject();
        fields.addProperty("name", "Benchy overnight");
        String video = api.seedUploadedVideo(owner, fields);
        Session.login("timelapse-lea@example.com", "pw123456");

        VideoInfoActivity page = open(video);
        Session.await(() -> "Benchy overnight".contentEquals(page.mDataBind.nameTv.getText()));
        assertEquals(View.GONE, page.findViewById(R.id.followBtn).getVisibility());  // no following oneself
        page.findViewById(R.id.titleBarMenuIv).performClick();

        // The uploader's sheet: copy link, rename, delete; rename opens the name dialog with the current name.
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof ShareMenuDialog && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView actions = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView2);
        CommonMenuAdapter items = (CommonMenuAdapter) actions.getAdapter();
        // Finds the rename entry by its menu id instead of by position, keeping the last index
        // whose id matches.
        int rename = -1;
        for (int i = 0; i < items.getData().size(); i++) {
            if (Integer.valueOf(77).equals(items.getData().get(i).getId())) rename = i;
        }
        assertEquals(3, items.getData().size());
        // A final copy, since the lambda below cannot capture the reassigned rename.
        int at = rename;
        Session.await(() -> actions.findViewHolderForAdapterPosition(at) != null);
        // The click goes to the itemLayout view inside the row, not to the row itself.
        actions.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.itemLayout).performClick();
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof RenameDialog && ShadowDialog.getLatestDialog().isShowing());
        RenameDialog dialog = (RenameDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(com.rentetia.moduledevices.R.id.m_devices_et_name);
        assertEquals("Benchy overnight", name.getText().toString());
        name.setText("Benchy, second try");
        dialog.findViewById(com.rentetia.moduledevices.R.id.m_devices_tv_sure).performClick();

        Session.await(() -> "Benchy, second try".contentEquals(page.mDataBind.nameTv.getText()));
        // reduce keeps the last recorded editUploadVideo call for this id, so the name checked is
        // the one sent by this rename.
        assertEquals("Benchy, second try", api.calls("api/cxy/v2/device/editUploadVideo").stream()
                .filter(c -> video.equals(c.get("id").getAsString()))
                .reduce((a, b) -> b).get().get("name").getAsString());
        // The server keeps the new name: the page opened again loads it.
        VideoInfoActivity again = open(video);
        Session.await(() -> "Benchy, second try".contentEquals(again.mDataBind.nameTv.getText()));
    }

    /** The video file put in the object store, as the printer's upload does; its public address. */
    private String store(String key, byte[] bytes) throws IOException {
        // Uploads with a PUT to the cxy-file bucket's address plus the key, sending the third
        // issued credential as the security token; a response other than 200 fails the test before
        // the address is returned.
        OssStandIn oss = api.oss();
        String url = oss.bucketUrl("cxy-file") + key;
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("x-oss-security-token", oss.issueCredentials()[2]);
        try (OutputStream out = put.getOutputStream()) {
            out.write(bytes);
        }
        assertEquals(200, put.getResponseCode());
        return url;
    }

    @Test
    public void anUnknownTimelapseShowsTheServersMessageWithRetry() {
        api.seedUser("timelapse-jon@example.com", "pw123456");
        Session.login("timelapse-jon@example.com", "pw123456");

        // No video with this id is seeded, so the server answers with an error instead of data.
        VideoInfoActivity page = open("999999");

        // isShown is true only when the text and all its ancestors are visible, so the wait ends
        // once the error view is actually on screen.
        Session.await(() -> {
            View text = page.findViewById(R.id.emptyViewText);
            return text != null && text.isShown();
        });
        assertEquals("video not found", ((TextView) page.findViewById(R.id.emptyViewText)).getText().toString());
        // The error state keeps the retry button visible and hides the info layout.
        assertEquals(View.VISIBLE, page.findViewById(R.id.emptyViewBtn).getVisibility());
        assertEquals(View.GONE, page.mDataBind.infoLayout.getVisibility());
    }
}
