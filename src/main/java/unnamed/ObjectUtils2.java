/*
 * Null-safe equality: true for the same reference, for two nulls, or when obj.equals(obj2) holds.
 */
package unnamed;

public final class ObjectUtils2 extends ObjectsExtras {

    public static boolean equal(Object obj, Object obj2) {
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }
}
