/*
 * Maps an input to a Deferred and may throw checked exceptions.
 */
package unnamed;

public interface ThrowingTransform {
    Deferred apply(Object input) throws Exception;
}
