/*
 * Callback invoked with a new width w and height h.
 */
package unnamed;

public interface OnSizeChangedListener {
    void onSizeChanged(int w, int h);
}
