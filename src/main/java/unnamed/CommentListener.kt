package unnamed

import androidx.compose.ui.node.DelegatableNode

/**
 * Adds no members of its own beyond those of DelegatableNode.
 */
interface CommentListener : DelegatableNode
