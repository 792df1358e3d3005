/*
 * Seeds users and photo tasks in the API, logs in as one user and opens the task list through the
 * /imagemodel/list route, waiting until the view model has items. One test checks that only the
 * logged-in user's tasks are listed, and how a queued row shows its wait. Others check that the
 * row action on a queued task moves it to status 4 on the server, and that the action on a
 * status-4 task opens the image list editor with the task's id. The last checks that the title
 * bar's right button opens the camera page and its mode dialog.
 */
package com.rentetia.imagemodel.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.rentetia.imagemodel.ImageModelActivity;
import com.rentetia.imagemodel.dialog.CameraHelpDialog;
import org.robolectric.shadows.ShadowDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.rentetia.imagemodel.R;
import com.rentetia.imagemodel.bean.CameraModelInfoBean;
import com.rentetia.imagemodel.imagelist.CameraImageListActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** /imagemodel/list shows the signed-in user's photo-modelling tasks; a queued one can be taken out of the queue, a cancelled one edited again. */
@RunWith(RobolectricTestRunner.class)
public class CameraListActivityTest {
    /**
     * JUnit creates a new instance for each test, so the API is started once per test, before any
     * seeding.
     */
    private final ApiStandIn api = Session.startApi();

    private CameraListActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/imagemodel/list").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraListActivity.class.getName(), started.getComponent().getClassName());
        CameraListActivity page = Robolectric.buildActivity(CameraListActivity.class, started).setup().get();
        // The list loads asynchronously, so open() waits until the view model has at least one
        // item; every test seeds at least one task for its user.
        Session.await(() -> !page.getViewModel().getItems().isEmpty());
        return page;
    }

    @Test
    public void listsMyTasks() {
        long me = api.seedUser("photo-alice@example.com", "pw");
        long bob = api.seedUser("photo-bob@example.com", "pw");
        // The other user's task, seeded with the same values as Vase, must not appear in the list.
        api.seedPhotoTask(me, "Vase", 2, 0);
        api.seedPhotoTask(bob, "Bob's statue", 2, 0);
        api.seedPhotoTask(me, "Cup", 1, 3);
        Session.login("photo-alice@example.com", "pw");

        CameraListActivity page = open();

        List<String> names = new ArrayList<>();
        for (CameraModelInfoBean t : page.getViewModel().getItems()) names.add(t.getModelRecordName());
        // Only the logged-in user's two tasks appear, Cup before Vase, which is not the order they
        // were seeded in.
        assertEquals(List.of("Cup", "Vase"), names);
        RecyclerView list = page.getRecyclerView();
        assertEquals(2, list.getAdapter().getItemCount());
        // the queued cup shows its place in the queue and the estimated wait (5 minutes a place)
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        TextView waiting = row.itemView.findViewById(R.id.waitingTimeTv);
        // The wait text is formatted with place 3 and "15m": three places at 5 minutes each, the
        // fourth seed value being the place in the queue.
        assertEquals(page.getString(R.string.m_imagemodel_status_waiting_time, 3, "15m"), waiting.getText().toString());
        assertEquals("Cup", ((TextView) row.itemView.findViewById(R.id.nameTv)).getText().toString());
        assertEquals("1 model is being made", ((TextView) page.findViewById(R.id.statusTip)).getText().toString());
    }

    @Test
    public void cancelsAQueuedTask() {
        long me = api.seedUser("photo-carol@example.com", "pw");
        // Seeded with values 1 and 2, like the queued cup above; the row's action button takes it
        // out of the queue.
        String cup = api.seedPhotoTask(me, "Cup", 1, 2);
        Session.login("photo-carol@example.com", "pw");

        CameraListActivity page = open();
        RecyclerView.ViewHolder row = page.getRecyclerView().findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        row.itemView.findViewById(R.id.actionTv).performClick();

        // After the action, both the list item (polled with Session.await) and the server's record
        // reach status 4.
        Session.await(() -> page.getViewModel().getItems().get(0).getStatus() == 4);
        assertEquals(Integer.valueOf(4), api.photoTaskStatus(cup));
    }

    @Test
    public void editsACancelledTask() {
        long me = api.seedUser("photo-dave@example.com", "pw");
        // Status 4 is the value the cancel test ends with; on such a task the row action opens the
        // editor instead.
        String cup = api.seedPhotoTask(me, "Cup", 4, 0);
        Session.login("photo-dave@example.com", "pw");

        CameraListActivity page = open();
        RecyclerView.ViewHolder row = page.getRecyclerView().findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        row.itemView.findViewById(R.id.actionTv).performClick();

        Intent editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(CameraImageListActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the id returned by the seed under key_data_id.
        assertEquals(cup, editor.getStringExtra("key_data_id"));
    }

    @Test
    public void toUseOpensTheCameraPageWhoseModeTipShows() {
        long me = api.seedUser("photo-erin@example.com", "pw");
        api.seedPhotoTask(me, "Cup", 2, 0);
        Session.login("photo-erin@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();
        // Camera permission is granted before the camera page is built from the started intent.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);

        open().getTitleBar().getRightBtnTv().performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageModelActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(ImageModelActivity.class, started).setup();
        // the first dialog asks for the mode; picking one shows the mode's tip pages with their page marks
        AlertDialog mode = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = mode.getListView();
        // performItemClick needs a view for the row, so the adapter builds one for position 0, the
        // first mode.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a mode must leave a CameraHelpDialog as the latest dialog, and it must be
        // showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CameraHelpDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
