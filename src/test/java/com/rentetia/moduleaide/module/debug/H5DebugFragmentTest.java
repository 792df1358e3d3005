/*
 * Walks from debug settings to the H5 page, types a relative path and presses Done. It checks that
 * the started web page's key_web_url is the API base URL joined to the path with a slash. It then
 * tears down the H5 page and reopens it from the same intent to check the URL is listed. open
 * returns the ActivityController rather than the activity so the first H5 page can be driven
 * through pause, stop and destroy. row finds a list row by title.
 */
package com.rentetia.moduleaide.module.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.moduleaide.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.Session;
import unnamed.ApiUrlConfig;

/** The debug page's "H5 链接调试" row: a typed path opens as a web page under the API host and is listed again on the next visit. */
@RunWith(RobolectricTestRunner.class)
public class H5DebugFragmentTest {
    @Test
    public void aTypedPathOpensUnderTheApiHostAndIsKeptForTheNextVisit() throws Exception {
        Session.startApi();
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        CommonActivity.startFromContext(app, "调试", DebugSettingFragment.class, null, -1, false, null, false);
        CommonActivity settings = open(shadowOf(app).getNextStartedActivity()).get();
        // row returns null when no title matches, so a missing row ends in a NullPointerException
        // here.
        row(settings.getWindow().getDecorView(), "H5 链接调试").performClick();
        // Kept so the same H5 page can be opened a second time later.
        Intent h5Intent = shadowOf(app).getNextStartedActivity();
        ActivityController<CommonActivity> h5 = open(h5Intent);

        EditText url = h5.get().findViewById(R.id.etUrl);
        url.setText("page/a.html");
        // Sends IME_ACTION_DONE to the field's editor action listener, as the keyboard's Done key
        // would.
        url.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();

        // For a base URL b, the typed page/a.html is expected to become b + "/page/a.html".
        String expected = ApiUrlConfig.INSTANCE.getAppBaseUrl() + "/page/a.html";
        assertEquals(expected, shadowOf(app).getNextStartedActivity().getStringExtra("key_web_url"));
        // Runs the full teardown so the second page has to load the list afresh.
        h5.pause().stop().destroy();
        Thread.sleep(300);  // the list is written off the main thread

        RecyclerView list = open(h5Intent).get().findViewById(R.id.rvUrlList);
        // Polls at most 50 times, 20 ms apart (about one second), draining the looper each round,
        // and stops as soon as the adapter has items.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // Measuring and laying out give the RecyclerView a size so it creates child views; without
        // this getChildAt(0) would find none.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(expected, ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
    }

    private static ActivityController<CommonActivity> open(Intent intent) {
        ActivityController<CommonActivity> controller = Robolectric.buildActivity(CommonActivity.class, intent);
        // setup takes the activity through create, start and resume, and the idle lets posted work
        // run before it is returned.
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static QMUICommonListItemView row(View v, String title) {
        if (v instanceof QMUICommonListItemView && title.contentEquals(((QMUICommonListItemView) v).getText())) {
            return (QMUICommonListItemView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                QMUICommonListItemView found = row(((ViewGroup) v).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }
}
