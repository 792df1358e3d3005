/*
 * Contract for objects that expose a string tag and accept a TagCallback.
 */
package unnamed;

public interface Tagged {
    String getTag();

    void setCallback(TagCallback callback);
}
