package com.rentetia.moduledevices.module.print.parameterpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import com.google.gson.JsonObject;
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean;
import com.rentetia.entity.SimpleResponseBean;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import com.rentetia.moduledevices.model.bean.DeviceMainPageTypeEnum;
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean;
import com.rentetia.moduledevices.model.bean.PrintRecordBean;
import com.rentetia.moduledevices.module.print.DeviceMainFragment;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;
import unnamed.DataControl;
import unnamed.DeviceBoxRepository;
import unnamed.DeviceMainView;
import unnamed.DeviceUpdateTracker;
import unnamed.IotDevicesRepository2;
import unnamed.PrintPresenter;

/**
 * J41: the print-speed page of a printer's controls, on the app's PrintPresenter and the printer's IoT side in the
 * stand-in. The control page that joins them (DeviceMainFragment) is still missing, so the test plays its two parts:
 * the presenter's view, which hands update results to the page, and the parameter sheet's inner tab the page shows in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSpeedPageTest {
    private final ApiStandIn api = Session.startApi();

    /** The presenter's view as the control page is to it: the status it shows and the update results, passed on to the speed page. */
    private static final class ControlView implements DeviceMainView {
        final Context context;
        final List<DeviceMainPageTypeEnum> states = new CopyOnWriteArrayList<>();
        final List<DevicesUpdateBean> failed = new CopyOnWriteArrayList<>();
        DeviceSpeedPage page;
        DataControl data;

        ControlView(Context context) {
            this.context = context;
        }

        @Override public Context getViewContext() { return context; }
        @Override public void start() {}
        @Override public void setMainPageType(DeviceMainPageTypeEnum type) { states.add(type); }
        /** The presenter reports from its network threads; the page takes the result on the main thread, as views do. */
        @Override public void onUpdateResult(boolean isSuccess, DevicesUpdateBean updateBean) {
            new Handler(Looper.getMainLooper()).post(() -> {
                page.onSubmitResult(isSuccess, data.getIotInfo());
                if (!isSuccess) failed.add(updateBean);
            });
        }
        @Override public void showDeviceInfo() {}
        @Override public void resetState() {}
        @Override public void setSelectedAll(boolean isCheck) {}
        @Override public void showEmptyView() {}
        @Override public void refreshState() {}
        @Override public void showGCodeInfo(BaseSimpleGCodeBean info) {}
        @Override public void showTaskDetail(String taskId) {}
        @Override public void hideContent() {}
        @Override public void showRetry() {}
        @Override public void showErrorMessage(Object msg) {}
        @Override public void hideLoadingDialog(DeviceMainFragment.LoadingState state) {}
        @Override public void showToast(Object msg) {}
        @Override public void showLoadingDialog(DeviceMainFragment.LoadingState state) {}
        @Override public boolean getPrinting() { return false; }
        @Override public void showPrintRecord(PrintRecordBean record) {}
        @Override public void closePage() {}
        @Override public Lifecycle getLifecycle2() { return null; }
        @Override public void showInfoMessage(Object msg) {}
        @Override public void checkConnection(Function1<? super Boolean, Unit> callback) { callback.invoke(true); }
        @Override public void dismissDialogs() {}
        @Override public void hideLoading() {}
        @Override public void refreshDeviceState() {}
        @Override public void showCalibrationDialog(Function1<? super Boolean, Unit> onSelected) {}
        @Override public void onPowerOff() {}
        @Override public void showInsertCfsTip() {}
    }

    private String dn;
    private ControlView view;
    private DeviceSpeedPage page;

    /** An idle K1 (high-speed, type 9) whose print speed is set to 120 %, loaded as the app loads it; its status through the presenter; the speed page shown. */
    private View open(String owner) throws InterruptedException {
        long id = api.seedUser(owner, "pw123456");
        Session.login(owner, "pw123456");
        JsonObject props = new JsonObject();
        props.addProperty("state", 0);
        props.addProperty("curFeedratePct", 120);
        dn = api.seedDevice(id, "K1 Max", 9, props);
        SimpleResponseBean<DeviceBoxInfoBean> box = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new DeviceBoxRepository().getDeviceBoxInfo(dn, cont));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        view = new ControlView(activity);
        view.data = new DataControl(box.getResult());
        PrintPresenter presenter = new PrintPresenter(view, view.data, new IotDevicesRepository2(), new DeviceUpdateTracker(), 0);
        presenter.applyDeviceStatus(box.getResult().getExtra().getNormalIotInfo());

        ConstraintLayout innerTab = new ConstraintLayout(activity);
        AppCompatTextView title = new AppCompatTextView(activity);
        title.setId(R.id.innerTabTitle);
        innerTab.addView(title);
        activity.setContentView(innerTab);
        page = new DeviceSpeedPage(activity, view.data, null, innerTab);
        page.setListener(presenter::updateDevices);
        view.page = page;
        page.show();
        return page.getContentView();
    }

    @Test
    public void showsThePrintersSpeedAndSendsANewOne() throws InterruptedException {
        View speed = open("speed-ann@example.com");
        EditText input = speed.findViewById(R.id.speedInput);
        View submit = speed.findViewById(R.id.submitButton);
        assertEquals(List.of(DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT_SUCCESS), view.states);
        assertEquals("120", input.getText().toString());
        assertFalse(submit.isEnabled());  // nothing to send yet

        input.setText("150");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertFalse(input.isEnabled());  // locked while the printer answers
        Session.await(() -> api.deviceProperty(dn, "gcodeCmd") != null);
        assertEquals("M220 S150", api.deviceProperty(dn, "gcodeCmd").getAsString());
    }

    @Test
    public void aSpeedForAnOffLinePrinterFailsAndThePageUnlocks() throws InterruptedException {
        View speed = open("speed-ben@example.com");
        EditText input = speed.findViewById(R.id.speedInput);
        View submit = speed.findViewById(R.id.submitButton);
        api.setDeviceActive(dn, false);
        input.setText("150");
        submit.performClick();
        // The presenter's IoT call finds the printer off line: the update is reported failed, the page takes input again
        // and the status turns off line.
        Session.await(() -> !view.failed.isEmpty() && view.states.contains(DeviceMainPageTypeEnum.STATUS_DEVICE_OFFLINE));
        assertEquals("gcodeCmd", view.failed.get(0).getKeyName());
        assertTrue(input.isEnabled());
        assertNull(api.deviceProperty(dn, "gcodeCmd"));
    }
}
