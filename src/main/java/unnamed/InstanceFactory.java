/*
 * Factory callback that builds a TransportBackend from the ComponentContext it is given.
 */
package unnamed;

public interface InstanceFactory {
    TransportBackend create(ComponentContext componentContext);
}
