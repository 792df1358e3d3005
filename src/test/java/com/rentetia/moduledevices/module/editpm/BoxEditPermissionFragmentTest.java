package com.rentetia.moduledevices.module.editpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import com.google.gson.Gson;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.BoxOwnerInfoBean;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;

/** The owner of a shared device grants a shared user print control; read stays with write, and the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class BoxEditPermissionFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void grantingPrintWriteIsSentAndKept() {
        long owner = api.seedUser("perm-olga@example.com", "pw");
        long bob = api.seedUser("perm-bob@example.com", "pw");
        String box = api.seedBox(owner, "CXPM00000000001", "Shared box", 1);
        api.seedShare(box, bob, 1, 2);  // read print, read camera
        Session.login("perm-olga@example.com", "pw");

        // The shared user as the owner's share list gives it, into the page hosted as the app hosts its pages.
        BoxOwnerInfoBean shared = new Gson().fromJson(
                "{\"userInfo\":{\"userId\":" + bob + ",\"nickName\":\"Bob\"},\"auths\":[1,2]}", BoxOwnerInfoBean.class);
        Bundle bundle = new Bundle();
        bundle.putString("boxId", box);
        bundle.putSerializable("boxOwner", shared);
        Application app = RuntimeEnvironment.getApplication();
        CommonActivity.startFromContext(app, "", BoxEditPermissionFragment.class, bundle, -1, false, null, false);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ViewGroup items = page.findViewById(R.id.permissionContainer);
        Session.await(() -> items.getChildCount() == 2);
        // One row under the other, not drawn over it.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        items.layout(0, 0, 1080, items.getMeasuredHeight());
        assertTrue(items.getChildAt(0).getHeight() > 0 && items.getChildAt(1).getTop() >= items.getChildAt(0).getBottom());

        items.getChildAt(1).findViewById(R.id.writePermissionCard).performClick();  // the printer item
        assertEquals(true, items.getChildAt(1).findViewById(R.id.writeSelectIv).isSelected());
        page.findViewById(R.id.actionTv).performClick();
        Session.await(page::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(List.of(1, 2, 3), api.shareAuths(box, bob));
    }
}
