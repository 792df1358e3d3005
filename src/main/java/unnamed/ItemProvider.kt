/*
 * Contract for supplying the list item that belongs at a given index.
 */
package unnamed

public interface ItemProvider {
    public fun get(index: Int): ListItem
}
