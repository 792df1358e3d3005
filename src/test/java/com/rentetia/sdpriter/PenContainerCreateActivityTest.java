package com.rentetia.sdpriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.rentetia.jni.ModelExtruder;
import com.rentetia.sdprinter.R;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import standin.ApiStandIn;
import standin.Session;

/**
 * The pen-holder generator (/pencontainer/create) builds a tube for five pens first; picking the polygon shape
 * shows the pen count, and + raises it to six, each choice handed to the native generator as its shape and pen count.
 * Next, then Create, opens the save page and has the generator export the model into a new folder in the app's files.
 * After Next the Image tab lists the textures the server offers; tapped again it hides its panel but keeps the tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class PenContainerCreateActivityTest {
    // the next step's text tab loads its fonts from the API
    private final ApiStandIn api = Session.startApi();

    /** Records the shape and pen count the page hands the native generator (whose library is not here). */
    @Implements(ModelExtruder.class)
    public static class Generator {
        static final List<String> baseModels = new ArrayList<>();

        @Implementation
        protected void generateBaseModel(int shape, int count) {
            baseModels.add(shape + "/" + count);
        }
    }

    private PenContainerCreateActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/pencontainer/create").putExtra("toolsId", "pen-1").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PenContainerCreateActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PenContainerCreateActivity.class, started).setup().get();
    }

    @Test
    @Config(shadows = Generator.class)
    public void theChosenShapeAndPenCountGoToTheGenerator() {
        Generator.baseModels.clear();
        PenContainerCreateActivity page = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("0/5"), Generator.baseModels);

        RecyclerView shapes = page.findViewById(R.id.mPcRvShape);
        TextView count = page.findViewById(R.id.mPcTvCount);
        assertEquals("Polygon", ((TextView) shapes.getChildAt(3).findViewById(R.id.m_pc_tv_name)).getText().toString());
        shapes.getChildAt(3).performClick();
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.m_pc_cl_addview).getVisibility());
        page.findViewById(R.id.m_pc_iv_add).performClick();
        assertEquals("6", count.getText().toString());
        assertEquals(List.of("0/5", "3/5", "3/6"), Generator.baseModels);
    }

    @Test
    public void createOpensTheSavePageAndExportsTheModelIntoANewFolder() {
        PenContainerCreateActivity page = open();
        page.findViewById(R.id.tvNextStep).performClick();
        Session.await(() -> page.getString(com.rentetia.ui.R.string.m_group_text_create)
                .contentEquals(((TextView) page.findViewById(R.id.tvNextStep)).getText()));
        // the button takes one tap in 600 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
        try {
            Thread.sleep(650);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        page.findViewById(R.id.tvNextStep).performClick();
        // the save page is added, and the holder (the generator's stand-in writes it) to a new folder
        Session.await(() -> page.getSupportFragmentManager().findFragmentByTag("edit") != null && exported(page) != null);
        // over the whole page, not inside the step's panel
        assertEquals(((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0),
                page.getSupportFragmentManager().findFragmentByTag("edit").requireView().getParent());
        File dir = exported(page).getParentFile();
        assertEquals(page.getFilesDir(), dir.getParentFile());
        assertTrue(dir.getName().startsWith("parkSign_"));
    }

    @Test
    public void theImageTabListsTheServedTexturesAndTappedAgainKeepsTheTabs() {
        api.seedToolTemplate(6, 2, null, "Wood grain");
        api.seedToolTemplate(6, 2, null, "Marble");
        PenContainerCreateActivity page = open();
        page.findViewById(R.id.tvNextStep).performClick();
        RecyclerView textures = page.findViewById(R.id.contentLayout).findViewById(R.id.recyclerView);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return textures.getChildCount() == 2;
        });
        ViewGroup tabs = page.findViewById(R.id.bottomNavView);
        View sheet = page.findViewById(R.id.bottomSheetLayout);
        int tabsTop = top(tabs), sheetTop = top(sheet);
        // the open tab tapped again hides its panel, not the tabs; tapped once more the panel comes back where it was
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(tabsTop, top(tabs));
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(sheetTop, top(sheet));
        assertEquals(tabsTop, top(tabs));
    }

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /** The STL exported into a folder of the app's files, if one is there yet. */
    private static File exported(PenContainerCreateActivity page) {
        shadowOf(Looper.getMainLooper()).idle();
        for (File dir : page.getFilesDir().listFiles())
            if (dir.isDirectory() && dir.listFiles().length > 0 && dir.listFiles()[0].getName().endsWith(".stl")) return dir.listFiles()[0];
        return null;
    }

    @Test
    public void theToolLinkOpensThePenHolder() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // as the tools hub hands a tool of link type 76 on: its id as {"id": ...}
        unnamed.JumpRouter.INSTANCE.jumpByUrl(app, 76, "{\"id\":\"pen-1\"}", -1, false, "2");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PenContainerCreateActivity.class.getName(), started.getComponent().getClassName());
    }
}
