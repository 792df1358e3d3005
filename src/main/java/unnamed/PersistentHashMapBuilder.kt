/*
 * A mutable map over a hash trie that starts from a PersistentHashMap2 and yields a new one from
 * build2. Reads query the trie directly. Writes pass this builder into the trie's mutable
 * operations, and since size and previousValue change only through updateSize and
 * setPreviousValue, those are how the trie reports its changes.
 */
package unnamed

import kotlin.collections.AbstractMutableMap

open class PersistentHashMapBuilder<K, V>(
    private var persistentMap: PersistentHashMap2<K, V>
) : AbstractMutableMap<K, V>() {

    private var previousValue: V? = null
    private var modCount: Int = 0
    private var ownership = MutabilityOwnership()
    private var root: TrieNode<K, V> = persistentMap.node
    private var count: Int = persistentMap.size

    open fun build2(): PersistentHashMap2<K, V> {
        val newRoot = root
        // A root unchanged by identity since the last build returns the same map.
        return if (newRoot === persistentMap.node) {
            persistentMap
        } else {
            // A fresh ownership token is taken before each new map is handed out.
            ownership = MutabilityOwnership()
            PersistentHashMap2<K, V>(root, size).also {
                persistentMap = it
            }
        }
    }

    fun getModCount():Int{
        return modCount
    }

    fun getRoot():TrieNode<K, V>{
        return root
    }

    override fun clear() {
        // modCount rises here even if the map was already empty.
        root = TrieNode.empty() as TrieNode<K, V>
        updateSize(0)
    }

    override fun containsKey(key: K): Boolean {
        // A null key hashes to 0 through Kotlin's nullable hashCode.
        return root.containsKey(key.hashCode(), key, 0)
    }

    fun getOwnership():MutabilityOwnership{
        return ownership
    }

    override fun get(key: K): V? {
        return root.get(key.hashCode(), key, 0)
    }

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = PersistentHashMapBuilderEntries<K, V>(this)

    override val keys: MutableSet<K>
        get() = PersistentHashMapBuilderKeys(this)

    override val size: Int
        get() = count

    override val values: MutableCollection<V>
        get() = PersistentHashMapBuilderValues<K,V>(this)

    fun setModCount(modCount:Int){
        this.modCount = modCount
    }

    fun setPreviousValue(previousValue:V?){
        this.previousValue = previousValue
    }

    fun setOwnership(ownership:MutabilityOwnership){
        this.ownership = ownership
    }

    open fun updateSize(value: Int) {
        count = value
        modCount++
    }

    override fun put(key: K, value: V): V? {

        // Cleared so the result reflects only what this mutablePut reports.
        previousValue = null
        root = root.mutablePut(key.hashCode(), key, value, 0, this)
        return previousValue
    }

    override fun putAll(from: Map<out K, V>) {
        // A builder argument is frozen with build2 before its trie is merged.
        val fromPersistentMap = when (from) {
            is PersistentHashMap2<*, *> -> from as PersistentHashMap2<K, V>
            is PersistentHashMapBuilder ->  (from as PersistentHashMapBuilder<K, V>).build2()
            else -> null
        }
        // Merges the other map's trie directly instead of putting entries one by one
        if (fromPersistentMap != null) {
            val compareOperationCounter = DeltaCounter()
            val sizeBefore = size
            val rootBefore = root

            root = rootBefore.mutablePutAll(fromPersistentMap.node as TrieNode<K, V>, 0, compareOperationCounter, this)
            // The counter is subtracted from the summed sizes: 5 here, 3 incoming and a count of 2
            // give 6.
            val sizeAfter = sizeBefore + fromPersistentMap.size - compareOperationCounter.count
            if (sizeBefore != sizeAfter) updateSize(sizeAfter)
            return
        } else {
            // Other maps go through put one entry at a time.
            super.putAll(from)
        }
    }

    override fun remove(key: K): V? {
        previousValue = null
        // A null result becomes the empty node, so root is never null.
        root = root.mutableRemove(key.hashCode(), key, 0, this) ?: TrieNode.empty() as TrieNode<K, V>
        return previousValue
    }

    final override fun remove(key: K, value: V): Boolean {
        val oldSize = size
        root = root.mutableRemoveEntry(key.hashCode(), key, value, 0, this) ?: TrieNode.empty() as TrieNode<K, V>
        // True only when the size changed.
        return oldSize != size
    }
}
