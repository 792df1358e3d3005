/*
 * Immutable record of one opened camera: the Camera object with its numeric id, facing and
 * orientation, exposed both as public final fields and through getters.
 */
package unnamed;

import android.hardware.Camera;

import com.rentetia.zxing.camera.open.CameraFacing;

public final class CameraHandle {

    public final Camera camera;

    public final int cameraId;

    public final int orientation;

    public final CameraFacing facing;

    public CameraHandle(int cameraId, Camera camera, CameraFacing facing, int orientation) {
        this.cameraId = cameraId;
        this.camera = camera;
        this.facing = facing;
        this.orientation = orientation;
    }

    public Camera getCamera() {
        return this.camera;
    }

    public CameraFacing getFacing() {
        return this.facing;
    }

    public int getOrientation() {
        return this.orientation;
    }

    @Override
    public String toString() {
        // For id 0 and orientation 90 this gives "Camera #0 : " followed by the facing's text, a
        // comma and 90.
        return "Camera #" + this.cameraId + " : " + this.facing + ',' + this.orientation;
    }
}
