/*
 * Callback receiving a single boolean each time a watched state changes.
 */
package unnamed;

public interface StateListener3 {
	void onStateChanged(boolean state);
}
