/*
 * Pairs an int index with an optional PriorityHeap reference.
 */
package unnamed

interface IndexedNodeHolder {
    var index: Int
    var node: PriorityHeap<*>?
}
