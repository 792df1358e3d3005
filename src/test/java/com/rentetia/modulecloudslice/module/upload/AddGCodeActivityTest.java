package com.rentetia.modulecloudslice.module.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import androidx.core.content.FileProvider;
import com.google.gson.JsonObject;
import com.rentetia.libdb.bean.GCodeDBEntity;
import com.rentetia.libuser.common.LoginConstant;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.modulecloudslice.flieserver.GCodeFileManagerService;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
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
import standin.ApiStandIn;
import standin.Session;
import unnamed.AppDatabaseProvider;
import unnamed.GCodeRepository;
import unnamed.UserInfoHelper;

/**
 * Adding one's own G-code checks each picked file through the native format check (MeshUtil, the JNI
 * stand-in of the host) and its name; a G-code is queued for upload under the user, another file is refused, and the
 * upload service puts the queued file in the object store and has the server keep it as the user's own.
 */
@RunWith(RobolectricTestRunner.class)
public class AddGCodeActivityTest {
    private final ApiStandIn api = Session.startApi();

    private static Uri shared(Activity page, String name, String text) throws Exception {
        File file = new File(page.getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return FileProvider.getUriForFile(page, "com.rentetia.sdprinter.fileprovider", file);
    }

    @Test
    public void aPickedGCodeIsQueuedForUploadAndAnotherFileIsRefused() throws Exception {
        long me = api.seedUser("gcode-add-alice@example.com", "pw");
        Session.login("gcode-add-alice@example.com", "pw");
        // The profile (with the storage the upload is checked against), as the app's start loads it.
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);
        Session.await(() -> LoginConstant.INSTANCE.getUserInfo() != null);
        // The G-code library opens it for a result, as GCodeStorageActivity does.
        Activity library = Robolectric.buildActivity(Activity.class).setup().get();
        AddGCodeActivity.Companion.start(library, 1, 1123);
        AddGCodeActivity page = Robolectric.buildActivity(AddGCodeActivity.class, shadowOf(library).getNextStartedActivity()).setup().get();

        page.getBinding().addText.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("files", shared(page, "Benchy.gcode", ";FLAVOR:Marlin\nG28\nG1 X10 Y10 E1\n"));
        clip.addItem(new ClipData.Item(shared(page, "notes.txt", "not a print")));
        picked.setClipData(clip);
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        Session.await(() -> page.getGCodeFiles().size() == 1);
        assertEquals("Benchy.gcode", page.getGCodeFiles().get(0).getName());

        page.getBinding().actionText.performClick();
        Session.await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        String ids = shadowOf(page).getResultIntent().getStringExtra("ids");
        List<GCodeDBEntity> queued = new GCodeRepository(page, new CompositeDisposable()).queryGCodesByIds(ids)
                .subscribeOn(Schedulers.io()).blockingFirst();  // Room reads off the main thread
        assertEquals(1, queued.size());
        assertEquals("Benchy.gcode", queued.get(0).getName());
        assertEquals(String.valueOf(me), queued.get(0).getUserId());
        assertTrue(queued.get(0).getLocalPath().endsWith("Benchy.gcode"));

        // The page hands the queued files to the upload service (started as the system would), which puts them in the
        // object store and reports them to the server as the user's own.
        Intent upload = shadowOf(page).getNextStartedService();
        assertEquals(GCodeFileManagerService.ACTION_G_CODE_CREATE, upload.getAction());
        assertEquals(ids, upload.getStringExtra(GCodeFileManagerService.KEY_G_CODE_IDS));
        Robolectric.buildService(GCodeFileManagerService.class, upload).create().startCommand(0, 1);
        Session.await(() -> api.gcodesOf(me).size() == 1);
        JsonObject uploaded = api.gcodeDetail(api.gcodesOf(me).get(0));
        assertEquals("Benchy.gcode", uploaded.get("name").getAsString());
        assertTrue(uploaded.get("isUpload").getAsBoolean());
    }

    /**
     * The upload queue's local records as GCodeUploadManager keeps them: a step of an upload stores the record's
     * new state (checkGCodeList), and a reported upload's record is removed (deleteGCodeGroup), so that the next start
     * (g_code_init) does not upload it again.
     */
    @Test
    public void theQueueStoresAnUploadsStateAndRemovesTheRecordOnceReported() {
        GCodeRepository records = new GCodeRepository(RuntimeEnvironment.getApplication(), new CompositeDisposable());
        GCodeDBEntity queued = new GCodeDBEntity();
        queued.setId(41L);
        queued.setName("Clip.gcode");
        queued.setUserId("7");
        ArrayList<GCodeDBEntity> batch = new ArrayList<>(List.of(queued));
        // as the add page queues it; Room refuses the main thread, so each step runs on io as the manager's do
        assertTrue(Observable.fromCallable(() -> AppDatabaseProvider.Companion.getDownloadRepository(RuntimeEnvironment.getApplication())
                .insertAll(batch)).subscribeOn(Schedulers.io()).blockingFirst());

        queued.setUploadState(1);
        Observable.fromCallable(() -> records.checkGCodeList(batch)).subscribeOn(Schedulers.io()).blockingFirst();
        assertEquals(1, records.queryGCodesByIds("41").subscribeOn(Schedulers.io()).blockingFirst().get(0).getUploadState());

        assertTrue(records.deleteGCodeGroup(batch).subscribeOn(Schedulers.io()).blockingFirst());
        assertTrue(records.queryGCodesByIds("41").subscribeOn(Schedulers.io()).onErrorReturnItem(new ArrayList<>()).blockingFirst().isEmpty());
    }
}
