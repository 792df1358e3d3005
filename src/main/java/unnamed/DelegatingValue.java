/*
 * Base for values whose toString comes from the object returned by delegate().
 */
package unnamed;

public abstract class DelegatingValue {

    @Override
    public String toString() {
        return delegate().toString();
    }

    public abstract Object delegate();
}
