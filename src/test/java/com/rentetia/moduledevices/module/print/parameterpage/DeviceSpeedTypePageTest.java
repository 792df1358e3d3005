package com.rentetia.moduledevices.module.print.parameterpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.rentetia.moduledevices.R;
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
}
