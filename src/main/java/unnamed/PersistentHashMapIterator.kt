/*
 * Iterates a map builder and can also remove entries or change values while iterating. Every next
 * call checks the builder's modification count and fails fast if the builder was changed
 * elsewhere. The iterator's own remove and setValue save the count again afterwards. After a
 * change, cleanThisIndexForDeletion rebuilds the node path from the new root so iteration resumes
 * at the key that was due next.
 */
package unnamed

import java.util.ConcurrentModificationException

open class PersistentHashMapIterator<K, V, T>(
    val builder: PersistentHashMapBuilder<K, V>,
    path: Array<NodeIterator<K, V, T>>
) : MapBaseIterator<K, V, T>(builder.getRoot(), path), MutableIterator<T> {
    /**
     * Saved from the builder and refreshed after each change made through this iterator.
     */
    var expectedModCount = builder.getModCount()
    var canRemove: Boolean = false
    var currentKey: K? = null

    private fun checkForComodification() {
        if (builder.getModCount() != expectedModCount) throw ConcurrentModificationException()
    }

    fun checkCanRemove() {
        if (!canRemove) throw IllegalStateException()
    }

    // 重新定位路径，使迭代器继续指向 key 所在的条目
    fun cleanThisIndexForDeletion(hash: Int, currentNode: MapNode<*, *>, key: K?, level: Int) {
        // Each level uses 5 hash bits. Past level 6 (for example 7 × 5 = 35 > 30) the node is
        // scanned key by key until the target key is found.
        if (level * 5 > 30) {
            path[level].reset(currentNode.buffer(), currentNode.buffer().size, 0)
            while (path[level].currentNodeKey() != key) path[level].moveToNextKey()
            prepareNextEntry(level)
            return
        }

        // Turns this level's hash segment into a one-bit mask. The mask then decides whether the
        // key sits here as an entry or further down in a child node.
        val hashCodeSegment = 1 shl HashSegments.indexSegment(hash, level * 5)
        if (currentNode.hasEntryAt(hashCodeSegment)) {
            val valueIndex = currentNode.entryKeyIndex(hashCodeSegment)
            path[level].reset(currentNode.buffer(), currentNode.entryCount() * 2, valueIndex)
            prepareNextEntry(level)
            return
        }

        val nodeIndex = currentNode.nodeIndex(hashCodeSegment)
        val node = currentNode.nodeAtIndex(nodeIndex)
        path[level].reset(currentNode.buffer(), currentNode.entryCount() * 2, nodeIndex)
        // The path at this level points at the child node, then the search goes one level deeper.
        cleanThisIndexForDeletion(hash, node, key, level + 1)
    }

    fun setValue(key: K, newValue: V) {
        if (!builder.containsKey(key)) return
        if (hasNext()) {
            // The next key is read before put, because the put can restructure the tree and leave
            // the path invalid.
            val nextKey = peekKey()
            builder.put(key, newValue)
            // A null key is located with hash 0.
            cleanThisIndexForDeletion(nextKey?.hashCode() ?: 0, builder.getRoot(), nextKey, 0)
        } else {
            builder.put(key, newValue)
        }
        expectedModCount = builder.getModCount()
    }

    override fun next(): T {
        checkForComodification()
        currentKey = peekKey()
        canRemove = true
        return super.next()
    }

    override fun remove() {
        checkCanRemove()
        if (hasNext()) {
            val key = peekKey()
            // Removes the key returned by the last next. canRemove is reset below, so a second
            // remove without a next throws IllegalStateException.
            builder.remove(currentKey as K)
            cleanThisIndexForDeletion(key?.hashCode() ?: 0, builder.getRoot(), key, 0)
        } else {
            builder.remove(currentKey as K)
        }
        currentKey = null
        canRemove = false
        expectedModCount = builder.getModCount()
    }
}
