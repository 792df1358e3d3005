package unnamed;

import android.location.Location;

public class AmapLocationListener implements LocationFeed.Listener {

    public LocationDelegate locationSink;
    public Location lastLocation;


    public AmapLocationListener(LocationDelegate sink) {
        locationSink = sink;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored even when the sink is not listening, so the latest fix is always kept.
        lastLocation = location;
        try{

            // Any throwable from the sink is reported and swallowed, never passed to the caller.
            if (locationSink.isListening()) {
                locationSink.dispatchLocation(location);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "AMapOnLocationChangedListener", "onLocationChanged");
        }
    }

}
