/*
 * Holds one group of a vector tree: its transform values, a clip path and an ordered list of child
 * nodes. The children stay private and are reached only through size, index access and iteration.
 * Equality and hashing are both built from every constructor value, so two groups with the same
 * settings and equal children compare equal.
 */
package unnamed

class GroupNode2(
    val name: String = "",
    val rotation: Float = 0.0f,
    val pivotX: Float = 0.0f,
    val pivotY: Float = 0.0f,
    val scaleX: Float = 1.0f,
    val scaleY: Float = 1.0f,
    val translationX: Float = 0.0f,
    val translationY: Float = 0.0f,
    val clipPathData: List<PathNode> = PathDefaults.emptyPath(),
    private val children: List<VectorTreeNode> = emptyList()

) : VectorTreeNode(), Iterable<VectorTreeNode> {

    val size: Int
        get() = children.size

    operator fun get(index: Int): VectorTreeNode = children[index]

    /**
     * Wraps the list iterator so callers get only hasNext and next, with no way to remove children
     * through it.
     */
    override fun iterator(): Iterator<VectorTreeNode> = object : Iterator<VectorTreeNode> {
        val delegate = children.iterator()

        override fun hasNext(): Boolean = delegate.hasNext()

        override fun next(): VectorTreeNode = delegate.next()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is GroupNode2) return false
        if (name != other.name) return false
        if (rotation != other.rotation) return false
        if (pivotX != other.pivotX) return false
        if (pivotY != other.pivotY) return false
        if (scaleX != other.scaleX) return false
        if (scaleY != other.scaleY) return false
        if (translationX != other.translationX) return false
        if (translationY != other.translationY) return false
        if (clipPathData != other.clipPathData) return false
        if (children != other.children) return false
        return true
    }

    /**
     * Mixes the same ten values that equals checks, in the same order, each step being 31 * result
     * plus the next hash.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + rotation.hashCode()
        result = 31 * result + pivotX.hashCode()
        result = 31 * result + pivotY.hashCode()
        result = 31 * result + scaleX.hashCode()
        result = 31 * result + scaleY.hashCode()
        result = 31 * result + translationX.hashCode()
        result = 31 * result + translationY.hashCode()
        result = 31 * result + clipPathData.hashCode()
        result = 31 * result + children.hashCode()
        return result
    }
}
