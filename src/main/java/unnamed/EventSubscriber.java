/*
 * Method a only casts its argument to nvs, so any argument that is not an nvs throws
 * ClassCastException.
 */
package unnamed;

public final class EventSubscriber implements eqo
{
    public EventSubscriber(final nus set, final int n) {
    }
    
    @Override
    public final void a(final Object o) {
        final nvs value = (nvs)o;
    }
}
