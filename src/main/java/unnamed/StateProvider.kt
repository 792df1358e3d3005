/*
 * Exposes state as a collectable flow of ClickCallback values.
 */
package unnamed

interface StateProvider {
    val state  :CollectableFlow<ClickCallback>
}
