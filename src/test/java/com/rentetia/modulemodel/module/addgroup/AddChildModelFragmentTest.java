package com.rentetia.modulemodel.module.addgroup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import com.google.gson.JsonObject;
import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.libutils.Utils;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.flieserver.ModelFileManagerService;
import com.rentetia.modulemodel.module.childmodel.ChildModelListFragment;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import standin.ApiStandIn;
import standin.Session;
import unnamed.LocalAlEndpoint;
import unnamed.UserInfoHelper;

/**
 * A model file picked on a model's file list opens the add-file page; its upload puts the file into the object
 * store, adds it to the model on the server (fileAdd), and the model's file list then shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddChildModelFragmentTest {
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created lazily by runStartedServices and then reused, so every started command within a test
     * reaches the same instance.
     */
    private ModelFileManagerService service;

    @Test
    public void aFileAddedToAModelJoinsItsFileList() throws IOException {
        long me = api.seedUser("addfile-ann@example.com", "pw123456");
        String model = api.seedModel(me, "Gear set", "two gears");
        Session.login("addfile-ann@example.com", "pw123456");
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);
        // Nothing below runs until the forced user refresh has filled the local OSS endpoint.
        Session.await(() -> !LocalAlEndpoint.INSTANCE.getLocalUserALOssEndpoint().isEmpty());
        byte[] bytes = "solid gear".getBytes(StandardCharsets.UTF_8);
        // The provider's static file is set before the provider is set up under the authority
        // picked.files, which the content Uri handed back below names.
        UploadModelV3ActivityTest.PickedFiles.file = new File(app.getCacheDir(), "gear.stl");
        Files.write(UploadModelV3ActivityTest.PickedFiles.file.toPath(), bytes);
        Robolectric.setupContentProvider(UploadModelV3ActivityTest.PickedFiles.class, "picked.files");

        // the model's file list, as the pick lists open it (ModelBasePickListActivity.selectModel)
        GroupModelSimpleBean<SimpleUserInfo> group = new GroupModelSimpleBean<>();
        group.setId(model);
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupModel", group);
        bundle.putBoolean("isPick", true);
        CommonActivity.startFromContext(app, "Gear set", ChildModelListFragment.class, bundle, -1, true, null, false);
        CommonActivity listPage = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Lets the list page finish its posted work, so its ChildModelListFragment is in the
        // fragment manager for the lookup below.
        shadowOf(Looper.getMainLooper()).idle();
        ChildModelListFragment files = (ChildModelListFragment) listPage.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof ChildModelListFragment).findFirst().get();

        // the document picker (request 605) hands back the picked file; the add-file page opens with it
        files.onActivityResult(605, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked.files/gear.stl")));
        CommonActivity addPage = Robolectric.buildActivity(CommonActivity.class, shadowOf(listPage).getNextStartedActivity()).setup().get();
        AddChildModelFragment add = (AddChildModelFragment) addPage.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof AddChildModelFragment).findFirst().get();
        // Robolectric only records startService calls, so each poll first drains them into the
        // service, then checks whether the page's view model holds a model list.
        Session.await(() -> { runStartedServices(); return add.getViewModel().getModelListLive().getValue() != null; });

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here on the shadow connectivity manager reports a connected Wi-Fi network, set
        // before submit is tapped.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        addPage.findViewById(R.id.addGroupSubmitBtn).performClick();
        Session.await(() -> { runStartedServices(); return api.modelData(model).has("modelList"); });

        JsonObject added = api.modelData(model).getAsJsonArray("modelList").get(0).getAsJsonObject();
        // The name stored on the server drops the extension: the file gear.stl arrives as "gear".
        assertEquals("gear", added.get("fileName").getAsString());
        assertArrayEquals(bytes, api.oss().object("cxy-internal", added.get("fileKey").getAsString()).bytes);
        Session.await(() -> {
            // Each poll advances the main looper by 100 ms, until the list page's presenter holds
            // exactly one model.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return files.getPresenter().getModels().size() == 1;
        });
        assertEquals("gear", files.getPresenter().getModels().get(0).getName());
    }

    /** importUris reads the picked file through Utils.getContext() on a worker thread while pages start on the main one. */
    @Test
    public void theTopPageIsReadFromAWorkerWhilePagesStart() throws InterruptedException {
        // Called once on the main thread before the worker starts, so the worker's calls only
        // read.
        Utils.getApp();
        AtomicReference<Throwable> failed = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        // Spins until done is set; compareAndSet keeps only the first exception, so later failures
        // don't replace it.
        Thread worker = new Thread(() -> {
            while (!done.get()) {
                try {
                    Utils.getContext();
                } catch (RuntimeException e) {
                    failed.compareAndSet(null, e);
                }
            }
        });
        worker.start();
        // 100 activities each pass through setup, pause, stop and destroy, so the top page keeps
        // changing while the worker reads.
        for (int i = 0; i < 100; i++) Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        done.set(true);
        worker.join();
        assertNull(failed.get());
    }

    /** The upload service as the system runs it: one instance takes the commands the pages start. */
    private void runStartedServices() {
        Intent started;
        // Drains every queued intent in order; getNextStartedService returns null once none are
        // left, which ends the loop.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) service = Robolectric.buildService(ModelFileManagerService.class).create().get();
            service.onStartCommand(started, 0, 0);
        }
    }
}
