/*
 * Callback with one method per outcome, accepted or dismissed.
 */
package unnamed;

public interface OnResultListener {

    void onAccepted();

    void onDismissed();
}
