/*
 * Builds a piecewise curve from keyframes: each pair of neighbouring time points becomes one
 * segment per (x, y) pair in the rows of y, and each segment is either a straight line or a
 * quarter-ellipse arc. The init block turns each entry of arcModes into a segment mode, then
 * builds an ArcSegment from the pair's start and end values. Each non-linear ArcSegment samples
 * its quarter ellipse to measure the arc length and fills a 101-entry table that maps progress
 * along the arc to a fraction of the quarter turn.
 */
package unnamed

import kotlin.jvm.JvmField
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

internal class ArcKeyframeCurve(arcModes: IntArray, timePoints: FloatArray, y: Array<FloatArray>) {
    internal val segments: Array<Array<ArcSegment>>
    val isClosed: Boolean

    init {
        val segCount = timePoints.size - 1
        // lastArcType starts at 1, so arcModes [3, 3, 0, 3] give modes 2, 1, 3, 2: mode 0 never
        // changes the alternation.
        var lastArcType = 1
        var mode = 1
        // An arcModes value outside 0..5 matches no branch, so that segment reuses the previous
        // segment's mode.
        segments = Array(segCount) { i ->
            val currentArcMode = arcModes[i]
            when (currentArcMode) {
                0 -> {
                    mode = 3
                }
                1 -> {
                    lastArcType = 1
                    mode = lastArcType
                }
                2 -> {
                    lastArcType = 2
                    mode = lastArcType
                }
                3 -> {
                    // 在两种弧方向之间交替
                    lastArcType = when(lastArcType==1) {
                        true -> 2
                        false -> 1
                    }
                    mode = lastArcType
                }
                4 -> {
                    mode = 4
                }
                5 -> {
                    mode = 5
                }
            }
            // Row i holds interleaved x, y values, and entry j pairs row i with row i + 1 at the
            // same position.
            Array(y[i].size / 2 + y[i].size % 2) { j ->
                val timeStart = timePoints[i]
                val timeEnd = timePoints[i + 1]
                val tStart = y[i][2 * j]
                val tEnd = y[i + 1][2 * j]
                val vStart = y[i][2 * j + 1]
                val vEnd = y[i + 1][2 * j + 1]
                ArcSegment(mode, timeStart, timeEnd, tStart, vStart, tEnd, vEnd)
            }
        }
        this.isClosed = true
    }

    internal class ArcSegment(
        mode: Int, time1: Float, time2: Float,
        x1: Float, y1: Float,
        x2: Float, y2: Float
    ) {
        val startTime: Float = time1
        val endTime: Float = time2
        private val startX: Float = x1
        private val startY: Float = y1
        private val endX: Float = x2
        private val endY: Float = y2
        private val invDuration: Float = 1 / (endTime - startTime)
        private val lookupTable = FloatArray(101)
        @JvmField val offsetX: Float
        @JvmField val offsetY: Float
        @JvmField val scaledDx: Float
        @JvmField val scaledDy: Float
        private val sign: Float
        @JvmField val isLinear: Boolean
        private var arcLength = 0f
        val normLength: Float

        init {
            val dx = x2 - x1
            val dy = y2 - y1
            // Mode 1 always flips the arc, mode 2 never does, and modes 4 and 5 flip it only for a
            // rising or a falling dy.
            val isVerticalArc = (mode == 5 && dy < 0) || (mode == 4 && dy > 0) || (mode == 1)

            sign = if (isVerticalArc) -1f else 1f

            // Near-zero dx or dy collapses the ellipse to a line, so those segments take the
            // straight path too.
            isLinear = mode == 3 || abs(dx) < 0.001f || abs(dy) < 0.001f
            if(isLinear){
                arcLength = hypot(dy,dx) //在线性情况下可以用点之间的距离简化弧长
                normLength = arcLength*invDuration
                // For a line, the offsets hold change per unit of time rather than a position.
                offsetX = dx*invDuration
                offsetY = dy*invDuration
                scaledDx = Float.NaN
                scaledDy = Float.NaN
            }else{
                scaledDx = dx*sign
                scaledDy = dy*(-sign)
                // The ellipse centre is the corner (x2, y1) for a flipped arc and (x1, y2)
                // otherwise.
                offsetX = if(isVerticalArc) x2 else x1
                offsetY = if(isVerticalArc) y1 else y2
                buildLookupTable(x1,y1,x2,y2)
                normLength = arcLength*invDuration
            }

        }

        /**
         * Writes running chord lengths into SinTable.table in place, then inverts them into
         * lookupTable.
         */
        fun buildLookupTable(x1: Float, y1: Float, x2: Float, y2: Float) {
            val ddx = x2-x1
            val ddy = y1 - y2
            var angle = 0f
            val table = SinTable.table
            val sinTable = table
            val max = sinTable.size - 1
            val div = max.toFloat()
            var lastX = 0f
            var lastY = ddy
            for(i in 1..max) {
                // Samples run from 0 to 90 degrees in max equal steps, with the start point (0,
                // ddy) at angle zero.
                val angleRadians = Math.toRadians(i*90.0/max).toFloat()
                val newX = sin(angleRadians)*ddx
                val newY = cos(angleRadians)*ddy
                val dx = newX-lastX
                val dy = newY-lastY
                val hyp = hypot(dx,dy)
                angle+=hyp.toDouble().toFloat()
                table[i] = angle
                lastX = newX
                lastY = newY
            }
            arcLength = angle
            // After this, table[max] is 1 and each entry is the share of arc length covered up to
            // that sample.
            for(i in 1..max) table[i]/=angle

            for(i in lookupTable.indices){
                val progress = i/100f
                val index = table.binarySearch(progress)
                if(index>=0) lookupTable[i] = index/div
                else if(index==-1) lookupTable[i] = 0f
                else{
                    // If binarySearch returns -6 for progress 0.5, insertion is 5, so prev is 4
                    // and the result interpolates between table[4] and table[5] before dividing by
                    // max.
                    val pos = -index
                    val prev = pos-2
                    val tx = table[prev]
                    lookupTable[i] = (prev + (progress - tx) / (table[pos - 1] - tx)) / div
                }
            }
        }
    }
}
