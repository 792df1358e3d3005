package standin;

import com.rentetia.jni.MultiSlice;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the native slice viewer behind MultiSlice (its library is not in the repository; robolectric.properties
 * names this shadow): a model appended gets the next scene id and keeps its file, and a model loaded is reported as the
 * viewer does once it has read that file: its event 0 (arg1 the model id, arg2 MODEL_STATE_SUCCESS, or
 * MODEL_STATE_FAILED for a missing or empty file, or an .stl that holds no triangle) through postEventFromNative,
 * which reaches the listener's loadFileComplete on the main thread. A model's matrix is the
 * identity (placed as loaded, not moved). The other natives stay as the instrumented library answers them (0, false or
 * null); nothing is drawn.
 */
@Implements(MultiSlice.class)
public class MultiSliceStandIn {
    @RealObject private MultiSlice slice;
    private int lastId;
    private final Map<Integer, String> files = new HashMap<>();

    @Implementation
    protected int appendModel(String modelPath) {
        files.put(++lastId, modelPath);
        return lastId;
    }

    @Implementation
    protected void loadModel(int modelID) {
        File file = new File(String.valueOf(files.get(modelID)));
        boolean read = file.length() > 0
                && (!file.getName().toLowerCase().endsWith(".stl") || !Stl.read(file.toPath()).isEmpty());
        Stl.post(slice, 0, modelID, read ? MultiSlice.MODEL_STATE_SUCCESS : MultiSlice.MODEL_STATE_FAILED, null);
    }

    @Implementation
    protected float[] getModelMatrix(int modelID) {
        return new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    }
}
