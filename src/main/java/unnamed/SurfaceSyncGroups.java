/*
 * Creates a new android.window.SurfaceSyncGroup with the given name on every call.
 */
package unnamed;

import android.window.SurfaceSyncGroup;

public final class SurfaceSyncGroups {
    public static SurfaceSyncGroup createSyncGroup(String name) {
        return new SurfaceSyncGroup(name);
    }
}
