package com.rentetia.location.module.areacode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.libuser.common.LoginConstant;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.location.R;
import com.rentetia.moduleuser.module.info.UserInfoActivity;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import standin.ApiStandIn;
import standin.Session;
import unnamed.ResultCallback2;
import unnamed.UserInfoHelper;

/**
 * The profile's region entry (/user/edit) opens the region picker (/location/area), one page a level from the
 * region data; the city picked and saved there comes back through each level to the profile, which saves the region.
 * A refused location permission is told in the list's first row, and the locate button is offered again.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaListFragmentTest {
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theRegionPickedFromTheProfileIsSaved() {
        api.seedUser("region-ines@example.com", "pw123456");
        Session.login("region-ines@example.com", "pw123456");
        AtomicBoolean loaded = new AtomicBoolean();
        UserInfoHelper.INSTANCE.refreshUserInfo(new ResultCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean stored) {
                loaded.set(true);
            }
        }, LoginConstant.INSTANCE.getLoginTokenInfo().getUserId(), RequestState.FORCE);
        Session.await(loaded::get);
        // Locating is allowed; with no map SDK in this build nothing is located, and the list is picked by hand.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);

        DRouter.init(app);
        DRouter.build("/user/edit").start(app);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        profile.findViewById(com.rentetia.moduleuser.R.id.areaLayout).performClick();

        CommonActivity countries = openPicker(profile);
        pick(countries, "United States");
        CommonActivity states = openPicker(countries);
        pick(states, "California");
        CommonActivity cities = openPicker(states);
        pick(cities, "San Francisco");
        cities.findViewById(R.id.rightBtnTv).performClick();
        assertTrue(cities.isFinishing());

        // The picked levels travel back down the chain of pickers, each closing behind it.
        handBack(states, cities);
        assertTrue(states.isFinishing());
        handBack(countries, states);
        assertTrue(countries.isFinishing());
        handBack(profile, countries);

        assertEquals("United States California San Francisco",
                ((TextView) profile.findViewById(com.rentetia.moduleuser.R.id.areaTv)).getText().toString());
        Session.await(() -> "San Francisco".equals(
                LoginConstant.INSTANCE.getUserInfo().getProfileUserInfo().getRegion().getCity()));
        List<JsonObject> edits = api.calls("api/cxy/v2/user/editInfo");
        JsonObject region = edits.get(edits.size() - 1).getAsJsonObject("region");
        assertEquals("United States", region.get("country").getAsString());
        assertEquals("California", region.get("province").getAsString());
    }

    @Test
    public void aRefusedLocationPermissionIsToldInTheFirstRowAndLocatingIsOfferedAgain() {
        DRouter.init(app);
        CommonActivity.startFromContext(app, "Region", "/location/area", null, -1, false, null, false);
        CommonActivity countries = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AreaListFragment page = (AreaListFragment) countries.getCurrentFragment();
        ImageView locate = countries.findViewById(R.id.locateIv);
        assertEquals(countries.getString(R.string.text_positioning_in), firstRowText(countries));
        assertFalse(locate.isEnabled());

        // The system's answer to the page's request: refused, and not for good.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        page.onRequestPermissionsResult(31, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals(countries.getString(R.string.text_location_fail), firstRowText(countries));
        assertTrue(locate.isEnabled());
        assertFalse(countries.isFinishing());
    }

    /** The text of the list's first row (the located address, or the locating state). */
    private String firstRowText(CommonActivity picker) {
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.getChildAt(0).findViewById(R.id.areaNameTv)).getText().toString();
    }

    /** The picker the page opened for its result, started as the system would. */
    private CommonActivity openPicker(Activity from) {
        Intent started = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
        CommonActivity picker = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** Taps the list's row that shows [name], once the level's areas are listed. */
    private void pick(CommonActivity picker, String name) {
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        View[] row = new View[1];
        Session.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.areaNameTv);
                if (text != null && name.contentEquals(text.getText())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.areaCodeLayout).performClick();
    }

    /** The closed picker's result reaches the page that opened it (the last page opened is the first handed back). */
    private void handBack(Activity to, Activity picker) {
        ShadowActivity closed = shadowOf(picker);
        ShadowActivity.IntentForResult asked = shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).callOnActivityResult(asked.requestCode, closed.getResultCode(), closed.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
