/*
 * Stores a tree of rectangles in one flat LongArray, three longs per node, and finds nodes by a
 * linear scan of the first nodeCount longs. add appends a node and records, on its nearest earlier
 * parent, how far away the new child sits. update rewrites bounds and, when left or top moves,
 * shifts descendants through offsetChildren. remove only leaves a tombstone, which compact later
 * drops by copying live nodes into backupNodes and swapping the arrays. backupNodes is shared
 * scratch space, used as the stack by offsetChildren and as the target by compact, and grow keeps
 * both arrays at the same capacity.
 */
package unnamed

import kotlin.jvm.JvmField
import kotlin.math.max

/**
 * Each node takes three longs: packed left/top, packed right/bottom and meta.
 * Meta bits: 0-25 id, 26-51 parent id, 52-60 offset to the last descendant,
 * 61 dirty, 62 focusable, 63 gesturable. A removed node's meta is 0x1FFF_FFFF_FFFF_FFFF.
 */
internal class FlatNodeList {
    /**
     * Counts longs, not nodes: each node adds 3, so size() divides by 3.
     */
    @JvmField var nodeCount = 0
    @JvmField var nodes = LongArray(192)
    /**
     * Has the same capacity as nodes; compact and offsetChildren overwrite its contents.
     */
    @JvmField var backupNodes = LongArray(192)

    fun clearDirtyFlags() {
        val nodes = nodes
        val endOfNodes = nodeCount
        var i = 0
        while (i < nodes.size - 2 && i < endOfNodes) {
            val metaIndex = i + 2
            nodes[metaIndex] = nodes[metaIndex] and (1L shl 61).inv()
            i += 3
        }
    }

    fun compact() {
        val nodes = nodes
        val endOfNodes = nodeCount
        val backup = backupNodes
        var i = 0
        var new = 0
        // Live nodes keep their order, and a tombstone is recognized only by the exact
        // removed-meta value.
        while (i < nodes.size - 2 && new < backup.size - 2 && i < endOfNodes) {
            val metaIndex = i + 2
            if (nodes[metaIndex] != 0x1FFF_FFFF_FFFF_FFFFL) {
                backup[new] = nodes[i]
                backup[new + 1] = nodes[i + 1]
                backup[new + 2] = nodes[metaIndex]
                new += 3
            }
            i += 3
        }
        nodeCount = new
        this.nodes = backup
        backupNodes = nodes
    }

    fun size() = nodeCount / 3

    fun add(
        id: Int,
        l: Int,
        t: Int,
        r: Int,
        b: Int,
        parentId: Int = -1,
        focusable: Boolean = false,
        gesturable: Boolean = false,
    ) {
        var nodes = nodes
        val endOfNodes = nodeCount
        // The grow check uses the new count: with capacity 192 and 189 longs in use, 192 <= 192
        // triggers growth to 384.
        nodeCount = endOfNodes + 3

        if (nodes.size <= nodeCount) {
            grow(nodes.size, endOfNodes, nodes)
        }

        nodes = this.nodes
        // Left goes in the high 32 bits and top in the low 32. Masking keeps a negative top such
        // as -1 from overwriting left, and toInt() recovers it.
        nodes[endOfNodes] = (l.toLong() shl 32) or (t.toLong() and 0xFFFFFFFF)
        nodes[endOfNodes + 1] = (r.toLong() shl 32) or (b.toLong() and 0xFFFFFFFF)
        // A parentId of -1 (no parent) masks to 0x3FFFFFF. Ids are compared on their low 26 bits
        // only, so larger ids can collide.
        val maskedParentId = parentId and 0x3FF_FFFF
        // A new node starts with offset 0 and bit 61 (dirty) set.
        nodes[endOfNodes + 2] = (id.toLong() and 0x3FF_FFFF) or
            (maskedParentId.toLong() shl 26) or
            (0L shl 52) or
            ((if (gesturable) 1L else 0L) shl 63) or
            ((if (focusable) 1L else 0L) shl 62) or
            (1L shl 61)

        if (parentId >= 0) {
            // Searches backward for the nearest node whose id equals the parent id, and updates
            // only that node, not further ancestors.
            var i = endOfNodes - 3
            while (i >= 0) {
                val descendantCountIndex = i + 2
                val meta = nodes[descendantCountIndex]
                val elementId = meta.toInt() and 0x3FF_FFFF

                if (elementId == maskedParentId) {
                    // The offset is the long-index distance from parent to new child: a parent at
                    // 0 and a child written at 6 give 6, which offsetChildren turns into the scan
                    // range 3 until 9.
                    val descendantCount = endOfNodes - i
                    nodes[descendantCountIndex] = (meta and 0x1FF0_0000_0000_0000L.inv()) or
                        (
                            (descendantCount and 0x1FF).toLong() shl 52
                            )
                    return
                }

                i -= 3
            }
        }
    }

    fun markDirty(id: Int) {
        // Only the first node with this id is marked.
        val id = id and 0x3FFFFFF
        val nodes = nodes
        val endOfNodes = nodeCount
        var i = 0
        while (i < nodes.size - 2 && i < endOfNodes) {
            val metaIndex = i + 2
            val meta = nodes[metaIndex]
            val elementId = meta.toInt() and 0x3FF_FFFF

            if (elementId == id) {
                nodes[metaIndex] = meta or (1L shl 61)
                break
            }

            i += 3
        }
    }

    fun update(id: Int, l: Int, t: Int, r: Int, b: Int): Boolean {
        val id = id and 0x3FFFFFF
        val nodes = nodes
        val endOfNodes = nodeCount
        var i = 0
        while (i < nodes.size - 2 && i < endOfNodes) {
            val metaIndex = i + 2
            val meta = nodes[metaIndex]
            val elementId = meta.toInt() and 0x3FF_FFFF

            if (elementId == id) {
                val bounds = nodes[i]
                nodes[i] = (l.toLong() shl 32) or (t.toLong() and 0xFFFFFFFF)
                nodes[i + 1] = (r.toLong() shl 32) or (b.toLong() and 0xFFFFFFFF)
                nodes[metaIndex] = meta or (1L shl 61)

                // Only a change in left or top moves descendants; a pure resize leaves them in
                // place.
                val dx = l - (bounds shr 32).toInt()
                val dy = t - bounds.toInt()
                if ((dx != 0) || (dy != 0)) {
                    offsetChildren(
                        (i + 3 and 0x3FFFFFF).toLong() shl 26 or (0xFFFFFFC000000L.inv() and meta),
                        dx,
                        dy
                    )
                }
                return true
            }
            i += 3
        }
        return false
    }

    fun remove(id: Int): Boolean {
        val id = id and 0x3FFFFFF
        val nodes = nodes
        val endOfNodes = nodeCount
        var i = 0
        while (i < nodes.size - 2 && i < endOfNodes) {
            val metaIndex = i + 2
            val meta = nodes[metaIndex]
            val elementId = meta.toInt() and 0x3FF_FFFF

            if (elementId == id) {
                // Bounds become -1 and meta becomes the tombstone; the slot stays until compact.
                nodes[i] = -1
                nodes[i + 1] = -1
                nodes[metaIndex] = 0x1FFF_FFFF_FFFF_FFFFL

                return true
            }
            i += 3
        }
        return false
    }

    fun grow(actualSize: Int, currentSize: Int, currentItems: LongArray) {
        // Doubles the capacity, or grows just enough if doubling is too small. backupNodes is
        // grown to match.
        val targetCapacity = max(actualSize * 2, currentSize + 3)

        nodes = currentItems.copyOf(targetCapacity)
        backupNodes = backupNodes.copyOf(targetCapacity)
    }

    /**
     * Works like update but never calls offsetChildren, so descendants keep their coordinates.
     */
    fun setBoundsKeepChildren(id: Int, l: Int, t: Int, r: Int, b: Int): Boolean {
        val id = id and 0x3FFFFFF
        val nodes = nodes
        val endOfNodes = nodeCount
        var i = 0
        while (i < nodes.size - 2 && i < endOfNodes) {
            val metaIndex = i + 2
            val meta = nodes[metaIndex]
            val elementId = meta.toInt() and 0x3FFFFFF

            if (elementId == id) {
                nodes[i] = (l.toLong() shl 32) or (t.toLong() and 0xFFFFFFFF)
                nodes[i + 1] = (r.toLong() shl 32) or (b.toLong() and 0xFFFFFFFF)
                nodes[metaIndex] = meta or (1L shl 61)
                return true
            }
            i += 3
        }
        return false
    }

    // Moves all descendants by the given delta, walking the hierarchy with backupNodes as a stack.
    fun offsetChildren(stackMeta: Long, deltaX: Int, deltaY: Int) {
        val nodes = nodes
        val stack = backupNodes
        val count = nodeCount
        stack[0] = stackMeta
        var stackSize = 1
        while (stackSize > 0) {
            val meta = stack[--stackSize]
            val id = meta.toInt() and 0x3FFFFFF
            // Entry layout: id in bits 0-25, scan start in bits 26-51, offset in bits 52-60.
            val start = (meta shr 26).toInt() and 0x3FFFFFF
            val size = (meta shr 52).toInt() and 0x1FF
            // An offset of 0x1FF scans to the end of the list instead of a fixed range.
            var end = if (size == 0x1FF) count else start + size
            if (start < 0) break
            var i = start
            while (i < nodes.size - 2 && i < end) {
                val metaIndex = i + 2
                val internalMeta = nodes[metaIndex]
                // Children are matched by their parent-id field against the popped id.
                val elementId = (internalMeta shr 26).toInt() and 0x3FFFFFF
                if (elementId == id) {
                    val internalBounds = nodes[i]
                    val internalBoundsEnd = nodes[i + 1]
                    nodes[i] =
                        (((internalBounds shr 32).toInt() + deltaX).toLong() shl 32) or
                            ((internalBounds.toInt() + deltaY).toLong() and 0xFFFFFFFF)
                    nodes[i + 1] =
                        (((internalBoundsEnd shr 32).toInt() + deltaX).toLong() shl 32) or
                            ((internalBoundsEnd.toInt() + deltaY).toLong() and 0xFFFFFFFF)
                    // Each moved node is marked dirty. If it has its own children, it is pushed so
                    // that they move by the same delta.
                    nodes[metaIndex] = internalMeta or (1L shl 61)
                    val descendantCount = (internalMeta shr 52).toInt() and 0x1FF
                    if (descendantCount > 0) {
                        stack[stackSize++] = (metaIndex + 1 and 0x3FFFFFF).toLong() shl 26 or
                            (0xFFFFFFC000000L.inv() and internalMeta)
                    }
                }
                i += 3
            }
        }
    }

    /**
     * Calls block at most once, with the first node matching id, and reports whether one was
     * found.
     */
    fun forEachBounds(id: Int, block: (l: Int, t: Int, r: Int, b: Int) -> Unit): Boolean {
        val id = id and 0x3FFFFFF
        val nodes = nodes
        val endOfNodes = nodeCount
        var i = 0
        while (i < nodes.size - 2 && i < endOfNodes) {
            val metaIndex = i + 2
            val elementId = nodes[metaIndex].toInt() and 0x3FF_FFFF

            if (elementId == id) {
                val boundsStart = nodes[i]
                val boundsEnd = nodes[i + 1]
                block(
                    (boundsStart shr 32).toInt(),
                    boundsStart.toInt(),
                    (boundsEnd shr 32).toInt(),
                    boundsEnd.toInt(),
                )
                return true
            }
            i += 3
        }
        return false
    }
}
