/*
 * Drives the model's print-file chooser on Robolectric. A user, a model and one cloud G-code file
 * of that model are seeded, and the chooser is started through its DRouter route. The record
 * picker it shows is found by its "records" tag. The test ticks the first row of the picker's
 * cloud list and checks that the confirm button counts it. It then confirms, accepts the dialog
 * that follows, and reads the chosen file back from the page's view model.
 */
package com.rentetia.modulecloudslice.module.gcodefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.MessageDialog2;
import unnamed.PrintFileListViewModel;

/** In the print-record picker a file ticked counts on the confirm button; confirmed, it joins the files of the model. */
@RunWith(RobolectricTestRunner.class)
public class PickGcodeRecordDialogFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aTickedFileConfirmedJoinsTheModelsFiles() {
        long me = api.seedUser("pick-record-alice@example.com", "pw");
        String model = api.seedModel(me, "Gear box", "gears");
        String file = api.seedGcode(me, "Gear_box_PLA.gcode", false, model);
        Session.login("pick-record-alice@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/slice/gcode/choose/file").putExtra("modelId", model).putExtra("modelName", "Gear box").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        ChooseGcodeFileActivity page = Robolectric.buildActivity(ChooseGcodeFileActivity.class, started).setup().get();
        PrintFileListViewModel files = page.getViewModel();
        // Each check of this condition first runs 100 ms of main-looper time so the picker's load
        // can finish; it holds once the cloud records, getRecords(true), are non-empty.
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !files.getRecords(true).isEmpty();
        });
        PickGcodeRecordDialogFragment picker = (PickGcodeRecordDialogFragment) page.getSupportFragmentManager().findFragmentByTag("records");
        TextView confirm = picker.requireView().findViewById(com.rentetia.modulecloudslice.R.id.confirmButton);
        // Nothing is ticked yet, so confirm starts disabled.
        assertFalse(confirm.isEnabled());

        // The user ticks the file in the cloud tab.
        PickGcodeRecordListFragment cloud = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof PickGcodeRecordListFragment && f.requireArguments().getBoolean("gcodeType")) cloud = (PickGcodeRecordListFragment) f;
        RecyclerView rows = cloud.requireView().findViewById(com.rentetia.modulecloudslice.R.id.recyclerView);
        // Measuring and laying the list out at 1080 by 1920 creates the row views; without them
        // findViewHolderForAdapterPosition(0) has no holder to return.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Idling the looper delivers the tick. The button then turns on, and its label ends with
        // the ticked count, here one file.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirm.isEnabled());
        assertTrue(confirm.getText().toString().endsWith(" (1) "));

        confirm.performClick();
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog2 && ShadowDialog.getLatestDialog().isShowing());
        MessageDialog2 bind = (MessageDialog2) ShadowDialog.getLatestDialog();
        // The dialog's right button, pressed with which 1, accepts. Afterwards the model's
        // records, read with getRecords(), hold just the ticked file's id, and the picker is no
        // longer added.
        bind.getRightClickListener().onClick(bind, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, files.getRecords().size());
        assertEquals(file, files.getRecords().get(0).getId());
        assertFalse(picker.isAdded());
    }
}
