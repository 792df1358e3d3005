/*
 * Computes the distance between two LatLng points treated as positions on a sphere, and returns 0
 * when either point is missing.
 */
package unnamed;

import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.model.LatLng;

public class GeoUtils {
    public GeoUtils() {
    }

    public static float distanceBetween(LatLng from, LatLng to) {
        if (from != null && to != null) {
            // The factor is pi/180, which turns degrees into radians.
            double fromLongitude = from.longitude * 0.01745329251994329;
            double fromLatitude = from.latitude * 0.01745329251994329;
            double toLongitude = to.longitude * 0.01745329251994329;
            double toLatitude = to.latitude * 0.01745329251994329;
            double sinFromLongitude = Math.sin(fromLongitude);
            double sinFromLatitude = Math.sin(fromLatitude);
            double cosFromLongitude = Math.cos(fromLongitude);
            double cosFromLatitude = Math.cos(fromLatitude);
            double sinToLongitude = Math.sin(toLongitude);
            double sinToLatitude = Math.sin(toLatitude);
            double cosToLongitude = Math.cos(toLongitude);
            double cosToLatitude = Math.cos(toLatitude);
            // Points on the unit sphere; the chord between them gives the great-circle distance.
            double[] fromPoint = {cosFromLongitude * cosFromLatitude, cosFromLatitude * sinFromLongitude, sinFromLatitude};
            double[] toPoint = {cosToLongitude * cosToLatitude, cosToLatitude * sinToLongitude, sinToLatitude};
            double fromX = fromPoint[0];
            double toX = toPoint[0];
            double fromY = fromPoint[1];
            double toY = toPoint[1];
            double fromZ = fromPoint[2];
            double toZ = toPoint[2];
            // The chord between two unit vectors is 2·sin(θ/2) for central angle θ, so
            // asin(chord/2) equals θ/2, and the constant scales that to a distance. Identical
            // points give 0.
            return (float) (Math.asin(Math.sqrt((fromX - toX) * (fromX - toX) + (fromY - toY) * (fromY - toY) + (fromZ - toZ) * (fromZ - toZ))
                    / 2.0) * 1.27420015798544E07);
        }
        // When either point is null, the AMapException is thrown and caught right here, so callers
        // never see it. They get a printed stack trace and 0.0F, the same value that two identical
        // points produce.
        try {
            throw new AMapException("非法坐标值");
        } catch (AMapException e) {
            e.printStackTrace();
            return 0.0F;
        }
    }
}
