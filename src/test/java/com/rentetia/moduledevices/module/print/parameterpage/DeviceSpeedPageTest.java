package com.rentetia.moduledevices.module.print.parameterpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceMainPageTypeEnum;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;

/**
 * The print-speed page (and the speed mode page) of a printer's controls, on the app's PrintPresenter and the printer's IoT side in the
 * stand-in ({@link ControlPageParts} plays the parts of the control page that joins them).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSpeedPageTest {
    private final ApiStandIn api = Session.startApi();

    private ControlPageParts control;
    private EditText input;
    private View submit;
    private TextView dial;

    /** An idle K1 whose print speed is set to 120 %, with the speed page shown. */
    private void open(String owner) throws InterruptedException {
        JsonObject props = new JsonObject();
        props.addProperty("state", 0);
        props.addProperty("curFeedratePct", 120);
        control = ControlPageParts.open(api, owner, props);
        DeviceSpeedPage page = new DeviceSpeedPage(control.context, control.data, null, control.innerTab);
        page.setListener(control.presenter::updateDevices);
        control.results = (ok, update) -> page.onSubmitResult(ok, control.data.getIotInfo());
        page.show();
        input = page.getContentView().findViewById(R.id.speedInput);
        submit = page.getContentView().findViewById(R.id.submitButton);
        dial = page.getContentView().findViewById(R.id.speedText);
    }

    @Test
    public void showsThePrintersSpeedAndSendsANewOne() throws InterruptedException {
        open("speed-ann@example.com");
        assertEquals(List.of(DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT_SUCCESS), control.states);
        assertEquals("120", input.getText().toString());
        assertEquals("120%", dial.getText().toString());  // the dial reads it too
        assertFalse(submit.isEnabled());  // nothing to send yet

        input.setText("150");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertFalse(input.isEnabled());  // locked while the printer answers
        Session.await(() -> api.deviceProperty(control.deviceName, "gcodeCmd") != null);
        assertEquals("M220 S150", api.deviceProperty(control.deviceName, "gcodeCmd").getAsString());
    }

    @Test
    public void aSpeedForAnOffLinePrinterFailsAndThePageUnlocks() throws InterruptedException {
        open("speed-ben@example.com");
        api.setDeviceActive(control.deviceName, false);
        input.setText("150");
        submit.performClick();
        // The presenter's IoT call finds the printer off line: the update is reported failed, the page takes input again
        // and the status turns off line.
        Session.await(() -> !control.failed.isEmpty() && control.states.contains(DeviceMainPageTypeEnum.STATUS_DEVICE_OFFLINE));
        assertEquals("gcodeCmd", control.failed.get(0).getKeyName());
        assertTrue(input.isEnabled());
        assertNull(api.deviceProperty(control.deviceName, "gcodeCmd"));
    }

    /** The speed mode page names each mode and marks the one nearest the printer's speed (120 %: extreme, 125). */
    @Test
    public void theSpeedModePageMarksThePrintersMode() throws InterruptedException {
        JsonObject props = new JsonObject();
        props.addProperty("state", 0);
        props.addProperty("curFeedratePct", 120);
        control = ControlPageParts.open(api, "speed-cid@example.com", props);
        Fragment host = new Fragment();
        ((FragmentActivity) control.context).getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        PrintingSpeedModePage page = new PrintingSpeedModePage(host, control.context, control.data, null, control.innerTab);
        page.show();
        RecyclerView modes = page.getContentView().findViewById(R.id.recyclerView);
        modes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        modes.layout(0, 0, 1080, modes.getMeasuredHeight());
        assertEquals(4, modes.getChildCount());
        assertEquals(control.context.getString(R.string.m_devices_speed_model_extreme),
                ((TextView) modes.getChildAt(0).findViewById(R.id.nameTv)).getText().toString());
        assertTrue(modes.getChildAt(0).findViewById(R.id.selectView).isSelected());
        assertFalse(modes.getChildAt(1).findViewById(R.id.selectView).isSelected());
    }

    /** A printer slowed to 20 % but not in mute mode is marked smooth (50), the nearest speed; mute stays unmarked. */
    @Test
    public void aSlowPrinterOutOfMuteModeIsNotMarkedMute() throws InterruptedException {
        JsonObject props = new JsonObject();
        props.addProperty("state", 0);
        props.addProperty("curFeedratePct", 20);
        control = ControlPageParts.open(api, "speed-dan@example.com", props);
        Fragment host = new Fragment();
        ((FragmentActivity) control.context).getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        PrintingSpeedModePage page = new PrintingSpeedModePage(host, control.context, control.data, null, control.innerTab);
        page.show();
        RecyclerView modes = page.getContentView().findViewById(R.id.recyclerView);
        modes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        modes.layout(0, 0, 1080, modes.getMeasuredHeight());
        assertTrue(modes.getChildAt(2).findViewById(R.id.selectView).isSelected());
        assertFalse(modes.getChildAt(3).findViewById(R.id.selectView).isSelected());
    }
}
