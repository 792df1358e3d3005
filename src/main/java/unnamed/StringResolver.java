/*
 * The default resolve ignores both arguments and always returns null, so implementations must
 * override it to produce a value.
 */
package unnamed;

public interface StringResolver {
    default String resolve(String str, String str2) {
        return null;
    }
}
