package com.rentetia.moduledevices.module.print.parameterpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.rentetia.moduledevices.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;

/** The speed-mode page of a printer's controls lists the modes to pick from ({@link ControlPageParts} plays the control page). */
@RunWith(RobolectricTestRunner.class)
public class DeviceSpeedTypePageTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void listsTheModes() throws InterruptedException {
        JsonObject props = new JsonObject();
        props.addProperty("state", 0);
        props.addProperty("speedMode", 1);
        ControlPageParts control = ControlPageParts.open(api, "speed-type@example.com", props);
        DeviceSpeedTypePage page = new DeviceSpeedTypePage(control.context, control.data, null, control.innerTab);
        page.show();
        RecyclerView rows = page.getContentView().findViewById(R.id.recyclerView);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return rows.getChildCount() > 1;
        });
        assertEquals(control.context.getString(R.string.m_devices_mode_mute),
                ((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }

    /** Tapping mute sends it to the printer; once the printer reports mute, the mute row is the one marked. */
    @Test
    public void theModeThePrinterConfirmsIsMarked() throws InterruptedException {
        JsonObject props = new JsonObject();
        props.addProperty("state", 0);
        props.addProperty("speedMode", 0);
        ControlPageParts control = ControlPageParts.open(api, "speed-mute@example.com", props);
        DeviceSpeedTypePage page = new DeviceSpeedTypePage(control.context, control.data, null, control.innerTab);
        page.setListener(control.presenter::updateDevices);
        page.show();
        RecyclerView rows = page.getContentView().findViewById(R.id.recyclerView);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return rows.getChildCount() > 1;
        });
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.check).getVisibility());

        // the control page starts its presenter and hands a speedMode result to this page with the printer's latest status
        control.results = (ok, update) -> page.updateFromDevice(ok, control.data.getIotInfo());
        control.presenter.start();
        rows.getChildAt(1).performClick();
        Session.await(() -> api.deviceProperty(control.deviceName, "speedMode").getAsInt() == 1);
        // the printer's status is read again until the presenter has passed its confirmation on
        Session.await(() -> {
            try {
                control.reload();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rows.getChildAt(1).findViewById(R.id.check).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.check).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.check).getVisibility());
    }
}
