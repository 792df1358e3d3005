package com.rentetia.moduledevices.module.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.moduledevices.model.bean.BoxShareCodeBean;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.Session;
import unnamed.DeviceBoxRepository;
import unnamed.ResultCallback2;

/** A share code handed to the share page (/device/devicebox/scan), as the scanner hands a share link's code, shares the printer with the user; the owner's own code is told so. */
@RunWith(RobolectricTestRunner.class)
public class BoxScanFragmentTest {
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSecondAccountJoinsASharedPrinterByItsCode() {
        long owner = api.seedUser("share-own@example.com", "pw");
        long friend = api.seedUser("share-pal@example.com", "pw");
        String dn = api.seedDevice(owner, "Workshop K1", 9, new JsonObject());
        // The owner's share code, as the device settings' share page asks for it.
        Session.login("share-own@example.com", "pw");
        AtomicReference<String> code = new AtomicReference<>();
        new DeviceBoxRepository().getBoxShareCode(api.deviceId(dn), new ResultCallback2<BoxShareCodeBean>() {
            @Override public void onSuccess(BoxShareCodeBean result) { code.set(result.getShareCode()); }
        });
        Session.await(() -> code.get() != null);

        Session.login("share-pal@example.com", "pw");
        join(code.get());
        assertEquals(List.of(1, 2), api.shareAuths(api.deviceId(dn), friend));
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    /** The owner handing in his own printer's code is told so (the answer's state 5 says what it means). */
    @Test
    public void theOwnersOwnCodeIsToldSo() {
        long owner = api.seedUser("share-self@example.com", "pw");
        String dn = api.seedDevice(owner, "Workshop K1", 9, new JsonObject());
        Session.login("share-self@example.com", "pw");
        AtomicReference<String> code = new AtomicReference<>();
        new DeviceBoxRepository().getBoxShareCode(api.deviceId(dn), new ResultCallback2<BoxShareCodeBean>() {
            @Override public void onSuccess(BoxShareCodeBean result) { code.set(result.getShareCode()); }
        });
        Session.await(() -> code.get() != null);
        join(code.get());
        assertEquals("This printer is already yours", ShadowToast.getTextOfLatestToast());
    }

    /** Hands the code to the share page (/device/devicebox/scan) as the scanner does, until the page closes. */
    private void join(String code) {
        DRouter.init(app);
        AppCompatActivity scanner = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        scanner.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putInt("pageFrom", 1);
        AtomicReference<Fragment> page = new AtomicReference<>();
        DRouter.build("/device/devicebox/scan").putExtras(bundle).start(scanner, result -> page.set(result.getFragment()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.get());
        scanner.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page.get(), "box").commitNow();
        Session.await(scanner::isFinishing);
    }
}
