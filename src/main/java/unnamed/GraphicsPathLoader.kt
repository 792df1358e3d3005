/*
 * Loads the native graphics path library once, when the companion object is first initialized.
 */
package unnamed

public abstract class GraphicsPathLoader private constructor() {
    public companion object {
        init {
            System.loadLibrary("androidx.graphics.path")
        }
    }
}
