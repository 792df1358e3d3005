package unnamed

/**
 * 被移除的引用
 */
class Removed(@JvmField val ref: y1a) {
    /**
     * Prints as "Removed[" + ref + "]".
     */
    override fun toString(): String = "Removed[$ref]"
}
