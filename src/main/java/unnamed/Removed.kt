/*
 * Marker that holds a removed coroutines-internal linked-list node and prints as Removed[node].
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.LockFreeLinkedListNode

/**
 * 被移除的引用
 */
@OptIn(InternalCoroutinesApi::class)
class Removed(@JvmField val ref: LockFreeLinkedListNode) {
    override fun toString(): String = "Removed[$ref]"
}
