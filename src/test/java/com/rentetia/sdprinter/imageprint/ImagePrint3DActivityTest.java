package com.rentetia.sdprinter.imageprint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.rentetia.sdprinter.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.JumpRouter;

/** J66: the photo relief (link 30, /tools/imageprint) lists the server's frames of its first category with their names. */
@RunWith(RobolectricTestRunner.class)
public class ImagePrint3DActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theFirstCategorysFramesAreListedByName() {
        String classic = api.seedToolClassify(2, 7, "Classic");
        api.seedToolTemplate(2, 7, classic, "Oak frame");
        api.seedToolTemplate(2, 7, classic, "Round frame");
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        JumpRouter.INSTANCE.jumpByUrl(app, 30, "{\"id\":\"relief\"}", -1, false, "2");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ImagePrint3DActivity.class.getName(), started.getComponent().getClassName());
        ImagePrint3DActivity page = Robolectric.buildActivity(ImagePrint3DActivity.class, started).setup().get();

        RecyclerView frames = page.findViewById(R.id.firstRecycler);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return frames.getChildCount() == 2;
        });
        assertEquals("Classic", ((TextView) page.findViewById(R.id.tipText)).getText().toString());
        assertEquals("Oak frame", ((TextView) frames.getChildAt(0).findViewById(R.id.titleTv)).getText().toString());
        assertEquals("Round frame", ((TextView) frames.getChildAt(1).findViewById(R.id.titleTv)).getText().toString());
    }
}
