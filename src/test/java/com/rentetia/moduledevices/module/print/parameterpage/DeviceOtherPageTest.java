/*
 * The test opens a K1 through ControlPageParts with modelFanPct at 30 and shows the other-controls
 * page in its inner tab. It routes the page's updates into the presenter, waits for the single fan
 * row, and checks its name, percentage and switch. It then taps the switch and waits until the
 * printer's modelFanPct reads 0.
 */
package com.rentetia.moduledevices.module.print.parameterpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DevicesParameterTypeEnum;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;

/** The other-controls page of a printer shows its model fan at the printer's speed; tapping the fan's switch turns it off on the printer. */
@RunWith(RobolectricTestRunner.class)
public class DeviceOtherPageTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void showsTheModelFanAndSwitchesItOff() throws InterruptedException {
        JsonObject props = new JsonObject();
        props.addProperty("state", 0);
        props.addProperty("modelFanPct", 30);
        ControlPageParts control = ControlPageParts.open(api, "fan-ann@example.com", props);
        DeviceOtherPage page = new DeviceOtherPage(control.context, DevicesParameterTypeEnum.PARAMETER_OTHER, control.data, control.innerTab);
        // This listener is the only link from the page to the presenter, and the final await
        // depends on it.
        page.setUpdateListener(control.presenter::updateDevices);
        page.show();

        RecyclerView rows = page.getContentView().findViewById(R.id.recyclerView);
        Session.await(() -> rows.getChildCount() == 1);  // a K1 without a parameter list has the model fan only
        View fan = rows.getChildAt(0);
        assertEquals(control.context.getString(R.string.m_devices_fan_model), ((TextView) fan.findViewById(R.id.otherItemNameTv)).getText().toString());
        // The seeded modelFanPct of 30 is shown as "30%".
        assertEquals("30%", ((TextView) fan.findViewById(R.id.otherItemProgressTv)).getText().toString());
        View fanSwitch = fan.findViewById(R.id.otherItemSwitchIv);
        assertTrue(fanSwitch.isSelected());

        fanSwitch.performClick();
        // The switch flips at once, before the printer answers; only the await below shows the
        // change reached the printer.
        assertFalse(fanSwitch.isSelected());
        // This is polled because the presenter sends from its network threads.
        Session.await(() -> api.deviceProperty(control.deviceName, "modelFanPct").getAsInt() == 0);
    }
}
