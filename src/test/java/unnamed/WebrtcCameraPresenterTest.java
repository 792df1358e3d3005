package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.libuser.common.LoginConstant;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import com.rentetia.moduledevices.model.bean.DeviceGroupParamsBean;
import com.rentetia.moduledevices.module.boxlist.BoxListDataController;
import com.rentetia.moduledevices.module.group.window.DeviceSortBy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.ApiStandIn;
import standin.Session;
import standin.SignalStandIn;

/**
 * The camera of a printer's control page (opened from the printer list), through the page's WebrtcCameraPresenter
 * and the app's WebRtcClient, to the printer (live stream over RPC) and the signalling service (WebSocket, which the
 * app dials at its API host in the dev-host setting). On this host the call stops at the peer connection: WebRTC's
 * native factory is absent (org.webrtc is instrumented, its natives answer null), so no offer is made. The page's video
 * area is 16:9 of its width.
 */
@RunWith(RobolectricTestRunner.class)
public class WebrtcCameraPresenterTest {
    private final ApiStandIn api = Session.startApi();
    private final SignalStandIn signal = SignalStandIn.start(api);

    @Test
    public void theCameraOpensThePrintersStreamAndJoinsItsRoomAsTheUser() {
        DeviceBoxInfoBean box = printerWithCamera("cam-ann@example.com");
        CommonActivity page = openControlPage(box);
        tapCamera(page);

        Session.await(() -> !signal.messages(box.getDeviceName()).isEmpty());
        JsonObject join = signal.messages(box.getDeviceName()).get(0);
        assertEquals("join", join.get("action").getAsString());
        assertEquals(LoginConstant.INSTANCE.getLoginTokenInfo().getToken(), join.getAsJsonObject("token").get("cxyToken").getAsString());
        assertTrue(signal.paths().get(0).endsWith("/signal/pull/" + box.getDeviceName() + "/" + DeviceInfo.getRandomKey()));
        // the room's printer is online (the stream was opened); here no peer connection can be made, the panel says so
        // and the stream is closed: the close may already have been sent by the time the join is seen
        TextView message = page.findViewById(R.id.messageText);
        String failed = page.getString(R.string.m_devices_webrtc_open_failed_2, "-777");
        Session.await(() -> failed.contentEquals(message.getText()));
        View area = page.findViewById(R.id.playerContainer);  // the video area the panel sizes its video from: 16:9
        assertTrue(area.getWidth() > 0 && Math.abs(area.getWidth() * 9 / 16f - area.getHeight()) <= 1);
        Session.await(() -> liveStreamRequests(box).equals(List.of(1, 0)));
        assertEquals(1, signal.messages(box.getDeviceName()).size());
    }

    @Test
    public void aCameraOpenedAgainAfterItsPageClosedJoinsItsRoomAgain() {
        DeviceBoxInfoBean box = printerWithCamera("cam-cy@example.com");
        CommonActivity page = openControlPage(box);
        tapCamera(page);
        Session.await(() -> signal.messages(box.getDeviceName()).size() == 1);
        controlPage.pause().stop().destroy();  // leaving the page closes the camera and its signalling

        tapCamera(openControlPage(box));
        Session.await(() -> signal.messages(box.getDeviceName()).size() == 2);
        assertEquals("join", signal.messages(box.getDeviceName()).get(1).get("action").getAsString());
    }

    @Test
    public void aPrinterThatCannotOpenItsStreamShowsTheFailureAndJoinsNoRoom() {
        DeviceBoxInfoBean box = printerWithCamera("cam-bob@example.com");
        CommonActivity page = openControlPage(box);
        api.setDeviceActive(box.getDeviceName(), false);
        tapCamera(page);

        TextView message = page.findViewById(R.id.messageText);
        String failed = page.getString(com.rentetia.baselibrary.R.string.error_text_not_connect) + " (err:9999)";
        Session.await(() -> failed.contentEquals(message.getText()));
        assertEquals(View.GONE, page.findViewById(R.id.progressIv).getVisibility());
        assertTrue(signal.paths().isEmpty());
    }

    /** A signed-in user's printer with a camera, loaded by the printer list as the list page loads it. */
    private DeviceBoxInfoBean printerWithCamera(String email) {
        long id = api.seedUser(email, "pw123456");
        Session.login(email, "pw123456");
        JsonObject props = new JsonObject();
        props.addProperty("video", 1);
        String dn = api.seedDevice(id, "K1 Max", 9, props);
        // the signalling service is dialled at the API host while the dev-host setting is on
        ApiUrlConfig.INSTANCE.setAppBaseUrl(signal.baseUrl());
        ApiUrlConfig.INSTANCE.setHostInDev(true);
        BoxListDataController list = BoxListDataController.getInstance();
        BoxListDataController.DeviceListPageType workbench = BoxListDataController.DeviceListPageType.WORKBENCH;
        list.loadPage(workbench, 1, "", new DeviceGroupParamsBean(workbench, "", "", "", "", ""), DeviceSortBy.STATUS);
        Session.await(() -> list.getDevices().stream().anyMatch(b -> b.getDeviceName().equals(dn)));
        return list.getDevices().stream().filter(b -> b.getDeviceName().equals(dn)).findFirst().get();
    }

    private ActivityController<CommonActivity> controlPage;

    /** The printer's control page, opened by the list's opener; waits until its camera switch is usable. */
    private CommonActivity openControlPage(DeviceBoxInfoBean box) {
        FragmentActivity listPage = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment host = new Fragment();
        listPage.getSupportFragmentManager().beginTransaction().add(host, "list").commitNow();
        BoxListDataController.getInstance().openBoxDetail(host, box, 1);
        controlPage = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        CommonActivity page = controlPage.get();
        View cameraSwitch = page.findViewById(R.id.cameraSwitchIv);
        Session.await(() -> Integer.valueOf(0).equals(cameraSwitch.getTag(com.rentetia.baselibrary.R.id.tag_view_state)));
        return page;
    }

    private static void tapCamera(CommonActivity page) {
        page.findViewById(R.id.cameraSwitchIv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The livestream values the printer was sent over RPC, in order. */
    private List<Integer> liveStreamRequests(DeviceBoxInfoBean box) {
        List<Integer> out = new ArrayList<>();
        for (String way : new String[]{"twoway", "oneway"})
            for (JsonObject rpc : api.calls("api/rest/iotrouter/rpc/" + way + "/" + box.getTbId()))
                if (rpc.getAsJsonObject("params").has("livestream")) out.add(rpc.getAsJsonObject("params").get("livestream").getAsInt());
        return out;
    }
}
