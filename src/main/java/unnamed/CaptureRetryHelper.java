/*
 * Gives the capture retry count from the device's CaptureFailedRetryQuirk when one is found, and
 * zero otherwise.
 */
package unnamed;

import androidx.camera.core.internal.compat.quirk.CaptureFailedRetryQuirk;

public class CaptureRetryHelper {
  public final CaptureFailedRetryQuirk captureQuirk =
      DeviceQuirkLookup.get(CaptureFailedRetryQuirk.class);

  public int getRetryCount() {
    CaptureFailedRetryQuirk quirk = captureQuirk;
    if (quirk != null) {
      return quirk.d();
    }
    return 0;
  }
}
