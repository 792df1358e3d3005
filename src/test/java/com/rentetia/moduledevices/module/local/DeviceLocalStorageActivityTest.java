/*
 * Opens DeviceLocalStorageActivity the way its settings page does, then acts on its current
 * DeviceLocalFileLIstFragment. open() loads the device's DeviceBoxInfoBean and puts it into the
 * Intent together with the SETTING form type. One test checks the listing and a batch delete
 * confirmed through MessageDialog2. The other opens the plate picker of a two-plate 3mf file,
 * recreates the activity, and checks that the picker closes. The await helper advances the main
 * looper between checks, and laidOut sizes the list so that its rows have views.
 */
package com.rentetia.moduledevices.module.local;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.entity.SimpleResponseBean;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import com.rentetia.moduledevices.model.bean.FileBean;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.DeviceBoxRepository;
import unnamed.ClipboardUtils;
import unnamed.MessageDialog2;

/**
 * A printer's local files, opened as its settings page opens them, list the files on the printer's own storage,
 * each row with its name and size;
 * in batch delete a picked file is deleted on the printer and leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLocalStorageActivityTest {
    private final ApiStandIn api = Session.startApi();

    private static void await(BooleanSupplier done) {
        Session.await(() -> {
            // Each check first runs the main-looper tasks due within the next 50 ms, so that work
            // the page posts to the main thread gets done between polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }

    /** The printer's local files page, opened as its settings page opens it. */
    private static ActivityController<DeviceLocalStorageActivity> open(String dn) throws InterruptedException {
        // getDeviceBoxInfo is a suspend function, so runBlocking runs it to completion on this
        // thread.
        SimpleResponseBean<DeviceBoxInfoBean> box = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new DeviceBoxRepository().getDeviceBoxInfo(dn, cont));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceLocalStorageActivity.class);
        intent.putExtra("type", DevicesLocalFileForm.SETTING.getV());
        intent.putExtra("data", box.getResult());
        // setup() returns the controller rather than the activity, so a test can later recreate
        // the page.
        return Robolectric.buildActivity(DeviceLocalStorageActivity.class, intent).setup();
    }

    /** The page's file list, laid out so that its rows have views. */
    private static RecyclerView laidOut(DeviceLocalFileLIstFragment local) {
        RecyclerView list = local.getRecyclerView();
        // At 4000 px tall, every row of these short lists gets a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void listsThePrintersFilesAndDeletesAPickedOne() throws InterruptedException {
        long owner = api.seedUser("local-lou@example.com", "pw123456");
        Session.login("local-lou@example.com", "pw123456");
        String dn = api.seedDevice(owner, "K1C", 9, new JsonObject());
        // Sizes are in bytes; benchy is listed before cube, the order the first assert expects.
        api.seedDeviceFile(dn, "/mnt/UDISK", "benchy.gcode", 2_400_000);
        api.seedDeviceFile(dn, "/mnt/UDISK", "cube.gcode", 800_000);
        DeviceLocalStorageActivity page = open(dn).get();

        DeviceLocalFileLIstFragment local = page.getCurrentFileListFragment();
        await(() -> local.getListAdapter().getData().size() == 2);
        assertEquals(List.of("benchy.gcode", "cube.gcode"), local.getListAdapter().getData().stream().map(FileBean::getFileName).collect(Collectors.toList()));

        page.getTitleBar().getRightBtnTv().performClick();  // batch delete
        // The list is laid out after batch mode is entered, so that the row views reflect that
        // mode.
        RecyclerView list = laidOut(local);
        View benchy = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("benchy.gcode", ((TextView) benchy.findViewById(R.id.itemGCodeNameTv)).getText().toString());
        // The expected size text comes from ClipboardUtils.formatFileSize for the same 2,400,000
        // bytes, so the assert tracks that function's formatting instead of a fixed string.
        assertEquals(ClipboardUtils.formatFileSize(2_400_000L), ((TextView) benchy.findViewById(R.id.fileSizeTv)).getText().toString());
        // In batch mode, a click on a row picks the file for deletion.
        benchy.performClick();
        local.requireView().findViewById(R.id.viewBottomDeleteTv).performClick();
        // The confirm dialog can appear after the click returns, so the test waits for it before
        // pressing its right button.
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog2);
        ((MessageDialog2) ShadowDialog.getLatestDialog()).getBinding().rightButton.performClick();
        await(() -> local.getListAdapter().getData().size() == 1);
        assertEquals("cube.gcode", local.getListAdapter().getData().get(0).getFileName());
        // The file must be gone from the printer's storage as well as from the list.
        assertEquals(List.of("cube.gcode"), api.deviceFiles(dn));
    }

    @Test
    public void aPlatePickerOpenWhenTheScreenTurnsCloses() throws InterruptedException {
        long owner = api.seedUser("local-pia@example.com", "pw123456");
        Session.login("local-pia@example.com", "pw123456");
        String dn = api.seedDevice(owner, "K1C", 9, new JsonObject());
        api.seedDeviceFile(dn, "/mnt/UDISK", "gears.3mf", 3_100_000);
        JsonArray plates = new JsonArray();
        for (String name : new String[]{"Plate 1", "Plate 2"}) {
            JsonObject plate = new JsonObject();
            plate.addProperty("name", name);
            plates.add(plate);
        }
        // Plates are attached to the file's full path, which is the folder and the file name
        // joined.
        api.seedDeviceFilePlates(dn, "/mnt/UDISK/gears.3mf", plates);
        // The controller is kept so that recreate() can rebuild the activity later.
        ActivityController<DeviceLocalStorageActivity> controller = open(dn);

        DeviceLocalFileLIstFragment local = controller.get().getCurrentFileListFragment();
        await(() -> local.getListAdapter().getData().size() == 1);
        RecyclerView list = laidOut(local);
        // a file of two plates asks which plate to print
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picker is a child fragment of the file-list fragment, tagged "Pick3mfPlateDialog".
        await(() -> local.getChildFragmentManager().findFragmentByTag("Pick3mfPlateDialog") != null);

        // the screen turns: the page is made again, and the picker, whose file and caller are gone, closes
        controller.recreate();
        // After recreate(), controller.get() returns the new activity, and every fragment's child
        // manager is checked because the picker could be restored under any of them.
        await(() -> controller.get().getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f.getChildFragmentManager().findFragmentByTag("Pick3mfPlateDialog") != null));
    }
}
