package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.SessionConfiguration;
import android.os.Build;

/**
 * Checks session configuration support through {@link CameraDevice.CameraDeviceSetup}.
 */
public class CameraSessionQuery implements SessionSupportChecker {

    public final CameraDevice.CameraDeviceSetup cameraSetup;

    public CameraSessionQuery(CameraManager cameraManager, String cameraId) throws CameraAccessException {
        cameraSetup = cameraManager.getCameraDeviceSetup(cameraId);
    }

    public static long getBuildDateMillis() {
        String miuiBuildString = System.getProperty("ro.build.date.utc");
        if (miuiBuildString != null) {
            try {
                return Long.parseLong(miuiBuildString) * 1000L;
            } catch (NumberFormatException e) {
                // Do nothing
            }
        }

        // Android keeps ro.* build properties out of the Java system properties, so on a device the
        // lookup above finds nothing; Build.TIME holds the same build date in milliseconds.
        return Build.TIME;
    }

    @Override
    public SessionSupportChecker.Result querySessionSupport(SessionConfiguration sessionConfig)
            throws CameraAccessException {
        boolean isSessionSupported = cameraSetup.isSessionConfigurationSupported(sessionConfig);
        return new SessionSupportChecker.Result(isSessionSupported ? 1 : 2,
                2, getBuildDateMillis());
    }
}
