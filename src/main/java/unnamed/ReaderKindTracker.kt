/*
 * Keeps one atomic bit mask of the reader kinds recorded for this object. isReadIn tests for any
 * shared bit, and recordReadIn ORs new bits in with a compare-and-set retry loop.
 */
package unnamed

import androidx.compose.runtime.internal.AtomicInt

internal abstract class ReaderKindTracker : StateRecordStore {
    private val readerKind = AtomicInt(0)

    @Suppress("unused")
    internal fun isReadIn(reader: InlineMask): Boolean =
        (reader.mask and InlineMask(readerKind.get()).mask) != 0

    @Suppress("unused")
    internal fun recordReadIn(reader: InlineMask) {
        // Atomically adds the reader's bits to the recorded mask, retrying when the mask changed meanwhile.
        while (true) {
            val currentKind = InlineMask(readerKind.get())
            // Returns as soon as any one bit is present. With 0b01 recorded, a reader of 0b11 adds
            // nothing.
            if ((currentKind.mask and reader.mask) != 0) return
            val nextKind = InlineMask(currentKind.mask or reader.mask)
            if (readerKind.compareAndSet(
                    currentKind.mask,
                    nextKind.mask
                )
            ) return
        }
    }
}
