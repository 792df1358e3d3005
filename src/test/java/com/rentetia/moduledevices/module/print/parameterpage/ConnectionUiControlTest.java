package com.rentetia.moduledevices.module.print.parameterpage;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonObject;
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean;
import com.rentetia.moduledevices.module.print.pagecontrol.ConnectionUiControl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;
import unnamed.DeviceViewBinding;
import unnamed.DeviceViewPrintLayoutProgressLayoutPrintButtonsBinding;

/**
 * J41: the pause button of the printer control panel (ConnectionUiControl) reaches the printer through the app's
 * PrintPresenter, and the panel shows the paused print. The control page that would host the panel is missing:
 * {@link ControlPageParts} and the listener below play its part (pause to the presenter, page types to the panel).
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionUiControlTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void pauseFromThePanelReachesThePrinterAndThePanelShowsThePrintPaused() throws InterruptedException {
        JsonObject printing = new JsonObject();
        printing.addProperty("state", 1);
        printing.addProperty("printProgress", 40);
        ControlPageParts parts = ControlPageParts.open(api, "pause-ann@example.com", printing);
        ControlPageFragment host = new ControlPageFragment();
        ((FragmentActivity) parts.context).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, host).commitNow();
        DeviceViewBinding view = DeviceViewBinding.bind(host.requireView());
        ConnectionUiControl control = new ConnectionUiControl(host, view, parts.data);
        control.setListener(new Page(parts));
        parts.pages = type -> {
            parts.data.setMainPageType(type);
            control.updateStateMachineForPage(type);
        };
        parts.reload();
        DeviceViewPrintLayoutProgressLayoutPrintButtonsBinding buttons = view.printLayout.progressLayout.printButtons;
        TextView pause = buttons.printPauseTv;
        Session.await(() -> "Pause printing".contentEquals(pause.getText()));

        buttons.printPauseBtn.performClick();
        Session.await(() -> api.deviceProperty(parts.deviceName, "pause") != null);
        assertEquals(1, api.deviceProperty(parts.deviceName, "pause").getAsInt());
        parts.reload();
        Session.await(() -> "Resume printing".contentEquals(pause.getText()));
    }

    /** The control page's part: pause and stop go to its presenter. */
    private static final class Page implements ConnectionUiControl.ControlListener {
        private final ControlPageParts parts;
        Page(ControlPageParts parts) { this.parts = parts; }
        @Override public void onPauseOrResume() { parts.presenter.onError(); }
        @Override public void onStopPrint() { parts.presenter.onPrintStop(); }
        @Override public void onVideoCheckChanged(boolean isCheck) {}
        @Override public void onErrorHandled() {}
        @Override public void onLayerClick() {}
        @Override public void onErrorAction(int action) {}
        @Override public void onSelectCloudGcode() {}
        @Override public void onSelectLocalFile() {}
        @Override public void onPowerOff(DevicesUpdateBean devicesUpdateBean) {}
        @Override public void onSelectTfFile() {}
        @Override public void onEmergencyStop(DevicesUpdateBean devicesUpdateBean) {}
        @Override public void onPowerLossRecovery(DevicesUpdateBean devicesUpdateBean) {}
    }
}
