/*
 * Keeps one BoundsAware node delegated through DelegatingNode2; swapping undelegates the previous
 * node before delegating the new one.
 */
package unnamed

class DelegatingIndicationNode(private var indicationNode: BoundsAware) : DelegatingNode2() {
    init {
        delegate(indicationNode)
    }

    fun setIndicationNode(indicationNode: BoundsAware) {
        undelegate(this.indicationNode)
        this.indicationNode = indicationNode
        delegate(indicationNode)
    }
}
