/*
 * Drives the printer file page under Robolectric against the API that Session.startApi seeds. Each
 * test seeds a user, logs in and seeds a device. open then fetches that device's box info through
 * the repository, routes /devices/manager with it and builds the activity that was started. await
 * polls through Session.await while moving the main looper clock on, so delayed work gets run. The
 * first test changes the process-wide remote config and resets it in finally. The second test goes
 * through edit, select, delete and confirm, then checks both the adapter and the files left on the
 * server.
 */
package com.rentetia.moduledevices.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import androidx.databinding.DataBindingUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.model.bean.AppRemoteConfigBean;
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
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.AppConfig3;
import unnamed.ClipboardUtils;
import unnamed.FileManagerHeaderBinding;
import unnamed.MessageDialog2;

/** The files on a printer (/devices/manager) are listed as the printer reports them; a selected one is deleted on it. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {
    /**
     * Made once per test instance, and JUnit 4 builds a new instance for each test method.
     */
    private final ApiStandIn api = Session.startApi();

    /** Waits with the main clock running (the page reads the list back a second after asking the printer for it). */
    private static void await(BooleanSupplier done) {
        Session.await(() -> {
            // Each poll moves the paused main clock on by 50 ms, so work posted with a delay
            // becomes due instead of waiting forever.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }

    /** Opens /devices/manager for the printer, as its settings' TF row does. */
    private static FileManagerActivity open(String dn) throws InterruptedException {
        // Blocks on the suspending repository call, so the page gets the same DeviceBoxInfoBean
        // the server returns for dn.
        SimpleResponseBean<DeviceBoxInfoBean> box = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new unnamed.DeviceBoxRepository().getDeviceBoxInfo(dn, cont));
        Application app = RuntimeEnvironment.getApplication();
        // The router is set up before build(), which the routing just below depends on.
        DRouter.init(app);
        Bundle extras = new Bundle();
        // The box goes in as a Serializable under "data".
        extras.putSerializable("data", box.getResult());
        DRouter.build("/devices/manager").putExtras(extras).start(app);
        // Under Robolectric, routing only records the intent. The test checks that it names
        // FileManagerActivity and builds the page from that same intent, so the page sees the
        // routed extras.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FileManagerActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs the activity through create, start and resume before the views are read.
        return Robolectric.buildActivity(FileManagerActivity.class, started).setup().get();
    }

    /** A box whose firmware reports its TF card (the remote config's videoBackTFCardSetting) heads its file list
     * with the card's used and whole space. */
    @Test
    public void aBoxsFileListShowsItsCardsSpace() throws InterruptedException {
        long owner = api.seedUser("files-gil@example.com", "pw123456");
        Session.login("files-gil@example.com", "pw123456");
        JsonObject props = new JsonObject();
        props.addProperty("boxVersion", "1.2.0");
        // The expected header below reads the first field as used space and the sum of the first
        // two, 1024 + 3072 = 4096, as the whole space. Each is multiplied by 1024 (shifted by 10)
        // before formatting.
        props.addProperty("tfSpaceInfor", "1024/3072/0");
        String dn = api.seedDevice(owner, "Attic box", 1, props);
        // The seeded boxVersion 1.2.0 and this config value 1.0.0 together are what this test
        // expects to bring the header up.
        AppConfig3.INSTANCE.updateAppConfig(new Gson().fromJson("{\"videoBackTFCardSetting\":\"1.0.0\"}", AppRemoteConfigBean.class));
        try {
            FileManagerActivity page = open(dn);
            BaseQuickAdapter<?, ?> files = (BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter();
            // There must be exactly one header, the card-space row.
            assertEquals(1, files.getHeaderLayoutCount());
            // Gets the data binding that the header view was inflated with, so its spaceTv can be
            // read directly.
            FileManagerHeaderBinding header = DataBindingUtil.getBinding(files.getHeaderLayout().getChildAt(0));
            String space = ClipboardUtils.formatFileSize(1024L << 10) + "/" + ClipboardUtils.formatFileSize(4096L << 10);
            // The space text is filled in asynchronously, so it is polled. contentEquals compares
            // the String with the CharSequence that getText returns.
            await(() -> space.contentEquals(header.spaceTv.getText()));
        } finally {
            // The config is shared by the whole process, so an empty one is restored even when an
            // assertion fails.
            AppConfig3.INSTANCE.updateAppConfig(new AppRemoteConfigBean());
        }
    }

    /**
     * Seeds two files under /mnt/UDISK, deletes the first through the edit mode, and expects only
     * the second to remain both in the list and on the server.
     */
    @Test
    public void listsThePrintersFilesAndDeletesASelectedOne() throws InterruptedException {
        long owner = api.seedUser("files-fay@example.com", "pw123456");
        Session.login("files-fay@example.com", "pw123456");
        String dn = api.seedDevice(owner, "K1C", 9, new JsonObject());
        api.seedDeviceFile(dn, "/mnt/UDISK", "benchy.gcode", 2_400_000);
        api.seedDeviceFile(dn, "/mnt/UDISK", "cube.gcode", 800_000);
        FileManagerActivity page = open(dn);

        RecyclerView list = page.findViewById(R.id.recyclerView);
        BaseQuickAdapter<FileBean, ?> files = (BaseQuickAdapter<FileBean, ?>) list.getAdapter();
        // The list loads asynchronously; both seeded files must arrive before their order is
        // checked.
        await(() -> files.getData().size() == 2);
        assertEquals(List.of("benchy.gcode", "cube.gcode"),
                files.getData().stream().map(FileBean::getFileName).collect(Collectors.toList()));

        page.getTitleBar().getRightBtnTv().performClick();  // edit: each row gets its check box
        // A RecyclerView binds no rows until it is measured and laid out. An exact 1080 x 4000
        // pass makes the row views exist so a ViewHolder can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Adapter positions count header views first, so the first file row, benchy.gcode, sits at
        // getHeaderLayoutCount(). That is 0 when there is no header.
        list.findViewHolderForAdapterPosition(files.getHeaderLayoutCount()).itemView.findViewById(R.id.m_devices_file_choose).performClick();
        page.findViewById(R.id.deleteTv).performClick();
        // The confirmation dialog appears asynchronously; its right button confirms the delete.
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog2);
        ((MessageDialog2) ShadowDialog.getLatestDialog()).getBinding().rightButton.performClick();
        // The adapter drops to one row only after the delete call has finished.
        await(() -> files.getData().size() == 1);
        // The server copy must also have lost benchy.gcode, not just the list.
        assertEquals(List.of("cube.gcode"), api.deviceFiles(dn));
    }
}
