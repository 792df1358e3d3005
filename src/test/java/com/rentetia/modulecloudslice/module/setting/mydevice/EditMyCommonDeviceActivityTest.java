/*
 * openPage seeds a one-series, two-type printer catalogue once per run, seeds and signs in a user
 * who already keeps the given type ids, loads all devices through the repository and waits for
 * that load, then routes to the page and builds it from the recorded intent. mine reads the page's
 * kept list straight from its adapter, and layOut gives a list a fixed size so its rows get view
 * holders that can be tapped. The tests add a type from the picker and save, remove one and
 * confirm the save prompt shown on back, and check that a removed type returns to the picker in
 * catalogue order.
 */
package com.rentetia.modulecloudslice.module.setting.mydevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean;
import com.rentetia.modulecloudslice.R;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Pair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.CloudSliceRepository;
import unnamed.MessageDialog2;
import unnamed.ResultCallback2;

/** The my-printers page (/slice/editMyCommonDevice) edits the printers the user keeps at hand and saves them. */
@RunWith(RobolectricTestRunner.class)
public class EditMyCommonDeviceActivityTest {

    /**
     * Reads the arguments as key, value pairs: item("id", "7", "name", "Ender") gives
     * {"id":"7","name":"Ender"}; an odd count would fail on kv[i + 1].
     */
    private static JsonObject item(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /**
     * The seeded user's id, replaced by each openPage call.
     */
    private long uid;

    /** The stand-in is one for the whole run: the printer catalogue is seeded once. */
    private static boolean catalogueSeeded;

    private EditMyCommonDeviceActivity openPage(ApiStandIn api, String email, String... mine) {
        // JUnit makes a new instance per test, so the flag is static; seedList appends, as the two
        // calls for the type list show, so seeding per test would repeat the types.
        if (!catalogueSeeded) {
            catalogueSeeded = true;
            api.seedList("printerSeries", item("id", "7", "name", "Ender"));
            api.seedList("api/cxy/v2/device/printerTypeListNew",
                    item("id", "101", "name", "Ender-3 V3", "seriesId", "7", "engineVersion", "fdm"));
            api.seedList("api/cxy/v2/device/printerTypeListNew",
                    item("id", "102", "name", "Ender-5", "seriesId", "7", "engineVersion", "fdm"));
        }
        uid = api.seedUser(email, "secret1");
        // The ids given are catalogue ids: "101" is Ender-3 V3 and "102" is Ender-5.
        api.seedMyPrinters(uid, mine);
        Session.login(email, "secret1");
        // The printer types and the user's printers, loaded as the slice page's printer menu loads them.
        AtomicBoolean loaded = new AtomicBoolean();
        // Only success is handled; the page is built after the flag is set, so it opens with the
        // types and the user's printers already loaded.
        new CloudSliceRepository().loadAllDevices(new ResultCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                loaded.set(true);
            }
        });
        Session.await(loaded::get);

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // The app context only records the start; the intent is taken back below and replayed into
        // a built activity.
        DRouter.build("/slice/editMyCommonDevice").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EditMyCommonDeviceActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(EditMyCommonDeviceActivity.class, started).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static List<Pair<DeviceTypeInfoBean, ?>> mine(EditMyCommonDeviceActivity page) {
        RecyclerView list = page.findViewById(R.id.deviceRecyclerView);
        // The adapter's data is the page's live kept list, each pair's first element the printer
        // type, so reads reflect taps at once.
        return ((BaseQuickAdapter<Pair<DeviceTypeInfoBean, ?>, ?>) list.getAdapter()).getData();
    }

    /** Lays a list out on a phone-sized area, so its rows have holders to tap. */
    private static void layOut(View view) {
        // Exact 1080 by 1920 specs, then layout; without a layout pass the RecyclerView binds no
        // rows and findViewHolderForAdapterPosition returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aPrinterPickedFromTheTypesIsAddedAndSaved() {
        ApiStandIn api = Session.startApi();
        EditMyCommonDeviceActivity page = openPage(api, "mine@example.com", "101");
        Session.await(() -> mine(page).size() == 1);
        assertEquals("Ender-3 V3", mine(page).get(0).getFirst().getName());

        // The type picker offers the types not yet kept: the series header, then Ender-5 only.
        RecyclerView types = page.findViewById(R.id.m_cs_include).findViewById(R.id.rightRecyclerView);
        BaseQuickAdapter<?, ?> typeAdapter = (BaseQuickAdapter<?, ?>) types.getAdapter();
        // Stays -1 if no type row is found; the loop asserts that every non-header row is Ender-5,
        // so with 101 kept the picker holds the header and one row.
        int ender5 = -1;
        for (int i = 0; i < typeAdapter.getData().size(); i++) {
            SectionEntity<?> row = (SectionEntity<?>) typeAdapter.getData().get(i);
            if (!row.isHeader) {
                assertEquals("Ender-5", ((DeviceTypeInfoBean) row.t).getName());
                ender5 = i;
            }
        }
        layOut(types);
        // Tapping a type row appends it to the kept list, so it lands at index 1 after Ender-3 V3.
        types.findViewHolderForAdapterPosition(ender5).itemView.performClick();
        assertEquals(2, mine(page).size());
        assertEquals("Ender-5", mine(page).get(1).getFirst().getName());

        // The title bar's right text saves; the kept ids are then sent in list order, as the next
        // assertion shows.
        page.getTitleBar().getRightBtnText().performClick();
        Session.await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(List.of("101", "102"), api.myPrinterIds(uid));
    }

    @Test
    public void leavingAfterARemovalAsksToSaveAndSavesTheShorterList() {
        ApiStandIn api = Session.startApi();
        EditMyCommonDeviceActivity page = openPage(api, "mine2@example.com", "101", "102");
        Session.await(() -> mine(page).size() == 2);

        RecyclerView list = page.findViewById(R.id.deviceRecyclerView);
        layOut(list);
        // On a kept row, the m_cs_iv_add view removes that row; index 0 is Ender-3 V3, leaving
        // Ender-5.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.m_cs_iv_add).performClick();
        assertEquals(1, mine(page).size());
        assertEquals("Ender-5", mine(page).get(0).getFirst().getName());

        // The list differs from the one loaded: leaving asks first, and nothing is sent yet.
        int saves = api.calls("api/cxy/v2/gcode/myconfig/updataePrinter").size();
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog2);
        assertEquals(saves, api.calls("api/cxy/v2/gcode/myconfig/updataePrinter").size());
        ((MessageDialog2) ShadowDialog.getLatestDialog()).getBinding().rightButton.performClick();
        Session.await(page::isFinishing);
        assertEquals(List.of("102"), api.myPrinterIds(uid));
    }

    @Test
    public void aRemovedPrinterIsOfferedAgainEvenWhenItIsTheLastType() {
        ApiStandIn api = Session.startApi();
        EditMyCommonDeviceActivity page = openPage(api, "mine3@example.com", "102");
        Session.await(() -> mine(page).size() == 1);

        RecyclerView list = page.findViewById(R.id.deviceRecyclerView);
        layOut(list);
        // Removing the only kept printer leaves the list empty and returns its type to the picker.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.m_cs_iv_add).performClick();
        assertTrue(mine(page).isEmpty());

        // Ender-5, the catalogue's last type, is back in the type picker after Ender-3 V3.
        RecyclerView types = page.findViewById(R.id.m_cs_include).findViewById(R.id.rightRecyclerView);
        // Collects the names of non-header rows only; the series header is skipped so the order of
        // types can be compared.
        List<String> offered = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) types.getAdapter()).getData()) {
            SectionEntity<?> row = (SectionEntity<?>) o;
            if (!row.isHeader) offered.add(((DeviceTypeInfoBean) row.t).getName());
        }
        assertEquals(List.of("Ender-3 V3", "Ender-5"), offered);
    }
}
