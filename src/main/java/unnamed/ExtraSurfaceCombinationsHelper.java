/*
 * Supplies extra camera surface combinations for a camera id from an
 * ExtraSupportedSurfaceCombinationsQuirk that QuirkLoader looks up once, at construction. If that
 * lookup gave null, each call returns a new empty list; otherwise it returns whatever the quirk's
 * f gives for the id.
 */
package unnamed;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;

import java.util.ArrayList;
import java.util.List;

public class ExtraSurfaceCombinationsHelper {
    public final ExtraSupportedSurfaceCombinationsQuirk quirk;

    public ExtraSurfaceCombinationsHelper() {
        this.quirk = QuirkLoader.get(ExtraSupportedSurfaceCombinationsQuirk.class);
    }

    public List<CameraSurfaceCombination> getExtraCombinations(String cameraId) {
        if(this.quirk == null) {
            return new ArrayList<>();
        }
        return this.quirk.f(cameraId);
    }
}
