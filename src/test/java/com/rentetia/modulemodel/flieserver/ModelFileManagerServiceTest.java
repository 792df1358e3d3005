package com.rentetia.modulemodel.flieserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import com.google.gson.JsonObject;
import com.rentetia.iofile.aliyunflieserver.UpLoadState;
import com.rentetia.libdb.bean.ModelFileDBEntity;
import com.rentetia.libuser.helper.RequestState;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.OssStandIn;
import standin.Session;
import unnamed.AppDatabaseProvider;
import unnamed.FileUploadManager;
import unnamed.LaserRepository;
import unnamed.ListItemSpec;
import unnamed.LocalAlEndpoint;
import unnamed.UploadCallback;
import unnamed.UserInfoHelper;

/**
 * The background upload service takes a queued model file (its database row and the "other_upload" intent the
 * upload page sends), puts its bytes into the object store (OSS stand-in) and then adds the file to the model on the
 * server; the row is dropped once the server has it. A queued model file (an STL) joins the model's files (fileAdd)
 * with an id and the key its bytes were stored under.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelFileManagerServiceTest {
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();

    private static <T> T offMain(Callable<T> work) {
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            return thread.submit(work).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            thread.shutdown();
        }
    }

    @Test
    public void aQueuedFileIsUploadedToOssAndAddedToTheModel() throws IOException {
        long me = api.seedUser("upl-ann@example.com", "pw123456");
        String model = api.seedModel(me, "Benchy", "a boat");
        Session.login("upl-ann@example.com", "pw123456");
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);
        Session.await(() -> !LocalAlEndpoint.INSTANCE.getLocalUserALOssEndpoint().isEmpty());

        byte[] bytes = "print settings for the boat".getBytes(StandardCharsets.UTF_8);
        File f = new File(app.getCacheDir(), "benchy-notes.pdf");
        Files.write(f.toPath(), bytes);
        ModelFileDBEntity file = new ModelFileDBEntity();
        file.setId(4242L);
        file.setFileType(6);
        file.setName(f.getName());
        file.setFileSize(f.length());
        file.setLocalPath(f.getAbsolutePath());
        file.setExtension("pdf");
        file.setGroupId(model);
        LaserRepository rows = AppDatabaseProvider.Companion.getLaserRepository(app);
        // the upload page stores the row off the main thread (Room refuses it there)
        assertTrue(offMain(() -> rows.insertTasks(Collections.singletonList(file))));

        Intent intent = new Intent(app, ModelFileManagerService.class).setAction("other_upload").putExtra("model", file);
        Robolectric.buildService(ModelFileManagerService.class, intent).create().startCommand(0, 0);
        Session.await(() -> !api.calls("api/cxy/v3/model/fileOtherAdd").isEmpty());

        List<JsonObject> sent = api.calls("api/cxy/v3/model/fileOtherAdd");
        JsonObject body = sent.get(0);
        assertEquals(model, body.get("modelId").getAsString());
        JsonObject entry = body.getAsJsonArray("fileList").get(0).getAsJsonObject();
        String key = entry.get("fileKey").getAsString();
        assertEquals("benchy-notes.pdf", entry.get("fileName").getAsString());
        OssStandIn.StoredObject stored = api.oss().object("cxy-file", key);
        assertNotNull(key, stored);
        assertArrayEquals(bytes, stored.bytes);
        // done: the queued row leaves the database
        Session.await(() -> offMain(() -> rows.findTaskById(4242L) == null));
    }
    @Test
    public void aQueuedModelFileJoinsTheModelsFiles() throws IOException {
        long me = api.seedUser("upl-ben@example.com", "pw123456");
        String model = api.seedModel(me, "Gear set", "two gears");
        Session.login("upl-ben@example.com", "pw123456");
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);
        Session.await(() -> !LocalAlEndpoint.INSTANCE.getLocalUserALOssEndpoint().isEmpty());

        byte[] bytes = "solid gear".getBytes(StandardCharsets.UTF_8);
        File f = new File(app.getCacheDir(), "gear.stl");
        Files.write(f.toPath(), bytes);
        ModelFileDBEntity file = new ModelFileDBEntity();
        file.setId(4343L);
        file.setName(f.getName());
        file.setFileSize(f.length());
        file.setLocalPath(f.getAbsolutePath());
        file.setExtension("stl");
        file.setGroupId(model);
        LaserRepository rows = AppDatabaseProvider.Companion.getLaserRepository(app);
        assertTrue(offMain(() -> rows.insertTasks(Collections.singletonList(file))));

        Intent intent = new Intent(app, ModelFileManagerService.class).setAction("other_upload").putExtra("model", file);
        Robolectric.buildService(ModelFileManagerService.class, intent).create().startCommand(0, 0);
        // fileAdd gives the file an id among the model's files, under the key its bytes were stored at
        Session.await(() -> api.modelData(model).has("modelList"));
        JsonObject added = api.modelData(model).getAsJsonArray("modelList").get(0).getAsJsonObject();
        assertEquals("gear.stl", added.get("fileName").getAsString());
        assertFalse(added.get("id").getAsString().isEmpty());
        assertArrayEquals(bytes, api.oss().object("cxy-internal", added.get("fileKey").getAsString()).bytes);
        Session.await(() -> offMain(() -> rows.findTaskById(4343L) == null));
    }

    /**
     * Model files given by address (a Uri, as the upload page picks them) whose uploads start at the same moment (each
     * file's upload chain runs on its own thread) each get their own upload id, so each completion finds its file.
     */
    @Test
    public void uploadsOfFilesGivenByAddressStartedTogetherGetTheirOwnIds() throws Exception {
        long me = api.seedUser("upl-cat@example.com", "pw123456");
        Session.login("upl-cat@example.com", "pw123456");
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);
        Session.await(() -> !LocalAlEndpoint.INSTANCE.getLocalUserALOssEndpoint().isEmpty());

        List<ListItemSpec> stores = Collections.synchronizedList(new ArrayList<>());
        new FileUploadManager().getFileManagerObservable().subscribe(stores::add);
        Session.await(() -> !stores.isEmpty());
        ListItemSpec store = stores.get(0);
        List<Object> completed = Collections.synchronizedList(new ArrayList<>());
        UploadCallback callback = new UploadCallback() {
            @Override public void onProgress(Object id, long current, long total) {}
            @Override public void onError(Object id, UpLoadState code, String msg, Exception e) { completed.add(e); }
            @Override public void onSuccess(Object id) { completed.add(id); }
        };
        CountDownLatch go = new CountDownLatch(1);
        ExecutorService threads = Executors.newFixedThreadPool(5);
        List<Future<String>> ids = new ArrayList<>();
        String[] names = {"arm.stl", "base.stl", "clamp.stl", "hinge.stl", "knob.stl", "lever.stl"};
        for (String name : names) {
            File f = new File(app.getCacheDir(), name);
            Files.write(f.toPath(), name.getBytes(StandardCharsets.UTF_8));
            Callable<String> start = () -> store.enqueueDownload("model/" + name, "cxy-internal", Uri.fromFile(f).toString(), name, "", callback);
            // the first on its own (the classes it loads), the others at one moment
            if (name.equals(names[0])) start.call();
            else ids.add(threads.submit(() -> {
                go.await();
                return start.call();
            }));
        }
        go.countDown();
        Set<String> distinct = new HashSet<>();
        for (Future<String> id : ids) distinct.add(id.get());
        threads.shutdown();
        assertEquals(5, distinct.size());
        Session.await(() -> completed.size() == 6);
        distinct.forEach(id -> assertTrue(completed.contains(id)));
    }
}
