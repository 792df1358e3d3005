/*
 * Float-valued state that can be read, updated with a boolean outcome, and reset.
 */
package unnamed;

public interface RateLimiter {
	float getValue();

	boolean update(float value);

	void reset();
}
