/*
 * Checks that the location plugin, once added to a Flutter engine attached to an activity, answers
 * a startLocation call on the cx_location channel and later sends a location call back with the
 * GPS fix and its geocoded address. The permission, GPS provider, a simulated fix and a fixed
 * geocoder address are all set before the engine is built, so the plugin meets them on its first
 * lookup.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import standin.Session;

/** The cx_location plugin answers Flutter's startLocation and sends the position with its address back to Dart. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationPluginTest.AddressBook.class)
public class LocationPluginTest {

    /** The system geocoder: every point lies at the one address set. */
    @Implements(Geocoder.class)
    public static class AddressBook {
        /**
         * Static, so it is set directly by the test; it stays null until assigned.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // With no address set, geocoding finds nothing for any point.
            return address == null ? List.of() : List.of(address);
        }
    }

    @Test
    public void startLocationSendsTheAddressedPositionToFlutter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        here.setTime(System.currentTimeMillis());
        // The shadowed LocationManager reports this fix at 22.54, 114.06, stamped with the current
        // time.
        shadowOf(manager).simulateLocation(here);
        Address address = new Address(Locale.US);
        address.setCountryName("China");
        address.setAdminArea("Guangdong");
        address.setLocality("Shenzhen");
        address.setSubLocality("Futian");
        address.setFeatureName("Civic Center");
        // Every coordinate the plugin geocodes resolves to this one address.
        AddressBook.address = address;

        // The engine's plugins, as Flutter's plugin registrant adds them, on the page hosting Flutter.
        FlutterEngine engine = new FlutterEngine(app);
        engine.getPlugins().add(new LocationPlugin());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        engine.getPlugins().attachToActivity(host);
        MethodChannel channel = engine.getDartExecutor().getMethodChannel("cx_location");

        List<Object> replies = new ArrayList<>();
        // invokeHandler runs the plugin's handler as if Dart had called it; each outcome adds one
        // entry, so success, error and a missing handler can be told apart.
        channel.invokeHandler("startLocation", null, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                replies.add("error " + code);
            }

            @Override
            public void notImplemented() {
                replies.add("notImplemented");
            }
        });
        // Exactly one reply, true, comes back at once; the position arrives later as a separate
        // call.
        assertEquals(List.of(true), replies);

        // The plugin's location call travels toward Dart, and its argument is a JSON string.
        Session.await(() -> channel.getSentCalls().stream().anyMatch(c -> c.method.equals("location")));
        MethodCall sent = channel.getSentCalls().stream().filter(c -> c.method.equals("location")).findFirst().get();
        JSONObject location = new JSONObject((String) sent.arguments);
        assertEquals(22.54, location.getDouble("lat"), 1e-9);
        assertEquals(114.06, location.getDouble("lng"), 1e-9);
        assertEquals("China", location.getString("country"));
        // The address fields map as admin area to province, locality to city, sub-locality to
        // district and feature name to poiName.
        assertEquals("Guangdong", location.getString("province"));
        assertEquals("Shenzhen", location.getString("city"));
        assertEquals("Futian", location.getString("district"));
        assertEquals("Civic Center", location.getString("poiName"));
    }
}
