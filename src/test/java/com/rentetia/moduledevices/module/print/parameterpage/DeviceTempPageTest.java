package com.rentetia.moduledevices.module.print.parameterpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.model.bean.CommonItemBean;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.ChangeValueStatus;
import com.rentetia.moduledevices.model.bean.DevicesParameterTypeEnum;
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;
import unnamed.DevicesParameterStore;
import unnamed.TemperatureControlPanel;

/**
 * The nozzle temperature panel of a printer's controls sets the printer's target temperature, and pause and
 * stop reach the printer, on the app's PrintPresenter and the printer's IoT side in the stand-in (the control page
 * and its temperature tabs are still out: {@link ControlPageParts} and the submit below play their parts, as the
 * tabs' submitNozzleTemp does).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTempPageTest {
    private static final DevicesParameterTypeEnum NOZZLE = DevicesParameterTypeEnum.PARAMETER_NOZZLE_TEMPERATURE;

    private final ApiStandIn api = Session.startApi();

    private ControlPageParts control;
    private final DevicesParameterStore store = new DevicesParameterStore();
    private final List<Integer> submitted = new CopyOnWriteArrayList<>();
    private EditText input;
    private TextView confirm;

    /** An idle K1 at 26 °C with no nozzle target, its nozzle panel (50-300 °C) shown. */
    private void open(String owner, JsonObject props) throws InterruptedException {
        props.addProperty("nozzleTemp", 26);
        props.addProperty("nozzleTemp2", 0);
        control = ControlPageParts.open(api, owner, props);
        ArrayList<CommonItemBean> tabs = new ArrayList<>();
        tabs.add(new CommonItemBean(0, R.mipmap.m_devices_ic_nozzle_temp, "Nozzle", "nozzle_temp", "", true, null, false, true, ""));
        TemperatureControlPanel panel =
                new TemperatureControlPanel(control.context, NOZZLE, control.data, 50, 300, control.innerTab, store, tabs);
        panel.bindDialogClicks((dialog, which) -> {
            submitted.add(which);
            store.setStatus(NOZZLE, ChangeValueStatus.STATUS_SUBMIT_START);
            store.setIntValue(NOZZLE, which);
            control.presenter.updateDevices(new DevicesUpdateBean("nozzleTemp2", which, "", System.currentTimeMillis(), "set"));
        });
        panel.onShow();
        input = panel.getRootView().findViewById(R.id.etTemp);
        confirm = panel.getRootView().findViewById(R.id.tvConfirm);
        assertEquals("26°C", ((TextView) panel.getRootView().findViewById(R.id.tvCurrentTemp)).getText().toString());
    }

    private static JsonObject idle() {
        JsonObject props = new JsonObject();
        props.addProperty("state", 0);
        return props;
    }

    @Test
    public void aNewNozzleTargetReachesThePrinter() throws InterruptedException {
        open("temp-ann@example.com", idle());
        assertEquals("0", input.getText().toString());  // shown, the panel follows the printer's target: none yet

        input.setText("210");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertFalse(input.isEnabled());  // locked while the printer answers
        Session.await(() -> api.deviceProperty(control.deviceName, "nozzleTemp2").getAsInt() == 210);
        assertEquals(List.of(210), submitted);
    }

    @Test
    public void aTargetBelowTheNozzleMinimumIsNotSent() throws InterruptedException {
        open("temp-ben@example.com", idle());
        input.setText("20");
        confirm.performClick();
        assertTrue(submitted.isEmpty());
        assertEquals(ChangeValueStatus.STATUS_NORMAL, store.getStatus(NOZZLE));
        assertTrue(input.isEnabled());
    }

    @Test
    public void pauseAndStopOfAPrintReachThePrinter() throws InterruptedException {
        JsonObject printing = new JsonObject();
        printing.addProperty("state", 1);
        control = ControlPageParts.open(api, "temp-cat@example.com", printing);
        control.presenter.onError();  // the pause button of a running print
        Session.await(() -> api.deviceProperty(control.deviceName, "pause") != null);
        assertEquals(1, api.deviceProperty(control.deviceName, "pause").getAsInt());
        control.presenter.onPrintStop();
        Session.await(() -> api.deviceProperty(control.deviceName, "stop") != null);
        assertEquals(1, api.deviceProperty(control.deviceName, "stop").getAsInt());
    }

    @Test
    public void aStopIsAwaitedWhileThePrinterStillPrints() throws InterruptedException {
        JsonObject printing = new JsonObject();
        printing.addProperty("state", 1);
        control = ControlPageParts.open(api, "temp-dan@example.com", printing);
        DevicesUpdateBean stop = new DevicesUpdateBean("stop", 1, "", System.currentTimeMillis(), "set");
        // the control page's tracker: 0 waits for the printer, 1 reports the stop done
        assertEquals(0, control.presenter.getMIotUpdateHelper().checkUpdateStatus(stop, control.data.getIotInfo()));
    }
}
