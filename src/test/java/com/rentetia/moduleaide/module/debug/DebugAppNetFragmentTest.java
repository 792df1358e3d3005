/*
 * Opens the environment list inside CommonActivity the way the debug page does, types an address
 * into the last row and flips that row's switch. It then checks the stored API host, the cached
 * config version, the stored env type and whether the page finishes. typeCustomAddress builds the
 * page, stores it in page and returns the switch, so each test only chooses the address and reads
 * the outcome. find walks the whole view tree to reach rows by id.
 */
package com.rentetia.moduleaide.module.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.CompoundButton;
import com.didi.drouter.api.DRouter;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.moduleaide.R;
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
import unnamed.ApiUrlConfig;
import unnamed.AppConfigStore;

/**
 * The debug page's environment list (DebugAppNetFragment) switches the API host to an address typed in, and drops
 * the server configs cached from the old host.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugAppNetFragmentTest {
    /**
     * Started per test instance, so each test compares against its own baseUrl.
     */
    private final ApiStandIn api = Session.startApi();
    /**
     * Set by typeCustomAddress; the tests read isFinishing from it after the switch is flipped.
     */
    private CommonActivity page;

    /** Opens the environment list as the debug page's "环境地址" row does, and types into the "添加环境" row. */
    private CompoundButton typeCustomAddress(String url) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        CommonActivity.startFromContext(app, "环境配置", DebugAppNetFragment.class, null, -1, false, null, false);
        // startFromContext only asks for an activity, and Robolectric records the intent instead
        // of launching it, so the page is built here from that recorded intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<CommonActivity> controller = Robolectric.buildActivity(CommonActivity.class, started);
        page = controller.setup().get();
        // Drains the main looper so that rows posted after setup exist before the search.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> urls = find(page.getWindow().getDecorView(), R.id.envUrlText, new ArrayList<>());
        List<View> switches = find(page.getWindow().getDecorView(), R.id.envSwitch, new ArrayList<>());
        ((TextView) urls.get(urls.size() - 1)).setText(url);
        return (CompoundButton) switches.get(switches.size() - 1);
    }

    @Test
    public void aTypedAddressBecomesTheApiHostAndThePageRestarts() {
        // Points at the same server under another host name, so the new URL differs from the
        // current host and still answers.
        String other = api.baseUrl().replace("127.0.0.1", "localhost");
        // Stores a known non-negative version, so a later -1 shows that the cached config was
        // dropped.
        AppConfigStore.INSTANCE.saveConfigVersion(3);
        typeCustomAddress(other).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-1, AppConfigStore.INSTANCE.getConfigVersion());
        assertEquals(other, ApiUrlConfig.INSTANCE.getAppBaseUrl());
        // A new fragment instance reads the env type, so getting 10 shows the choice was stored
        // and not only held by the old instance.
        assertEquals(10, new DebugAppNetFragment().getEnvType());
        assertTrue(page.isFinishing());
    }

    @Test
    public void anAddressWithoutSchemeIsRefusedAndTheHostStays() {
        // The address has no scheme, so the switch should turn back off and the host and page
        // should stay as they were.
        CompoundButton custom = typeCustomAddress("127.0.0.1:8080");
        custom.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(custom.isChecked());
        assertEquals(api.baseUrl(), ApiUrlConfig.INSTANCE.getAppBaseUrl());
        assertFalse(page.isFinishing());
    }

    /**
     * Depth-first and pre-order, so every match is appended to out in layout order, which the
     * last-index picks above depend on.
     */
    private static List<View> find(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, out);
        return out;
    }
}
