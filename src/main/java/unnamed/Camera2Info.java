/*
 * Wraps the Camera2-specific view of a camera, optionally with a list of characteristic key and
 * value pairs. from() resolves a generic camera info handle to an instance of this class.
 * getCameraId() reads the id from whichever implementation is set.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Pair;

import java.util.List;

/**
 * Exposes the Camera2 parameters of a camera.
 *
 */
public final class Camera2Info {

    public Camera2InfoImpl mCamera2Impl;
    public AdaptedCameraInfo mCameraInfoImpl;

    public List<Pair<CameraCharacteristics.Key, Object>> mCharacteristicsPairs;

    public Camera2Info(Camera2InfoImpl camera2Impl) {
        mCamera2Impl = camera2Impl;
    }

    public Camera2Info(Camera2InfoImpl camera2Impl,
                       List<Pair<CameraCharacteristics.Key, Object>> characteristicsPairs) {
        mCamera2Impl = camera2Impl;
        mCharacteristicsPairs = characteristicsPairs;
    }

    /**
     * Returns the Camera2 info behind the given {@link CameraInfoHandle}.
     */
    public static Camera2Info from(CameraInfoHandle cameraInfo) {
        // An adapted info already holds its Camera2 view, so it is returned without unwrapping.
        if(cameraInfo instanceof AdaptedCameraInfo) {
            return ((AdaptedCameraInfo) cameraInfo).getCamera2Info();
        }

        // A handle that is neither adapted nor internal fails this cast with ClassCastException.
        InternalCameraInfo implementation = ((InternalCameraInfo) cameraInfo).getImplementation();
        Preconditions3.checkArgument(implementation instanceof Camera2InfoImpl,
                "CameraInfo doesn't contain Camera2 implementation.");
        Camera2Info camera2Info = ((Camera2InfoImpl) implementation).getCamera2Info();

        // A forwarding info that has characteristics gets a fresh instance that shares the same
        // implementation but carries those pairs. Otherwise the implementation's own instance is
        // returned unchanged.
        if (cameraInfo instanceof ForwardingCameraInfo) {
            CharacteristicsInfo characteristicsCameraInfo =
                    ((ForwardingCameraInfo) cameraInfo).getCharacteristicsInfo();
            if (characteristicsCameraInfo != null) {
                camera2Info = new Camera2Info(camera2Info.mCamera2Impl,
                        characteristicsCameraInfo.getCharacteristicsPairs());
            }
        }
        return camera2Info;
    }

    public String getCameraId() {
        // The adapted info's id is used whenever that field is set; otherwise the Camera2
        // implementation supplies it.
        return ( mCameraInfoImpl != null ) ? mCameraInfoImpl.getCameraId() : mCamera2Impl.getCameraId();
    }
}
