/*
 * Fluent builder over h1s: add forwards each entry to the superclass and returns this, and build
 * wraps the accumulated field a in a new q1s.
 */
package unnamed;

public final class ChainBuilder extends h1s
{
    public ChainBuilder(final int n, final o1s access) {
        super(n);
    }
    
    public final ChainBuilder add(final Object o, final v1s provider) {
        super.a(o, provider);
        return this;
    }
    
    public final q1s build() {
        return new q1s(this.a, null);
    }
}
