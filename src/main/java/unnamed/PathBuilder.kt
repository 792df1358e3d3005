/*
 * Records path commands in call order: each method appends one PathNode and returns the same
 * builder so calls chain, and getCommands hands the list to whatever replays it. Nothing here
 * clears the list.
 */
package unnamed

import java.util.ArrayList

class PathBuilder {

    private val commands = ArrayList<PathNode>(32)

    fun closePath(): PathBuilder {
        commands.add(PathNode.Close)
        return this
    }

    /**
     * Returns the live list rather than a copy, so later appends appear in it.
     */
    fun getCommands(): List<PathNode> = commands

    fun horizontalTo(x: Float): PathBuilder {
        commands.add(PathNode.HorizontalTo(x))
        return this
    }

    fun moveTo(x: Float, y: Float): PathBuilder {
        commands.add(PathNode.MoveTo(x, y))
        return this
    }

    fun relativeMoveTo(dx: Float, dy: Float): PathBuilder {
        commands.add(PathNode.RelativeMoveTo(dx, dy))
        return this
    }

    fun lineTo(x: Float, y: Float): PathBuilder {
        commands.add(PathNode.LineTo(x, y))
        return this
    }

    fun relativeVerticalTo(dy: Float): PathBuilder {
        commands.add(PathNode.RelativeVerticalTo(dy))
        return this
    }
}
