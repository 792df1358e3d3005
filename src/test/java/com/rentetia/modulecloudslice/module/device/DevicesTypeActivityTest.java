/*
 * Seeds two series and three printer types, each type tied to its series by seriesId, then builds
 * the page and reads the nested layouts it fills. Each series row is a LinearLayout whose child 0
 * is the series name and whose child 1 holds its types; the casts below rely on that shape. The
 * second Ender type is picked and the right title button confirms the pick. The page then finishes
 * with the picked type as a serializable extra.
 */
package com.rentetia.modulecloudslice.module.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.rentetia.modulecloudslice.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;

/** The printer-type page groups the server's printer types under their series and returns the one picked. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTypeActivityTest {

    /**
     * Builds a flat object from alternating key and value strings, so it expects an even number of
     * arguments.
     */
    private static JsonObject item(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    @Test
    public void typesShowUnderTheirSeriesAndThePickIsReturned() {
        ApiStandIn api = Session.startApi();
        api.seedList("printerSeries", item("id", "7", "name", "Ender"));
        api.seedList("printerSeries", item("id", "9", "name", "K1"));
        api.seedList("api/cxy/v2/device/printerTypeListNew", item("id", "101", "name", "Ender-3 V3", "seriesId", "7"));
        api.seedList("api/cxy/v2/device/printerTypeListNew", item("id", "102", "name", "Ender-5", "seriesId", "7"));
        api.seedList("api/cxy/v2/device/printerTypeListNew", item("id", "201", "name", "K1 Max", "seriesId", "9"));

        DevicesTypeActivity page = Robolectric.buildActivity(DevicesTypeActivity.class).setup().get();
        LinearLayout seriesList = page.findViewById(R.id.devicesDeviceTypeLl);
        // Two children means both series rows are shown; the K1 series is second and is not
        // checked further.
        Session.await(() -> seriesList.getChildCount() == 2);

        LinearLayout ender = (LinearLayout) seriesList.getChildAt(0);
        assertEquals("Ender", ((TextView) ender.getChildAt(0)).getText().toString());
        LinearLayout enderTypes = (LinearLayout) ender.getChildAt(1);
        assertEquals(2, enderTypes.getChildCount());

        // Child 1 of the Ender types is Ender-5, the second type seeded for series 7, so the
        // returned bean must carry that name.
        enderTypes.getChildAt(1).performClick();
        page.getTitleBar().getRightBtnText().performClick();
        Session.await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean picked =
                (com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean) shadowOf(page).getResultIntent().getSerializableExtra("deviceTypeBean");
        assertEquals("Ender-5", picked.getName());
    }
}
