/*
 * Builds a 24 by 24 filled close icon on its first read and returns that same cached vector on
 * every later read.
 */
package unnamed

public val xk8.a.Close: gs8
    get() {
        // Once built, the stored icon is returned without rebuilding the path.
        if (_closeIcon != null) {
            return _closeIcon!!
        }
        val builder = gs8.a("Filled.Close", dr5.g(24.0f), dr5.g(24.0f), 24.0f, 24.0f, 0L, 0, false, 96, null)
        val fillType = soj.a()
        val fill = jyh(jx2.b.a(), null)
        val strokeCap = cai.a.a()
        val strokeJoin = dai.a.a()
        val pathBuilder = ple()
        // Starting at (19, 6.41), these twelve coordinates outline an X centred at (12, 12) inside
        // the 24 by 24 viewport.
        pathBuilder.f(19.0f, 6.41f)
        pathBuilder.d(17.59f, 5.0f)
        pathBuilder.d(12.0f, 10.59f)
        pathBuilder.d(6.41f, 5.0f)
        pathBuilder.d(5.0f, 6.41f)
        pathBuilder.d(10.59f, 12.0f)
        pathBuilder.d(5.0f, 17.59f)
        pathBuilder.d(6.41f, 19.0f)
        pathBuilder.d(12.0f, 13.41f)
        pathBuilder.d(17.59f, 19.0f)
        pathBuilder.d(19.0f, 17.59f)
        pathBuilder.d(13.41f, 12.0f)
        pathBuilder.a()
        _closeIcon = gs8.a.b(
            builder, pathBuilder.b(), fillType, "", fill, 1.0f, null, 1.0f, 1.0f,
            strokeCap, strokeJoin, 1.0f, 0.0f, 0.0f, 0.0f, 14336, null
        ).d()
        return _closeIcon!!
    }

private var _closeIcon: gs8? = null
