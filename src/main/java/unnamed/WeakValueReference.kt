package unnamed

import java.lang.ref.WeakReference

/** A weak reference to a `T`. */
internal class WeakValueReference<T>(reference: T) : WeakReference<T>(reference) {
}
