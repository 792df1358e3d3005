/*
 * Holds one AndroidCanvasAdapter, created with the holder and exposed as store.
 */
package unnamed

class StoreHolder {
    val store = AndroidCanvasAdapter()
}
