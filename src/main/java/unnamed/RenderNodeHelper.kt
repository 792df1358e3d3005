/*
 * Forwards to RenderNode.discardDisplayList, releasing the node's recorded drawing commands.
 */
package unnamed

import android.view.RenderNode

object RenderNodeHelper {
    fun discardDisplayList(renderNode: RenderNode) {
        renderNode.discardDisplayList()
    }
}
