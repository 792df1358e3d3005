/*
 * Builds a tree whose leaves are group anchors taken from a SlotWriter or SlotTable2 and whose
 * inner nodes are nested GroupNode instances. New anchors go to the deepest node that is still
 * open. insertGroup places an anchor relative to a predecessor's anchor. removeAnchor deletes an
 * anchor at every depth and prunes subtrees that end up empty.
 */
package unnamed

internal class GroupNode {
    var depth = 0
    var children: ArrayList<Any>? = null
    /**
     * findInnermostOpen skips a closed node, so later additions go to the nearest node that is
     * still open.
     */
    var closed = false

    fun addChild(group: Any) {
        // The list is created on first use; a null list means the node has no children yet.
        val targetChildren = children ?: ArrayList<Any>().also { children = it }
        targetChildren.add(group)
    }

    fun insertGroup(writer: SlotWriter, predecessor: Int, group: Int) {
        val childList = children ?: ArrayList<Any>().also { children = it }

        // A negative predecessor means there is none, and the new anchor then goes first in the
        // list.
        val anchor = if (predecessor >= 0) {
            writer.anchorOf(predecessor)
        } else {
            null
        }

        if (anchor != null) {
            for (index in childList.indices) {
                val child = childList[index]
                // Example: with children [A, node{B}, C] and predecessor anchor B, the match is at
                // index 1, giving [A, new, node{B}, C]; when nothing matches, the anchor is
                // appended.
                if (child == anchor || (child is GroupNode && child.containsAnchor(anchor))) {
                    childList.add(index, writer.groupAnchor(group))
                    return
                }
            }
            childList.add(writer.groupAnchor(group))
        } else {
            childList.add(0, writer.groupAnchor(group))
        }
    }

    fun containsAnchor(anchor: Anchor): Boolean {
        val childList = children ?: return false
        for (child in childList) {
            if (child == anchor) return true
            if (child is GroupNode && child.containsAnchor(anchor)) return true
        }
        return false
    }

    fun findInnermostOpen(): GroupNode {
        // Searches from the last child backwards, so the most recently added open child wins, and
        // recurses until a node has no open child.
        val innermost = children?.asReversed()?.firstOrNull { child ->
            child is GroupNode && !child.closed
        } as? GroupNode
        return innermost?.findInnermostOpen() ?: this
    }

    fun removeAnchor(anchor: Anchor): Boolean {
        val childList = children ?: return true
        // Walking backwards keeps removeAt from shifting entries that have not been visited yet.
        var index = childList.lastIndex
        while (index >= 0) {
            val child = childList[index]
            if (child is Anchor) {
                if (child == anchor) {
                    childList.removeAt(index)
                }
            } else if (child is GroupNode && !child.removeAnchor(anchor)) {
                childList.removeAt(index)
            }
            index--
        }

        // Returning false tells the parent to drop this node; a node whose list was already null
        // returns true and is kept.
        if (childList.isEmpty()) {
            children = null
            return false
        }

        return true
    }

    fun addFromTable(table: SlotTable2, group: Int) {
        findInnermostOpen().addChild(table.groupAnchor(group))
    }

    fun addFromWriter(writer: SlotWriter, group: Int) {
        findInnermostOpen().addChild(writer.groupAnchor(group))
    }
}
