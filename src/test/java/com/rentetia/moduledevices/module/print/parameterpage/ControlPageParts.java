package com.rentetia.moduledevices.module.print.parameterpage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import org.robolectric.Robolectric;
import standin.ApiStandIn;
import standin.Session;
import unnamed.DataControl;
import unnamed.DeviceBoxRepository;
import unnamed.DeviceMainView;
import unnamed.DeviceUpdateStateChecker;
import unnamed.IotDevicesRepository2;
import unnamed.PrintPresenter;

/**
 * Test support for the two parts of the printer control page (DeviceMainFragment) that its
 * parameter pages need: the view of the app's PrintPresenter, which takes the status and hands update results on,
 * and the parameter sheet's inner tab that the pages show in.
 */
final class ControlPageParts implements DeviceMainView {
    final Context context;
    final String deviceName;
    final DataControl data;
    final PrintPresenter presenter;
    final ConstraintLayout innerTab;
    final List<DeviceMainPageTypeEnum> states = new CopyOnWriteArrayList<>();
    final List<DevicesUpdateBean> failed = new CopyOnWriteArrayList<>();
    /** Where update results go, as the control page passes them to the page that sent them. */
    BiConsumer<Boolean, DevicesUpdateBean> results = (ok, update) -> {};
    /** Where the page type goes on the main thread, as the control page lays itself out for it. */
    Consumer<DeviceMainPageTypeEnum> pages = type -> {};

    /** A K1 (high-speed, type 9) with the given IoT properties, loaded as the app loads it, its status through the presenter. */
    static ControlPageParts open(ApiStandIn api, String owner, JsonObject props) throws InterruptedException {
        long id = api.seedUser(owner, "pw123456");
        Session.login(owner, "pw123456");
        String dn = api.seedDevice(id, "K1 Max", 9, props);
        SimpleResponseBean<DeviceBoxInfoBean> box = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new DeviceBoxRepository().getDeviceBoxInfo(dn, cont));
        return new ControlPageParts(Robolectric.buildActivity(FragmentActivity.class).setup().get(), box.getResult());
    }

    private ControlPageParts(FragmentActivity activity, DeviceBoxInfoBean box) {
        context = activity;
        deviceName = box.getDeviceName();
        data = new DataControl(box);
        presenter = new PrintPresenter(this, data, new IotDevicesRepository2(), new DeviceUpdateStateChecker(), 0);
        presenter.applyDeviceStatus(box.getExtra().getNormalIotInfo());
        innerTab = new ConstraintLayout(activity);
        AppCompatTextView title = new AppCompatTextView(activity);
        title.setId(R.id.innerTabTitle);
        innerTab.addView(title);
        activity.setContentView(innerTab);
    }

    @Override public Context getViewContext() { return context; }
    @Override public void start() {}
    @Override public void setMainPageType(DeviceMainPageTypeEnum type) {
        states.add(type);
        new Handler(Looper.getMainLooper()).post(() -> pages.accept(type));
    }

    /** Reads the printer again, as the app loads it, and hands its status to the presenter. */
    void reload() throws InterruptedException {
        SimpleResponseBean<DeviceBoxInfoBean> box = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new DeviceBoxRepository().getDeviceBoxInfo(deviceName, cont));
        presenter.applyDeviceStatus(box.getResult().getExtra().getNormalIotInfo());
    }
    /** The presenter reports from its network threads; the page takes the result on the main thread, as views do. */
    @Override public void onUpdateResult(boolean isSuccess, DevicesUpdateBean updateBean) {
        new Handler(Looper.getMainLooper()).post(() -> {
            results.accept(isSuccess, updateBean);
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
