package standin;

import com.rentetia.jni.GCodeViewer;
import com.rentetia.jni.NativeObject;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in for the native G-code viewer behind GCodeViewer (its library is not in the repository; robolectric.properties
 * names this shadow): showFromGCode reads the file and counts its layers (the ";LAYER:" comments slicers write), then
 * reports the load as the viewer does, start (event 0) and end (event 2: arg1 0 or an error, arg2 the layer count),
 * through postEventFromNative on the main thread; layerNum answers that count. Nothing is drawn.
 */
@Implements(GCodeViewer.class)
public class GCodeViewerStandIn {
    @RealObject private GCodeViewer viewer;
    private int layers;

    @Implementation
    protected void showFromGCode(String filename) {
        int error = 0;
        layers = 0;
        try {
            for (String line : Files.readAllLines(Paths.get(filename))) if (line.startsWith(";LAYER:")) layers++;
        } catch (IOException e) {
            error = 1;
        }
        post(0, 0, 0);
        post(2, error, layers);
    }

    @Implementation
    protected int layerNum() {
        return layers;
    }

    private void post(int what, int arg1, int arg2) {
        ReflectionHelpers.callInstanceMethod(NativeObject.class, viewer, "postEventFromNative",
                ClassParameter.from(int.class, what), ClassParameter.from(int.class, arg1),
                ClassParameter.from(int.class, arg2), ClassParameter.from(Object.class, null));
    }
}
