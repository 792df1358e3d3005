package com.rentetia.moduledevices.module.lcd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.moduledevices.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/**
 * J41: the resin printer page ("/devices/lcdprint"), opened for a printing LCD printer's name as the Print tab opens
 * it, shows the print; pause reaches the printer through LcdPrintPresenter and the page offers to resume.
 */
@RunWith(RobolectricTestRunner.class)
public class LCDDetailFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void showsThePrintAndPauseReachesThePrinter() {
        long id = api.seedUser("resin-ann@example.com", "pw123456");
        Session.login("resin-ann@example.com", "pw123456");
        JsonObject printing = new JsonObject();
        printing.addProperty("state", 1);
        String dn = api.seedDevice(id, "Halot One", 4, printing);
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        Bundle bundle = new Bundle();
        bundle.putString("dn", dn);
        DRouter.build("/common/activity").putExtra("arouter_path", "/devices/lcdprint").putExtra("bundle", bundle).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        Session.await(() -> page.getSupportFragmentManager().findFragmentByTag("/devices/lcdprint") instanceof LCDDetailFragment);

        TextView status = page.findViewById(R.id.deviceStatusTv);
        TextView pause = page.findViewById(R.id.printPauseTv);
        Session.await(() -> "Printing".contentEquals(status.getText()) && "Pause printing".contentEquals(pause.getText()));
        pause.performClick();
        Session.await(() -> api.deviceProperty(dn, "pause") != null);
        assertEquals(1, api.deviceProperty(dn, "pause").getAsInt());
        Session.await(() -> "Resume printing".contentEquals(pause.getText()));
    }
}
