package unnamed

/**
 * Both builders return a fixed layout: 264 grid floats (22 lines) followed by 144 edge floats (12
 * lines), 408 floats in all, six floats per vertex and two vertices per line.
 */
object ShapeGeometry {
    /**
     * Builds line vertices (x, y, z, r, g, b) for a box: a grid on its back face followed by its edges.
     */
    @JvmStatic
    fun buildCube(
        width: Float,
        height: Float,
        length: Float,
    ): FloatArray {

        // Ten equal steps across the width give 11 grid lines. For width 2, stepX is 0.2 and the
        // lines fall at x = -1.0, -0.8, ..., 1.0. A zero width puts every line at x = 0.
        val stepX = width  / 10f
        val stepY = height / 10f

        // The box is centred on the origin on all three axes.
        val left   = -width  / 2f
        val right  =  width  / 2f
        val bottom = -height / 2f
        val top    =  height / 2f
        val front  =  length / 2f
        val back   = -length / 2f

        // Shared color for every edge that is not given its own color below.
        val cr = 1f
        val cg = 0.85490197f
        val cb = 0.007843137f

        // box edges as vertex pairs
        val cubeVertices = floatArrayOf(
            // right front edge
            right, top,    front,  cr, cg, cb,
            right, bottom, front,  cr, cg, cb,
            // right back edge
            right, top,    back,   cr, cg, cb,
            right, bottom, back,   cr, cg, cb,
            // left back edge
            left,  top,    back,   0.34901962f, 1f, 0.8392157f,
            left,  bottom, back,   0.34901962f, 1f, 0.8392157f,
            // left front edge
            left,  top,    front,  cr, cg, cb,
            left,  bottom, front,  cr, cg, cb,
            // top front edge
            right, top,    front,  cr, cg, cb,
            left,  top,    front,  cr, cg, cb,
            // bottom front edge
            right, bottom, front,  cr, cg, cb,
            left,  bottom, front,  cr, cg, cb,
            // bottom back edge
            right, bottom, back,   1f, 0.38431373f, 0.8901961f,
            left,  bottom, back,   1f, 0.38431373f, 0.8901961f,
            // top back edge
            right, top,    back,   cr, cg, cb,
            left,  top,    back,   cr, cg, cb,
            // top right edge
            right, top,    front,  cr, cg, cb,
            right, top,    back,   cr, cg, cb,
            // top left edge
            left,  top,    front,  cr, cg, cb,
            left,  top,    back,   cr, cg, cb,
            // bottom left edge
            left,  bottom, front,  0.10980392f, 0.35686275f, 1f,
            left,  bottom, back,   0.10980392f, 0.35686275f, 1f,
            // bottom right edge
            right, bottom, front,  cr, cg, cb,
            right, bottom, back,   cr, cg, cb,
        )

        // back face grid: 11 vertical lines followed by 11 horizontal lines
        val cubeFrontFaceVertices = FloatArray(2 * 11 * 12)
        // The do-while with i++ != 5 runs for i = -5..5, exactly 11 times. The i = -5 and i = 5
        // lines lie on the left and right edges, since 5 * stepX equals width / 2.
        var pos = 0
        var i = -5
        do {
            cubeFrontFaceVertices[pos++] = i * stepX        // x
            cubeFrontFaceVertices[pos++] = bottom // y
            cubeFrontFaceVertices[pos++] = back // z

            cubeFrontFaceVertices[pos++] = 0.1568627f
            cubeFrontFaceVertices[pos++] = 0.25490195f
            cubeFrontFaceVertices[pos++] = 0.41960785f

            cubeFrontFaceVertices[pos++] = i * stepX        // x
            cubeFrontFaceVertices[pos++] = top // y
            cubeFrontFaceVertices[pos++] = back // z
            cubeFrontFaceVertices[pos++] = 0.1568627f
            cubeFrontFaceVertices[pos++] = 0.25490195f
            cubeFrontFaceVertices[pos++] = 0.41960785f
        } while (i++ != 5)

        // Same 11 iterations; the j = -5 and j = 5 lines lie on the bottom and top edges.
        var j = -5
        do {
            cubeFrontFaceVertices[pos++] = right        // x
            cubeFrontFaceVertices[pos++] = j * stepY // y
            cubeFrontFaceVertices[pos++] = back // z

            cubeFrontFaceVertices[pos++] = 0.1568627f
            cubeFrontFaceVertices[pos++] = 0.25490195f
            cubeFrontFaceVertices[pos++] = 0.41960785f

            cubeFrontFaceVertices[pos++] = left         // x
            cubeFrontFaceVertices[pos++] = j * stepY // y
            cubeFrontFaceVertices[pos++] = back // z
            cubeFrontFaceVertices[pos++] = 0.1568627f
            cubeFrontFaceVertices[pos++] = 0.25490195f
            cubeFrontFaceVertices[pos++] = 0.41960785f
        } while (j++ != 5)

        // flatten and combine
        val size = cubeVertices.size
        // Grid floats go first, so edge vertices start at float 264 (vertex 44). Each do-while
        // copies index 0 before testing, which holds because neither array is ever empty.
        val cubeCombinedVertices = FloatArray(size + cubeFrontFaceVertices.size)
        pos = 0
        i = 0
        do {
            cubeCombinedVertices[pos++] = cubeFrontFaceVertices[i]
        } while (++i < cubeFrontFaceVertices.size)
        i = 0
        do {
            cubeCombinedVertices[pos++] = cubeVertices[i]
        } while (++i < size)

        return cubeCombinedVertices
    }

    /**
     * Builds line vertices (x, y, z, r, g, b) for a solid whose top face can differ in width and length
     * from its bottom face: a grid on its back face followed by its edges.
     */
    @JvmStatic
    fun buildRamp(
        bottomWidth: Float,
        topWidth: Float,
        bottom: Float,
        top: Float,
        bottomLength: Float,
        topLength: Float,
    ): FloatArray {

        // The bottom and top widths get separate steps, so each vertical grid line can run from
        // its bottom position to the matching top position.
        val bottomStepX = (bottomWidth / 10)
        val topStepX    = (topWidth / 10)
        val stepHeight  = ((top - bottom) / 10)

        val topRight    = topWidth / 2f
        // This makes the top face start at the same back plane as the bottom, since topFront -
        // back = topLength. For bottomLength 4 and topLength 3, back is -2 and topFront is 1.
        val topFront    = topLength - bottomLength * 0.5f
        val bottomRight = bottomWidth / 2f
        val bottomFront = bottomLength / 2f
        val back        = -bottomLength / 2f
        val topLeft     = -topWidth / 2f
        val bottomLeft  = -bottomWidth / 2f
        val cr          = 1.0f
        val cg          = 0.85490197f
        val cb          = 0.007843137f

        // edges as vertex pairs
        val rampVertices = floatArrayOf(
            // right front edge
            topRight,    top,    topFront,    cr, cg, cb,
            bottomRight, bottom, bottomFront, cr, cg, cb,
            // right back edge
            topRight,    top,    back,        cr, cg, cb,
            bottomRight, bottom, back,        cr, cg, cb,
            // left back edge
            topLeft,     top,    back,        0.34901962f, 1f, 0.8392157f,
            bottomLeft,  bottom, back,        0.34901962f, 1f, 0.8392157f,
            // left front edge
            topLeft,     top,    topFront,    cr, cg, cb,
            bottomLeft,  bottom, bottomFront, cr, cg, cb,
            // top front edge
            topRight,    top,    topFront,    cr, cg, cb,
            topLeft,     top,    topFront,    cr, cg, cb,
            // bottom front edge
            bottomRight, bottom, bottomFront, cr, cg, cb,
            bottomLeft,  bottom, bottomFront, cr, cg, cb,
            // bottom back edge
            bottomRight, bottom, back,        1f, 0.38431373f, 0.8901961f,
            bottomLeft,  bottom, back,        1f, 0.38431373f, 0.8901961f,
            // top back edge
            topRight,    top,    back,        cr, cg, cb,
            topLeft,     top,    back,        cr, cg, cb,
            // top right edge
            topRight,    top,    topFront,    cr, cg, cb,
            topRight,    top,    back,        cr, cg, cb,
            // top left edge
            topLeft,     top,    topFront,    cr, cg, cb,
            topLeft,     top,    back,        cr, cg, cb,
            // bottom left edge
            bottomLeft,  bottom, bottomFront, 0.10980392f, 0.35686275f, 1f,
            bottomLeft,  bottom, back,        0.10980392f, 0.35686275f, 1f,
            // bottom right edge
            bottomRight, bottom, bottomFront, cr, cg, cb,
            bottomRight, bottom, back,        cr, cg, cb,
        )

        // back face grid: 11 lines from the bottom edge to the top edge
        val rampFrontFaceVertices = FloatArray(2 * 11 * 12)

        var pos = 0
        // j runs -5..5 for 11 lines. Each line goes from j * bottomStepX at the bottom to j *
        // topStepX at the top, so the outermost lines trace the slanted sides.
        var j = -5
        do {
            rampFrontFaceVertices[pos++] = j * bottomStepX
            rampFrontFaceVertices[pos++] = bottom
            rampFrontFaceVertices[pos++] = back

            rampFrontFaceVertices[pos++] = 0.1568627f
            rampFrontFaceVertices[pos++] = 0.25490195f
            rampFrontFaceVertices[pos++] = 0.41960785f

            rampFrontFaceVertices[pos++] = j * topStepX
            rampFrontFaceVertices[pos++] = top // y
            rampFrontFaceVertices[pos++] = back

            rampFrontFaceVertices[pos++] = 0.1568627f
            rampFrontFaceVertices[pos++] = 0.25490195f
            rampFrontFaceVertices[pos++] = 0.41960785f
        } while (j++ != 5)

        // followed by 11 horizontal lines whose ends follow the slanted sides
        val inset = (bottomWidth - topWidth) * 0.5f
        // row runs 0..10 for 11 lines, from bottom up to top. shift shrinks linearly from inset to
        // 0, so the line ends move from bottomRight/bottomLeft to topRight/topLeft. For
        // bottomWidth 4 and topWidth 2, inset is 1; at row 5 shift is 0.5, so x = ±1.5 at mid
        // height.
        var row = 0
        do {
            val shift = (1f - (row * 1f / 10)) * inset
            val rowY = bottom + stepHeight * row
            rampFrontFaceVertices[pos++] = topRight + shift        // x
            rampFrontFaceVertices[pos++] = rowY // y
            rampFrontFaceVertices[pos++] = back                // z

            rampFrontFaceVertices[pos++] = 0.1568627f
            rampFrontFaceVertices[pos++] = 0.25490195f
            rampFrontFaceVertices[pos++] = 0.41960785f

            rampFrontFaceVertices[pos++] = topLeft - shift         // x
            rampFrontFaceVertices[pos++] = rowY // y
            rampFrontFaceVertices[pos++] = back                // z
            rampFrontFaceVertices[pos++] = 0.1568627f
            rampFrontFaceVertices[pos++] = 0.25490195f
            rampFrontFaceVertices[pos++] = 0.41960785f
        } while (row++ != 10)

        // flatten and combine
        val size = rampVertices.size
        // Same layout as buildCube: the grid comes first and the edges start at float 264.
        val rampCombinedVertices = FloatArray(size + rampFrontFaceVertices.size)
        pos = 0
        var i = 0
        do {
            rampCombinedVertices[pos++] = rampFrontFaceVertices[i]
        } while (++i < rampFrontFaceVertices.size)
        i = 0
        do {
            rampCombinedVertices[pos++] = rampVertices[i]
        } while (++i != size)

        return rampCombinedVertices
    }
}
