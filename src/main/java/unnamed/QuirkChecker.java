/*
 * Looks up two camera quirk objects from QuirkRegistry once, at construction. hasQuirk then
 * answers from whichever quirk is present, preferring the image-capture one.
 */
package unnamed;

import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk;
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk;

import java.util.Collection;

public class QuirkChecker {

    public final ImageCaptureFailedForSpecificCombinationQuirk imageCaptureQuirk;
    public final PreviewGreenTintQuirk previewGreenTintQuirk;

    public QuirkChecker(){
        imageCaptureQuirk = QuirkRegistry.get(ImageCaptureFailedForSpecificCombinationQuirk.class);
        previewGreenTintQuirk = QuirkRegistry.get(PreviewGreenTintQuirk.class);
    }
    public boolean hasQuirk(String value, Collection<CameraUseCase> list) {

        // When the image-capture quirk exists, its h result is final and the green-tint quirk is
        // never consulted. Its static f is used only when the first quirk is absent. With neither
        // quirk present, the result is false.
        if (imageCaptureQuirk != null) {
            return imageCaptureQuirk.h(value, list);
        }else if (previewGreenTintQuirk != null){
            return PreviewGreenTintQuirk.f(value, list);
        }
        return false;
    }
}
