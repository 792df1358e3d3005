/*
 * Seeds a user and a model, loads the profile, queues one model file whose local path has nothing
 * written at it, and runs ModelFileManagerService on it until the upload manager holds it in
 * ERROR. The upload-list page is then opened by route. Its ModelUploadingFragment must list that
 * one file as failed with a draft count of one, and the row's retry must start the service with a
 * model_file_state START and mark the row as started. offMain runs database work on another
 * thread, failed polls the manager's state, and firstRow lays the list out to reach its first row.
 */
package com.rentetia.modulemodel.module.addgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.rentetia.libdb.bean.ModelFileDBEntity;
import com.rentetia.libdb.bean.State;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.flieserver.ModelFileManagerService;
import com.rentetia.modulemodel.module.localupload.ModelUploadingFragment;
import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.AppDatabaseProvider;
import unnamed.ChildModelUploadManager;
import unnamed.LaserRepository;
import unnamed.LocalAlEndpoint;
import unnamed.UserInfoHelper;

/**
 * The upload-list page (/model/model_upload_list) lists the model files the background upload
 * service holds; a file whose upload failed shows as failed, and retrying it sends it back to the
 * service.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelUploadListActivityTest {
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the callable on a new single thread and blocks for the result. Any failure, including
     * one thrown by the work and wrapped in ExecutionException, becomes an AssertionError, and the
     * executor is shut down on every path.
     */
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
    public void aFailedUploadIsListedAndRetried() {
        // seedUser returns the numeric user id, used as the model's owner and for the profile
        // refresh.
        long me = api.seedUser("upl-list@example.com", "pw123456");
        String model = api.seedModel(me, "Benchy", "a boat");
        Session.login("upl-list@example.com", "pw123456");
        // FORCE reloads the profile. The wait below holds until the storage endpoint is known, so
        // the upload started later has it.
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);
        Session.await(() -> !LocalAlEndpoint.INSTANCE.getLocalUserALOssEndpoint().isEmpty());

        // Queued as the upload page queues it, but its file is gone from the phone: the upload fails.
        ModelFileDBEntity file = new ModelFileDBEntity();
        // The fixed id 5151 is what the upload manager, the list row and the retry intent are all
        // checked against below.
        file.setId(5151L);
        file.setFileType(6);
        file.setName("hull-notes.pdf");
        file.setFileSize(64);
        file.setLocalPath(new File(app.getCacheDir(), "hull-notes.pdf").getAbsolutePath());
        file.setExtension("pdf");
        // Ties the file to the seeded model.
        file.setGroupId(model);
        LaserRepository rows = AppDatabaseProvider.Companion.getLaserRepository(app);
        // insertTasks runs through offMain and must report true, so the row is stored before the
        // service is started.
        assertTrue(offMain(() -> rows.insertTasks(Collections.singletonList(file))));
        // The whole entity travels as the extra model under the action other_upload.
        Intent upload = new Intent(app, ModelFileManagerService.class).setAction("other_upload").putExtra("model", file);
        // create() then startCommand delivers the intent as the system would to a started service.
        Robolectric.buildService(ModelFileManagerService.class, upload).create().startCommand(0, 0);
        // The failed file is still reported to the server, which refuses a file it never received; it is listed after that.
        Session.await(() -> !api.calls("api/cxy/v3/model/fileOtherAdd").isEmpty() && failed(5151L));

        DRouter.init(app);
        DRouter.build("/model/model_upload_list").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ModelUploadListActivity.class.getName(), started.getComponent().getClassName());
        ModelUploadListActivity page = Robolectric.buildActivity(ModelUploadListActivity.class, started).setup().get();
        // The list is the fragment placed in the m_model_fl container.
        ModelUploadingFragment list = (ModelUploadingFragment) page.getSupportFragmentManager().findFragmentById(R.id.m_model_fl);
        // The fragment loads its rows asynchronously, so the adapter is empty at first.
        Session.await(() -> !list.getMAdapter().getData().isEmpty());
        assertEquals(1, list.getMAdapter().getData().size());
        assertEquals(5151L, list.getMAdapter().getData().get(0).getId());

        View row = firstRow(list);
        assertEquals("hull-notes.pdf", ((TextView) row.findViewById(R.id.modelNameTv)).getText().toString());
        assertEquals(page.getString(R.string.m_model_task_upload_state_failed),
                ((TextView) row.findViewById(R.id.modelUploadStateTv)).getText().toString());
        // The page's own count text is formatted with 1.
        assertEquals(page.getString(R.string.m_model_sum_now_draft, 1), page.mDataBind.draftCountText.getText().toString());

        // Drops earlier service starts, so the next started service read below can only be the
        // retry's.
        shadowOf(app).clearStartedServices();
        row.findViewById(R.id.retryBtnTv).performClick();
        Intent retry = shadowOf(app).getNextStartedService();
        assertEquals("model_file_state", retry.getAction());
        assertEquals(5151L, retry.getLongExtra("modelId", 0L));
        // START's ordinal is both the operation sent and the row's new state. The -1 and 0L
        // defaults make a missing extra fail the assertion.
        assertEquals(State.START.ordinal(), retry.getIntExtra("operation", -1));
        assertEquals(State.START.ordinal(), list.getMAdapter().getData().get(0).getUploadState());
    }

    /**
     * True only when ChildModelUploadManager holds a file with this id whose state is ERROR. An
     * absent file, or any other state, gives false.
     */
    private static boolean failed(long id) {
        for (ModelFileDBEntity m : ChildModelUploadManager.getAllModels()) {
            if (m.getId() == id && m.getUploadState() == State.ERROR.ordinal()) return true;
        }
        return false;
    }

    /**
     * Measures and lays out the list on a 1080x1920 screen; findViewByPosition(0) returns null
     * until layout has created the row.
     */
    private static View firstRow(ModelUploadingFragment list) {
        RecyclerView recycler = list.getView().findViewById(R.id.recyclerView);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.getLayoutManager().findViewByPosition(0);
    }
}
