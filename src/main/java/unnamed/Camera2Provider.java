/*
 * Creates camera queries backed by the system CameraManager, fetched once at construction; each
 * openCamera call returns a new CameraSessionQuery for the requested id.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

public class Camera2Provider implements CameraQueryFactory {
    public final CameraManager cameraManager;
    public Camera2Provider(Context context) {
        cameraManager = context.getSystemService(CameraManager.class);
    }

    @Override
    public CameraQuery openCamera(String requestedCameraId) throws CameraAccessException {
        return new CameraSessionQuery(cameraManager, requestedCameraId);
    }
}
