package com.rentetia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import com.didi.drouter.api.DRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J04: a link or push tap opens the /main/pull relay through the app's route table; it hands on to the home screen and closes. */
@RunWith(RobolectricTestRunner.class)
public class OuterPullActivityTest {

    private OuterPullActivity openPull(Bundle extras) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/main/pull").putExtras(extras).start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OuterPullActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(OuterPullActivity.class, started).setup().get();
    }

    @Test
    public void validAndInvalidPayloadsBothCloseTheRelay() {
        Bundle valid = new Bundle();
        valid.putString("linkType", "3");
        valid.putString("msgId", "m1");
        OuterPullActivity relay = openPull(valid);
        assertTrue(relay.isFinishing());
        // the payload goes on to the home screen
        assertEquals("com.rentetia.sdprinter.module.home.MainHomeActivity", shadowOf(relay).getNextStartedActivity().getComponent().getClassName());

        Bundle invalid = new Bundle();
        invalid.putString("msgType", "system");
        assertTrue(openPull(invalid).isFinishing());
    }
}
