/*
 * Opens the place search page from its /location/search route, with the maps_base_url preference
 * pointed at a local places server seeded with three places. The test types a keyword, submits it
 * with the search editor action and waits for two rows. Row names are read by laying out the
 * RecyclerView by hand, and tapping the no-location title then closes the page. The places server
 * is stopped after each test.
 */
package com.rentetia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.rentetia.libutils.SharePreferenceUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.PlacesStandIn;
import standin.Session;

/**
 * The place search page (/location/search), as the group-creation page opens it: a keyword search through the
 * Places web service (its stand-in behind, the maps_base_url preference pointing at it) lists the matching places;
 * "no location" closes the page with an OK and no place for its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLocationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PlacesStandIn places = new PlacesStandIn();

    @After
    public void stop() {
        // Stops the places server after each test, whether it passed or failed.
        places.stop();
    }

    @Test
    public void aKeywordSearchListsTheMatchingPlaces() {
        Session.startApi();
        // Written before the page opens, so its searches go to places.baseUrl(). The key, default
        // and file name are passed as they stand.
        new SharePreferenceUtils<>(app, "maps_base_url", "", "cxsw3d").setValue(places.baseUrl());
        places.addPlace("Blue Bottle Coffee", 37.7764, -122.4231);
        places.addPlace("City Lights Books", 37.7976, -122.4066);
        // Two of the three names contain "coffee", so the search should list those two and not the
        // bookshop.
        places.addPlace("Sightglass Coffee", 37.7770, -122.4085);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);

        DRouter.init(app);
        DRouter.build("/location/search").start(app);
        SearchLocationActivity page = Robolectric.buildActivity(SearchLocationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        EditText keyword = page.findViewById(R.id.searchKeywordText);
        keyword.performClick();
        keyword.setText("coffee");
        // Sends IME_ACTION_SEARCH straight to the field, standing for the keyboard's search key.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search is answered asynchronously, so the row names are polled until two appear.
        Session.await(() -> rowNames(page).size() == 2);
        assertEquals(Arrays.asList("Blue Bottle Coffee", "Sightglass Coffee"), rowNames(page));

        page.findViewById(R.id.locationTitleTv).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // An OK result with no intent is how "no location" is handed to the caller.
        assertNull(shadowOf(page).getResultIntent());
    }

    /** The place names the list shows. */
    private static List<String> rowNames(SearchLocationActivity page) {
        // Measured and laid out exactly at 1080 by 4000 so the rows are bound as children.
        // Children without locationNameTv are skipped.
        RecyclerView list = page.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.locationNameTv);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }
}
