/*
 * Builds a platform RouteDiscoveryPreference.Builder from the given route features and active-scan
 * flag, passing both through unchanged.
 */
package unnamed;

import android.media.RouteDiscoveryPreference;

import java.util.List;

/**
 * Helper for RouteDiscoveryPreference.Builder usage.
 */
public final class RouteDiscoveryHelper {
    public static RouteDiscoveryPreference.Builder createBuilder(
            List<String> routeFeatures, boolean activeScan) {
        return new RouteDiscoveryPreference.Builder(routeFeatures, activeScan);
    }
}
