package standin;

import com.rentetia.jni.MultiSlice;
import com.rentetia.jni.NativeObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in for the native slice viewer behind MultiSlice (its library is not in the repository; robolectric.properties
 * names this shadow): a model appended gets the next scene id, and a model loaded is reported loaded, as the viewer
 * does once it has read the file: its event 0 (arg1 the model id, arg2 MODEL_STATE_SUCCESS) through
 * postEventFromNative, which reaches the listener's loadFileComplete on the main thread. A model's matrix is the
 * identity (placed as loaded, not moved). The other natives stay as the instrumented library answers them (0, false or
 * null); nothing is drawn.
 */
@Implements(MultiSlice.class)
public class MultiSliceStandIn {
    @RealObject private MultiSlice slice;
    private int lastId;

    @Implementation
    protected int appendModel(String modelPath) {
        return ++lastId;
    }

    @Implementation
    protected void loadModel(int modelID) {
        ReflectionHelpers.callInstanceMethod(NativeObject.class, slice, "postEventFromNative",
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, modelID),
                ClassParameter.from(int.class, MultiSlice.MODEL_STATE_SUCCESS), ClassParameter.from(Object.class, null));
    }

    @Implementation
    protected float[] getModelMatrix(int modelID) {
        return new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    }
}
