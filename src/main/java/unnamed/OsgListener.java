package unnamed;

/**
 * Receives the results that com.rentetia.osg.OsgNativeLib reports from native code.
 */
public interface OsgListener {
    /** A moon lamp STL save finished; result is what native code sent with it. */
    void onSaveResult(boolean success, Object result);
}
