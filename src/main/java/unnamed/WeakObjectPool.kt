/*
 * A pool that holds released objects only through weak references, so the collector can reclaim
 * them. Every call first removes references the collector has queued. acquire then pops from the
 * end, skips cleared references, and returns null when none remain.
 */
package unnamed

import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

class WeakObjectPool<T> {
    private val references: MutableVector<Reference<out T>> = MutableVector(arrayOfNulls(16), 0)
    private val referenceQueue = ReferenceQueue<T>()

    fun cleanupCleared() {
        while (true) {
            val reference = referenceQueue.poll() ?: break
            references.remove(reference)
        }
    }

    fun acquire(): T? {
        cleanupCleared()
        while (references.size != 0) {
            val element = references.removeAt(references.size - 1).get()
            if (element != null) return element
        }
        return null
    }

    fun release(element: T) {
        cleanupCleared()
        references.add(WeakReference(element, referenceQueue))
    }
}
