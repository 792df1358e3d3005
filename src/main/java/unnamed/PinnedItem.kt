package unnamed

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot

/**
 * An implementation of [LazyLayoutItemHandle] that pins a particular item while it holds pins.
 */
class PinnedItem(
    override val key: Any?,
    private val pinnedItemList: PinnedItemList
) : LazyLayoutItemHandle,
    LazyLayoutItemHandle.PinHandle,
    PinnedItemList.PinnedItemListener {
    // the index of this item.
    override var index: Int = -1
    /**
     * Once set, pin() throws and release() does nothing.
     */
    private var disposed = false

    private val currentItemState = mutableStateOf<LazyLayoutItemHandle?>(null)
    var currentItem: LazyLayoutItemHandle?
        get() = currentItemState.value
        set(value) {
            // while pinned, the pin moves from the previous item to the new one
            Snapshot.withoutReadObservation {
                // An identity check avoids releasing and re-pinning the same item.
                if (value !== currentItem) {
                    currentItemState.value = value
                    // The pin follows the new item only while this handle holds pins.
                    if (pinCount > 0) {
                        pinHandle?.release()
                        pinHandle = value?.pin()
                    }
                }
            }
        }
    private var pinCount = 0
    private var pinHandle: LazyLayoutItemHandle.PinHandle? = null

    fun markDisposed() {
        // The pins still held are let go first, as release() does nothing once disposed.
        repeat(pinCount) { release() }
        disposed = true
    }

    override fun pin(): LazyLayoutItemHandle.PinHandle {
        if (disposed) {
            throwIllegalStateException("Pin should not be called on an already disposed item ")
        }
        // Only the first pin registers in the list and pins the current item. Nested pins only
        // count.
        if (pinCount == 0) {
            pinnedItemList.pin(this)
            pinHandle = currentItem?.pin()
        }
        pinCount++
        return this
    }

    override fun release() {
        if (!disposed) {
            // Releasing more times than pinned throws.
            if (pinCount <= 0) {
                throwIllegalStateException("Release should only be called once")
            }
            pinCount--
            if (pinCount == 0) {
                pinnedItemList.release(this)
                pinHandle?.release()
                pinHandle = null
            }
        }
    }
}
