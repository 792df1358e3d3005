/*
 * Checks the "become a designer" page for two model counts. The helper applyWith seeds a user with
 * the given number of models and signs in. It then forces a fresh load of the account info and
 * waits for it before routing to the page, builds the page and taps apply. With 12 models the page
 * starts a web page whose URL ends in "/modelers-in" and finishes. With 5 it shows a message
 * dialog instead.
 */
package com.rentetia.sdprinter.module.modeler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.didi.drouter.api.DRouter;
import com.rentetia.libuser.common.LoginConstant;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.sdprinter.R;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.MessageDialog2;
import unnamed.ResultCallback2;
import unnamed.UserInfoHelper;

/** "become a designer" (/user/becomeModeler) lets a user with 12 original models apply; fewer get a tip. */
@RunWith(RobolectricTestRunner.class)
public class BecomeModelerActivityTest {
    /**
     * JUnit builds a new instance per test method, so each test seeds into its own api.
     */
    private final ApiStandIn api = Session.startApi();

    /** A signed-in user with this many models, their info loaded as the app does; taps "apply". */
    private BecomeModelerActivity applyWith(String email, int models) {
        long me = api.seedUser(email, "pw123456");
        // The models are named "Bracket 0" to "Bracket n-1"; only their count matters here.
        for (int i = 0; i < models; i++) api.seedModel(me, "Bracket " + i, "an original model");
        Session.login(email, "pw123456");
        // AtomicBoolean lets the callback set the flag and the await lambda read it, since a plain
        // local could not be changed from inside them.
        AtomicBoolean loaded = new AtomicBoolean();
        // RequestState.FORCE asks for a fresh load instead of stored info, and the load finishes
        // before the page opens.
        UserInfoHelper.INSTANCE.refreshUserInfo(new ResultCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean stored) {
                loaded.set(true);
            }

            @Override
            public void onError(int code, String msg, Throwable t) {
                // A failed load throws with the code and message, so the cause shows in the
                // failure.
                throw new AssertionError("account info: " + code + " " + msg);
            }
        }, LoginConstant.INSTANCE.getLoginTokenInfo().getUserId(), RequestState.FORCE);
        // Blocks until onSuccess has set the flag.
        Session.await(loaded::get);

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/user/becomeModeler").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BecomeModelerActivity.class.getName(), started.getComponent().getClassName());
        BecomeModelerActivity page = Robolectric.buildActivity(BecomeModelerActivity.class, started).setup().get();
        // The page is returned right after the tap, with no looper idling, so each test checks
        // what the tap did at once.
        page.findViewById(R.id.tv_apply).performClick();
        return page;
    }

    @Test
    public void twelveOriginalModelsOpenTheApplicationPage() {
        BecomeModelerActivity page = applyWith("modeler-ada@example.com", 12);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertTrue(web.getStringExtra("key_web_url").endsWith("/modelers-in"));
        // The page finishes itself after starting the web page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void fewerModelsTellHowManyAreStillNeeded() {
        BecomeModelerActivity page = applyWith("modeler-bo@example.com", 5);
        MessageDialog2 tip = (MessageDialog2) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // The tip is formatted with the user's 5 models and the 7 still needed (12 − 5 = 7).
        assertEquals(page.getString(R.string.u_model_upload_limit_tip, "5", "7"), tip.getBinding().messageView.getText().toString());
    }
}
