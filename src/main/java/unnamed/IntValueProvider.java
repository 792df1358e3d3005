/*
 * Declares one method, getValue, that supplies an int on request.
 */
package unnamed;

public interface IntValueProvider {
    int getValue();
}
