/*
 * Drives the G-code picker that a printer opens through the route /slice/gcode/select, from the
 * routed intent through the cloud tab's list to a tap on a file. It checks what the server is
 * asked and what the activity returns. Both tests use pickTheFile: it starts the picker through
 * DRouter with a K1 DeviceTypeInfoBean and a device name, waits for the cloud tab's view model to
 * hold two rows, and clicks the file row. After the click, one test confirms two dialogs and
 * expects the file back with RESULT_OK. The other expects a refusal dialog, with the picker left
 * open.
 */
package com.rentetia.modulecloudslice.module.gocde.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean;
import com.rentetia.modulecloudslice.R;
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.GcodeSelectViewModel;
import unnamed.MessageDialog2;

/** Choosing a G-code for a printer (/slice/gcode/select) lists the user's files, checks the pick with the server and hands it back. */
@RunWith(RobolectricTestRunner.class)
public class SelectGCodeActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void thePickedFileIsCheckedForThePrinterAndReturned() {
        long me = api.seedUser("gcode-pick-alice@example.com", "pw");
        // This id is what both the check request and the returned bean must carry.
        String file = api.seedGcode(me, "Vase_mode.gcode", false);
        Session.login("gcode-pick-alice@example.com", "pw");
        // printer-dn-1 is never seeded as a device in the api, so the check cannot find that
        // printer's type.
        SelectGCodeActivity page = pickTheFile("printer-dn-1");
        // The server cannot tell the printer's type, so the app warns first, then asks to confirm: continue both.
        for (int i = 0; i < 2; i++) {
            Session.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog2 && ShadowDialog.getLatestDialog().isShowing());
            MessageDialog2 dialog = (MessageDialog2) ShadowDialog.getLatestDialog();
            // The right button means continue. Idling the looper lets the next dialog, or the
            // finish, run before the loop checks again.
            dialog.getRightClickListener().onClick(dialog, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // last reads the most recent body sent to the check endpoint. Its selectedGcodeId must be
        // the picked file.
        assertEquals(file, last("api/rest/print/cluster/devices/checkGcodePrintDevice").get("selectedGcodeId").getAsString());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The picked bean comes back as a Serializable extra under the key gCode.
        assertEquals(file, ((GcodeSimpleBean) shadowOf(page).getResultIntent().getSerializableExtra("gCode")).getId());
    }

    @Test
    public void aFileSlicedForAnotherPrinterModelIsRefused() {
        long me = api.seedUser("gcode-pick-bob@example.com", "pw");
        JsonObject sliced = new JsonObject();
        sliced.addProperty("printerModel", "Ender-3 V3");
        // The file's detail says it was sliced for Ender-3 V3, but the seeded device reports K1,
        // so the check turns the pick down.
        api.seedGcodeDetail(api.seedGcode(me, "Vase_mode.gcode", false), sliced);
        JsonObject k1 = new JsonObject();
        k1.addProperty("printerModel", "K1");
        String dn = api.seedDevice(me, "My K1", 1, k1);
        Session.login("gcode-pick-bob@example.com", "pw");
        SelectGCodeActivity page = pickTheFile(dn);

        Session.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog2 && ShadowDialog.getLatestDialog().isShowing());
        // The refusal shows the mismatch tip from the base library's strings, and the picker stays
        // open with no result.
        assertEquals(page.getString(com.rentetia.baselibrary.R.string.tip_dlp_gcode_match_device),
                ((MessageDialog2) ShadowDialog.getLatestDialog()).getMessageView().getText().toString());
        assertFalse(page.isFinishing());
    }

    /** Opens the picker for a K1 printer (dn), waits for the cloud tab's file and taps it as the user does. */
    private SelectGCodeActivity pickTheFile(String dn) {
        DeviceTypeInfoBean printer = new DeviceTypeInfoBean();
        printer.setInternalName("K1");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // DRouter must be initialised with the application before build(...).start. The
        // application's shadow catches the routed intent instead of launching it, so the activity
        // is built from that intent.
        DRouter.build("/slice/gcode/select").putExtra("DeviceTypeInfoBean", printer).putExtra("dn", dn).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectGCodeActivity.class.getName(), started.getComponent().getClassName());
        SelectGCodeActivity page = Robolectric.buildActivity(SelectGCodeActivity.class, started).setup().get();

        // The cloud tab is the SelectGCodeListFragment whose tab argument is 1. If no fragment
        // matches, cloud stays null and the ViewModelProvider call below fails.
        Fragment cloud = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof SelectGCodeListFragment && f.requireArguments().getInt("tab") == 1) cloud = f;
        // ViewModelProvider scoped to the fragment returns the GcodeSelectViewModel instance the
        // fragment itself uses, so its list LiveData can be polled.
        GcodeSelectViewModel list = new ViewModelProvider(cloud).get(GcodeSelectViewModel.class);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Two rows are expected: the group title and the single seeded file.
            return list.getListLiveData().getValue() != null && list.getListLiveData().getValue().size() == 2;
        });
        // The list request must name the printer by the bean's internal name, K1.
        assertEquals("K1", last("api/cxy/v2/gcodev2/selectForPrinter").get("printerInterName").getAsString());

        // Row 0 is the group title, row 1 the file: tap it as the user does.
        RecyclerView rows = cloud.requireView().findViewById(R.id.recyclerView);
        // The RecyclerView is measured and laid out at 1080x1920 so that rows 0 and 1 have bound
        // view holders. findViewHolderForAdapterPosition returns null for any row that is not laid
        // out.
        rows.scrollToPosition(1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The group's title row names the group of files made for the printer's type.
        assertEquals(page.getString(com.rentetia.baselibrary.R.string.m_cs_text_select_pick),
                ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleTv)).getText().toString());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        return page;
    }

    /**
     * Returns the latest request body the api recorded for path. If nothing was recorded,
     * calls.get(-1) throws IndexOutOfBoundsException.
     */
    private JsonObject last(String path) {
        List<JsonObject> calls = api.calls(path);
        return calls.get(calls.size() - 1);
    }
}
