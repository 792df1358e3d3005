/*
 * Builds a ComponentEntry on each get call by pulling a Component, an int and a String from three
 * lazy providers, in that order.
 */
package unnamed;

public final class ComponentEntryProvider implements Supplier2 {
    public final LazyProvider componentProvider$delegate;
    public final LazyProvider intProvider$delegate;
    public final LazyProvider stringProvider$delegate;

    public ComponentEntryProvider(LazyProvider componentProvider, LazyProvider intProvider, LazyProvider stringProvider) {
        this.componentProvider$delegate = componentProvider;
        this.intProvider$delegate = intProvider;
        this.stringProvider$delegate = stringProvider;
    }

    @Override
    public final Object get() {
        Component component = (Component) this.componentProvider$delegate.get();
        // The int provider must hand back an Integer; a null would throw when unboxed and any
        // other type fails the cast.
        int intValue = (Integer) this.intProvider$delegate.get();
        String string = (String) this.stringProvider$delegate.get();
        return new ComponentEntry(component, intValue, string);
    }
}
