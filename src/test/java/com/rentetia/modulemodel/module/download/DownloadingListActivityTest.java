/*
 * Robolectric tests that drive the model download flow from saved record to visible row. Each test
 * signs a user in, which sets userId and db, then saves download records to Room the way the model
 * page does and hands their ids to DownModelManagerService. Tests then wait on the stored status
 * and on the rows that DownloadingListActivity or the download centre's DownGroupListFragment
 * shows. A loopback host started in the constructor trickles its body so a download stays running
 * long enough to pause. Group tests put an entry in DownGroupManager's cache and remove it in
 * finally blocks.
 */
package com.rentetia.modulemodel.module.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.rentetia.account.model.AdminLoginInfoBeanNew;
import com.liulishuo.okdownload.OkDownload;
import com.rentetia.libdb.bean.DownGroupDbEntity;
import com.rentetia.libdb.bean.DownGroupDbInfo;
import com.rentetia.libdb.bean.DownModelInfoBean;
import com.rentetia.libdb.bean.ModelDownStatus;
import com.rentetia.libuser.common.LoginConstant;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.flieserver.DownModelManagerService;
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean;
import com.rentetia.modulemodel.module.mine.MineAllModelActivity;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;
import standin.ApiStandIn;
import standin.OssStandIn;
import standin.Session;
import unnamed.AppDatabaseProvider;
import unnamed.DownGroupManager;
import unnamed.DownloadGroupBinding;
import unnamed.GroupModelDbServer;
import unnamed.ItemDownGroupZipBinding;
import unnamed.ModelFileCache;

/**
 * A model download saved as the model page saves it and handed to the download service is
 * kept in the app's Room database and listed on the downloading page; pausing it stops it (the
 * stored row says so) and deleting it removes it from the list and the database. A download with no link gets the
 * file's link from the server (fileDownload) and the file from the object store; a paid model's file, which nobody
 * has bought, gets no link and fails. A download of a whole model is listed as one row under its archive's name, on the
 * downloading page and in the download centre (My models' downloads tab).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadingListActivityTest {
    /**
     * Used to seed users, models, model fields and the object store that the download service
     * reads from.
     */
    private final ApiStandIn api = Session.startApi();
    /**
     * A file host that sends its file a byte a second, so the download stays running (one that never answers is given
     * up after the download client's read timeout).
     */
    private final ServerSocket slowHost;
    /**
     * Every connection slowHost accepts, kept so closeHost can close them; closing one makes the
     * next write in its trickle thread throw and end.
     */
    private final List<Socket> held = new ArrayList<>();
    /**
     * Null until deliverServiceCommands sees the first started-service intent, then reused so add,
     * stop and delete in one test reach the same service instance and its state.
     */
    private ServiceController<DownModelManagerService> service;

    /**
     * JUnit builds a new instance for each test, so each test gets its own host; port 0 lets the
     * system pick a free loopback port and 50 is the accept backlog.
     */
    public DownloadingListActivityTest() throws IOException {
        slowHost = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // The accept loop only ends when closeHost closes slowHost, which makes accept throw
        // IOException.
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = slowHost.accept();
                    held.add(socket);
                    // One writer per connection: the headers promise 1,000,000 bytes but one 'x'
                    // goes out a second, so the body would take about 1,000,000 s (roughly 11.6
                    // days) and never finishes within a test.
                    Thread trickle = new Thread(() -> {
                        try {
                            OutputStream out = socket.getOutputStream();
                            out.write("HTTP/1.1 200 OK\r\nContent-Length: 1000000\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                            while (true) {
                                out.write('x');
                                out.flush();
                                Thread.sleep(1000);
                            }
                        } catch (IOException | InterruptedException closed) {
                            // the download was stopped or the test is over
                        }
                    });
                    // Daemon threads, so a writer asleep between bytes or a blocked accept cannot
                    // keep the JVM alive after the run.
                    trickle.setDaemon(true);
                    trickle.start();
                }
            } catch (IOException closed) {
                // the test is over
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /**
     * Runs after each test: closing the server ends the accept loop, and closing each held socket
     * ends its writer.
     */
    @After
    public void closeHost() throws IOException {
        slowHost.close();
        for (Socket s : held) s.close();
    }

    @Test
    public void addedDownloadIsStoredListedPausedAndDeleted() {
        Application app = signIn("down-alice@example.com");
        // Points the download at slowHost, so the service can start it but it never completes.
        String url = "http://127.0.0.1:" + slowHost.getLocalPort() + "/files/benchy.stl";
        DownModelInfoBean record = addDownload(app, "m-42", "benchy", url);
        // The service has picked up the record once its stored status reaches STATUS_START.
        Session.await(() -> stored(record) == ModelDownStatus.STATUS_START.getIndex());

        DownloadingListActivity page = Robolectric.buildActivity(DownloadingListActivity.class,
                new Intent(app, DownloadingListActivity.class)).setup().get();
        // The page fills its adapter asynchronously, so the row is awaited rather than read right
        // after setup.
        Session.await(() -> shown(page, record) != null);
        DownModelInfoBean shown = shown(page, record);
        assertEquals("benchy", shown.getName());
        assertEquals(ModelDownStatus.STATUS_START.getIndex(), shown.getStatus());
        Session.assertTextsApart(page.getWindow().getDecorView());

        // The newest download is the first row.
        click(page, R.id.stop);
        // The click only records a startService intent under Robolectric; nothing reaches the
        // service until it is delivered here.
        deliverServiceCommands(app);
        Session.await(() -> stored(record) == ModelDownStatus.STATUS_STOP.getIndex());
        // Reads the object taken from the adapter before the click, so this checks that the page
        // updated that same row.
        assertEquals(ModelDownStatus.STATUS_STOP.getIndex(), shown.getStatus());

        click(page, R.id.cancel);
        deliverServiceCommands(app);
        // The page reloads its list 200 ms after it asks the service to delete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Session.await(() -> shown(page, record) == null);
        // stored returns -1 when findDownModel finds no row, so this proves the record is gone
        // from the database.
        assertEquals(-1, stored(record));
    }

    @Test
    public void aGroupDownloadIsListedUnderItsArchiveName() {
        Application app = signIn("down-dan@example.com");
        // What DownGroupManager.addDownloadTask keeps of a whole model's download: the group and its files.
        DownGroupDbEntity group = new DownGroupDbEntity("g-" + System.nanoTime(), "Benchy set", userId, "", "g-7", "Benchy set",
                "", 2, false, 0, 0, 0, "", "");
        // The group goes only into DownGroupManager's cache, with an empty file list, not into
        // Room.
        DownGroupManager.Companion.getCache().put(new DownGroupDbInfo(group, new ArrayList<>()));
        // The cache lives beyond this test, so the finally block removes the group even when an
        // assertion fails.
        try {
            DownloadingListActivity page = Robolectric.buildActivity(DownloadingListActivity.class,
                    new Intent(app, DownloadingListActivity.class)).setup().get();
            Session.await(() -> page.getAdapter().getData().stream().anyMatch(i -> i instanceof DownGroupDbInfo));
            RecyclerView recycler = page.getBinding().recyclerView;
            // Robolectric lays nothing out by itself; without this measure and layout at 1080x1920
            // findViewByPosition returns null.
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 1080, 1920);
            // Assumes the group is the first row, bound through DownloadGroupBinding.
            DownloadGroupBinding row = DataBindingUtil.getBinding(recycler.getLayoutManager().findViewByPosition(0));
            // The group's name plus ".zip" is what this row shows in sizeTv.
            assertEquals("Benchy set.zip", row.sizeTv.getText().toString());
        } finally {
            DownGroupManager.Companion.getCache().remove(group.getId());
        }
    }

    @Test
    public void theDownloadCentreShowsAGroupDownloadsArchiveName() {
        Application app = signIn("down-erin@example.com");
        DownGroupDbEntity group = new DownGroupDbEntity("g-" + System.nanoTime(), "Gear set", userId, "", "g-8", "Gear set",
                "", 2, false, 0, 0, 0, "", "");
        DownGroupManager.Companion.getCache().put(new DownGroupDbInfo(group, new ArrayList<>()));
        try {
            // DRouter must be initialised before the path resolves; start only records the intent,
            // which getNextStartedActivity hands to Robolectric to build the activity.
            DRouter.init(app);
            DRouter.build("/model/mine/all").start(app);
            MineAllModelActivity page = Robolectric.buildActivity(MineAllModelActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            // The downloads tab.
            ((ViewPager) page.findViewById(com.rentetia.sdprinter.R.id.viewPager)).setCurrentItem(3);
            // Idling runs the pager's pending fragment work so the downloads tab's
            // DownGroupListFragment is added before it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            // findFirst().get() throws NoSuchElementException if that fragment was never added.
            DownGroupListFragment centre = (DownGroupListFragment) page.getSupportFragmentManager().getFragments()
                    .stream().filter(f -> f instanceof DownGroupListFragment).findFirst().get();
            RecyclerView recycler = centre.getRecyclerView();
            // The centre's adapter is a BaseQuickAdapter whose data is filled asynchronously, so
            // the group row is awaited.
            Session.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData()
                    .stream().anyMatch(i -> i instanceof DownGroupDbInfo));
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 1080, 1920);
            // In the centre the archive name is bound to nameTv of ItemDownGroupZipBinding rather
            // than the downloading page's sizeTv.
            ItemDownGroupZipBinding row = DataBindingUtil.getBinding(recycler.getLayoutManager().findViewByPosition(0));
            assertEquals("Gear set.zip", row.nameTv.getText().toString());
        } finally {
            DownGroupManager.Companion.getCache().remove(group.getId());
        }
    }

    /** The download centre's last row keeps its bottom margin, clear of the list's end. */
    @Test
    public void theDownloadCentresLastRowHasItsBottomMargin() {
        Application app = signIn("down-finn@example.com");
        DownGroupDbEntity group = new DownGroupDbEntity("g-" + System.nanoTime(), "Hook set", userId, "", "g-9", "Hook set",
                "", 2, false, 0, 0, 0, "", "");
        DownGroupManager.Companion.getCache().put(new DownGroupDbInfo(group, new ArrayList<>()));
        try {
            DRouter.init(app);
            DRouter.build("/model/mine/all").start(app);
            MineAllModelActivity page = Robolectric.buildActivity(MineAllModelActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            ((ViewPager) page.findViewById(com.rentetia.sdprinter.R.id.viewPager)).setCurrentItem(3);
            shadowOf(Looper.getMainLooper()).idle();
            DownGroupListFragment centre = (DownGroupListFragment) page.getSupportFragmentManager().getFragments()
                    .stream().filter(f -> f instanceof DownGroupListFragment).findFirst().get();
            RecyclerView recycler = centre.getRecyclerView();
            com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) recycler.getAdapter();
            Session.await(() -> adapter.getData().stream().anyMatch(i -> i instanceof DownGroupDbInfo));
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 1080, 1920);
            // Layout positions count header views before data, so with 1 header and 3 items the
            // last row is at 1 + 3 - 1 = 3.
            View last = recycler.getLayoutManager().findViewByPosition(adapter.getHeaderLayoutCount() + adapter.getData().size() - 1);
            // A positive bottom margin on the last row's layout params keeps it clear of the
            // list's end.
            assertTrue(((android.view.ViewGroup.MarginLayoutParams) last.getLayoutParams()).bottomMargin > 0);
        } finally {
            DownGroupManager.Companion.getCache().remove(group.getId());
        }
    }

    @Test
    public void downloadWithoutAWebLinkFailsAndShowsSo() {
        Application app = signIn("down-bob@example.com");
        // An ftp link is not a web link, so the service is expected to mark the record
        // STATUS_ERROR.
        DownModelInfoBean record = addDownload(app, "m-43", "cube", "ftp://files.invalid/cube.stl");
        Session.await(() -> stored(record) == ModelDownStatus.STATUS_ERROR.getIndex());

        DownloadingListActivity page = Robolectric.buildActivity(DownloadingListActivity.class,
                new Intent(app, DownloadingListActivity.class)).setup().get();
        Session.await(() -> shown(page, record) != null);
        assertEquals(ModelDownStatus.STATUS_ERROR.getIndex(), shown(page, record).getStatus());
    }

    @Test
    public void downloadWithNoLinkGetsTheFileFromTheServerUnlessItIsPaid() throws IOException {
        Application app = signIn("down-carol@example.com");
        long author = api.seedUser("down-author@example.com", "pw");
        byte[] bytes = "solid gear".getBytes(StandardCharsets.UTF_8);
        // The nanoTime suffix keeps the object key unique so the file from an earlier run cannot
        // be mistaken for this one.
        String key = "model/gear-" + System.nanoTime() + ".stl";
        String url = store(key, bytes);
        // Both models point at the same key and differ only in isPay, so the second download's
        // failure can only come from the paid flag.
        modelWithFile(author, "f-gear", key, false);
        modelWithFile(author, "f-cog", key, true);
        // Gives the model directory and the files directory 1000 total, free and available blocks,
        // so space queries on them see room for the file.
        ShadowStatFs.registerStats(ModelFileCache.INSTANCE.getModelDir(), 1000, 1000, 1000);
        ShadowStatFs.registerStats(app.getFilesDir(), 1000, 1000, 1000);

        // The service asks the server for the file's link (fileDownload) and fetches the file from the object store.
        DownModelInfoBean free = addDownload(app, "f-gear", "gear", "");
        // The record was saved with an empty link, so reaching STATUS_COMPLETE means the service
        // fetched a link and the file.
        Session.await(() -> stored(free) == ModelDownStatus.STATUS_COMPLETE.getIndex());
        // The stored row now holds the object store address from store, showing the service saved
        // the link the server returned.
        assertEquals(url, offMain(() -> db.findDownModel(userId, free.getId())).getDownloadUrl());

        // Nobody has bought the paid model: the server gives no link and the download fails.
        DownModelInfoBean paid = addDownload(app, "f-cog", "cog", "");
        Session.await(() -> stored(paid) == ModelDownStatus.STATUS_ERROR.getIndex());
    }

    /**
     * Attaches {"modelList":[{"id","fileName","fileKey"}],"isPay":paid} to a newly seeded model,
     * for example fileName "f-gear.stl" for id "f-gear".
     */
    private void modelWithFile(long author, String fileId, String key, boolean paid) {
        String model = api.seedModel(author, fileId, "a part");
        JsonObject file = new JsonObject();
        file.addProperty("id", fileId);
        file.addProperty("fileName", fileId + ".stl");
        file.addProperty("fileKey", key);
        JsonArray files = new JsonArray();
        files.add(file);
        JsonObject fields = new JsonObject();
        fields.add("modelList", files);
        fields.addProperty("isPay", paid);
        api.seedModelFields(model, fields);
    }

    /** The model file put in the object store (model files go to "cxy-internal"), as the upload does; its address. */
    private String store(String key, byte[] bytes) throws IOException {
        // Uploads with PUT under the security token from issueCredentials; the 200 check fails
        // here if the upload is refused, not later as a download error.
        OssStandIn oss = api.oss();
        String url = oss.bucketUrl("cxy-internal") + key;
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

    /**
     * Set by signIn and read by addDownload and stored; with no profile it holds the text "null".
     */
    private String userId;
    /**
     * Room repository from AppDatabaseProvider; its calls go through offMain.
     */
    private GroupModelDbServer db;

    private Application signIn(String email) {
        api.seedUser(email, "pw");
        Session.login(email, "pw");
        Application app = RuntimeEnvironment.getApplication();
        try {
            // What OkDownload's own manifest provider does on a device.
            OkDownload.setSingletonInstance(new OkDownload.Builder(app).build());
        } catch (IllegalArgumentException setByAnEarlierTest) {
            // one OkDownload a process
        }
        // The user id as the download code reads it (the profile comes from the Flutter side: none here).
        AdminLoginInfoBeanNew profile = LoginConstant.INSTANCE.getUserInfo();
        // getProfileUserInfo().getBase().getUserId() is only read when a profile exists.
        userId = profile == null ? "null" : String.valueOf(profile.getProfileUserInfo().getBase().getUserId());
        db = AppDatabaseProvider.Companion.getContentRepository(app);
        return app;
    }

    /** The model page's "download": the record is saved, then its id goes to the service. */
    private DownModelInfoBean addDownload(Application app, String modelId, String name, String url) {
        ChildModelInfoBean child = new ChildModelInfoBean();
        child.setId(modelId);
        child.setName(name);
        child.setFileSize(2048);
        // The returned record's id is the key that stored, shown and the service's "ids" extra all
        // use.
        DownModelInfoBean record = child.createDownload("g-1", "Benchy", "", 1, url, 0, 0, "tag-1");
        record.setUserId(userId);
        ArrayList<DownModelInfoBean> list = new ArrayList<>();
        list.add(record);
        // Saving runs off the main thread, and assertTrue fails the test at once if saveDownModels
        // reports failure.
        assertTrue(offMain(() -> db.saveDownModels(userId, list)));
        JsonArray ids = new JsonArray();
        ids.add(record.getId());
        // The ids travel as JSON text, for example ["<id>"], with action model_down_add.
        app.startService(new Intent(app, DownModelManagerService.class).setAction("model_down_add").putExtra("ids", ids.toString()));
        // Delivered here so the service handles the add before the caller starts waiting on the
        // stored status.
        deliverServiceCommands(app);
        return record;
    }

    /**
     * Linear search of the adapter by id, skipping group rows; null when absent, which the tests
     * use to wait for a row to appear and to vanish.
     */
    private static DownModelInfoBean shown(DownloadingListActivity page, DownModelInfoBean record) {
        for (MultiItemEntity item : page.getAdapter().getData()) {
            if (item instanceof DownModelInfoBean && ((DownModelInfoBean) item).getId().equals(record.getId())) {
                return (DownModelInfoBean) item;
            }
        }
        return null;
    }

    private int stored(DownModelInfoBean record) {
        DownModelInfoBean row = offMain(() -> db.findDownModel(userId, record.getId()));
        // -1 stands for "no row", which no download status uses in these tests.
        return row == null ? -1 : row.getStatus();
    }

    /** Room refuses the main thread; the app reads and writes on its IO threads. */
    private static <T> T offMain(Callable<T> work) {
        try {
            // Each call submits the work to a new single-thread executor and blocks on get until
            // the result is ready.
            return Executors.newSingleThreadExecutor().submit(work).get();
        } catch (Exception e) {
            // ExecutionException and InterruptedException become AssertionError, so callers need
            // no throws clause and a failed read or write fails the test.
            throw new AssertionError(e);
        }
    }

    /** Runs the commands the app sent to the download service, as the system would. */
    private void deliverServiceCommands(Application app) {
        Intent next;
        // Drains every intent queued by startService since the last call, in the order sent.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            // create runs onCreate once; each command then goes through startCommand with flags 0
            // and start id 1.
            if (service == null) service = Robolectric.buildService(DownModelManagerService.class, next).create();
            service.withIntent(next).startCommand(0, 1);
        }
    }

    /**
     * Lays the list out so the first row exists, then clicks the view with that id in it; the list
     * must not be empty or row is null.
     */
    private static void click(DownloadingListActivity page, int id) {
        RecyclerView recycler = page.getBinding().recyclerView;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        View row = recycler.getLayoutManager().findViewByPosition(0);
        row.findViewById(id).performClick();
    }
}
