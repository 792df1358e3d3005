/*
 * Tests collection membership, turning a ClassCastException or NullPointerException thrown by
 * contains into false.
 */
package unnamed;

import java.util.Collection;

public final class SafeCollections {
    public static boolean containsSafely(Collection collection, Object obj) {
        // A null collection throws NullPointerException here, outside the try, so it is not
        // reported as false.
        collection.getClass();
        try {
            return collection.contains(obj);
        } catch (ClassCastException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }
}
