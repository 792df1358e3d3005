/*
 * Supplier whose get returns a new SimpleComponent on each call; its shared instance comes from
 * SimpleComponentFactoryHolder.
 */
package unnamed;

public final class SimpleComponentFactory implements ValueSupplier {

	public static SimpleComponentFactory getInstance() {
		return SimpleComponentFactoryHolder.INSTANCE;
	}

	@Override
	public final Object get() {
		return new SimpleComponent();
	}
}
