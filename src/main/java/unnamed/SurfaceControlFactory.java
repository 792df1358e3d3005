/*
 * Returns a new SurfaceControl.Builder, with nothing set, on each call.
 */
package unnamed;

import android.view.SurfaceControl;

public final class SurfaceControlFactory {
    public static SurfaceControl.Builder create() {
        return new SurfaceControl.Builder();
    }
}
