package unnamed;

import android.hardware.camera2.CaptureRequest;
import android.util.Range;

/**
 * Selects the FPS range that is applied to capture requests of a camera.
 */
public class CameraFpsRangeSelector extends CaptureRequestOption<Range<Integer>> {

    // Fixed 30 fps range used on the Pixel 4a.
    public static final Range<Integer> FIXED_FPS_RANGE = new Range<>(30, 30);

    public Range<Integer> fpsRange;

    /**
     * On the Pixel 4a the fixed 30-30 range is used and the reported ranges are never read.
     */
    public CameraFpsRangeSelector(CameraCapabilities cameraCapabilities) {
        super(cameraCapabilities);
        if (isPixel4a()) {
            fpsRange = FIXED_FPS_RANGE;
            return;
        }
        Range<Integer>[] availableRanges = cameraCapabilities.getAvailableFpsRanges();
        // Stays null when no ranges are reported or none has an upper bound of at least 10. Ties
        // keep the first seen: [15,30] then [30,30] keeps [15,30].
        if (availableRanges != null) {
            // Pick the range with the highest upper bound, ignoring ranges whose upper bound is below 10.
            for (Range<Integer> availableRange : availableRanges) {
                if (availableRange.getUpper() >= 10 && (fpsRange == null || availableRange.getUpper() > fpsRange.getUpper())) {
                    fpsRange = availableRange;
                }

            }
        }
    }

    public boolean isFpsOverrideEnabled() {
        return true;
    }

    /**
     * Brand and model must match exactly, including case. A null property counts as no match.
     */
    public final boolean isPixel4a() {
        String brand = DeviceProperties.brand();
        String model = DeviceProperties.model();
        return brand != null && brand.equals("google") && model != null && model.equals("Pixel 4a");
    }

    /**
     * Set the fps range to be used in the capture request
     * @param fpsRange provided fpsRange
     */
    public void setFpsRange(Range<Integer> fpsRange) {
        this.fpsRange = fpsRange;
    }

    @Override
    public void applyToBuilder(CaptureRequest.Builder builder) {
        // Subclasses can return false to leave the builder's fps range untouched.
        if (!isFpsOverrideEnabled()) {
            return;
        }
        builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
    }
}
