/*
 * Builds the filled play-arrow vector icon on first read, stores it in a file-level variable, and
 * returns that same instance on later reads.
 */
package unnamed

public val Icons.Filled.PlayArrow: ImageVector
    get() {
        if (_playArrow != null) {
            return _playArrow!!
        }
        val builder = ImageVector.Builder(
            name = "Filled.PlayArrow",
            defaultWidth = Dp(24.0f),
            defaultHeight = Dp(24.0f),
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
            autoMirror = false
        )
        val fillType = DefaultFillType
        val fill = SolidColor(Color2.Black)
        val strokeCap = StrokeCap.Butt
        val strokeJoin = StrokeJoin.Bevel
        val path = PathBuilder()
        // Traces a triangle in the 24-unit viewport: from (8,5) down 14 to (8,19), then by (11,-7)
        // to (19,12), and closes back to the start.
        path.moveTo(8.0f, 5.0f)
        path.verticalLineToRelative(14.0f)
        path.lineToRelative(11.0f, -7.0f)
        path.close()
        _playArrow = builder.addPath(
            path.nodes, fillType, "", fill, 1.0f, null, 1.0f, 1.0f,
            strokeCap, strokeJoin, 1.0f
        ).build()
        return _playArrow!!
    }

/**
 * Null until the getter first runs; set only by it.
 */
private var _playArrow: ImageVector? = null
