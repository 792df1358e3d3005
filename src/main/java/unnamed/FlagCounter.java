/*
 * Mutable flag-and-count pair whose clone is a field-by-field copy.
 */
package unnamed;

public final class FlagCounter implements Cloneable {

	public boolean flag;
	public int count;

	@Override
	public final FlagCounter clone() {
		try {
			return (FlagCounter) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}
}
