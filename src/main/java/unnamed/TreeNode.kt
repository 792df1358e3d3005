package unnamed

/**
 * Links run both ways: children point down and a nullable parent points up.
 */
internal interface TreeNode : LayoutScope2 {
    /**
     * The data held by this node.
     */
    val nodeData: NodeData

    /**
     * The children of this node.
     */
    val children: List<TreeNode>

    /**
     * Whether or not this node is a leaf.
     */
    val isLeaf: Boolean

    /**
     * The parent of this node.
     */
    val parent: TreeNode?
}
