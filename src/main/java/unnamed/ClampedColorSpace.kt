package unnamed

/**
 * Every conversion clamps to [-2, 2], which matches the bounds that f and e report for each
 * component.
 */
class ClampedColorSpace(name: String?, id: Int) : by2(name, rx2.c(), id) {
    // Clamps all three components to [-2, 2] in place.
    override fun b(v: FloatArray): FloatArray {
        var c0 = v[0]
        if (c0 < -2.0f) c0 = -2.0f
        v[0] = if (c0 > 2.0f) 2.0f else c0
        var c1 = v[1]
        if (c1 < -2.0f) c1 = -2.0f
        v[1] = if (c1 > 2.0f) 2.0f else c1
        var c2 = v[2]
        if (c2 < -2.0f) c2 = -2.0f
        v[2] = if (c2 > 2.0f) 2.0f else c2
        return v
    }

    // Clamps all three components to [-2, 2] in place.
    override fun l(v: FloatArray): FloatArray {
        var c0 = v[0]
        if (c0 < -2.0f) c0 = -2.0f
        v[0] = if (c0 > 2.0f) 2.0f else c0
        var c1 = v[1]
        if (c1 < -2.0f) c1 = -2.0f
        v[1] = if (c1 > 2.0f) 2.0f else c1
        var c2 = v[2]
        if (c2 < -2.0f) c2 = -2.0f
        v[2] = if (c2 > 2.0f) 2.0f else c2
        return v
    }

    // Returns the third component clamped to [-2, 2].
    override fun m(v0: Float, v1: Float, v2: Float): Float {
        var value = v2
        if (value < -2.0f) value = -2.0f
        // Only v2 is clamped and v0 and v1 are ignored, so 3.5 gives 2.0 and -0.5 stays -0.5.
        return if (value > 2.0f) 2.0f else value
    }

    // Lowest value of every component.
    override fun f(component: Int): Float {
        return -2.0f
    }

    // Highest value of every component.
    override fun e(component: Int): Float {
        return 2.0f
    }

    // Packs the first two components, clamped to [-2, 2], into one long; the first goes into the high 32 bits.
    override fun j(v0: Float, v1: Float, v2: Float): Long {
        var first = v0
        if (first < -2.0f) first = -2.0f
        if (first > 2.0f) first = 2.0f
        var second = v1
        if (second < -2.0f) second = -2.0f
        if (second > 2.0f) second = 2.0f
        // The mask stops a negative raw-bits value, such as 0xBF800000 for -1.0f, from
        // sign-extending over the first component's high half.
        return (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xffffffffL)
    }

    // Clamps x, y and z to [-2, 2] before handing them on to px2.
    override fun n(x: Float, y: Float, z: Float, a: Float, colorSpace: by2?): Long {
        var cx = x
        if (cx < -2.0f) cx = -2.0f
        if (cx > 2.0f) cx = 2.0f
        var cy = y
        if (cy < -2.0f) cy = -2.0f
        if (cy > 2.0f) cy = 2.0f
        var cz = z
        if (cz < -2.0f) cz = -2.0f
        // Alpha is passed on unclamped.
        return px2.a(
            cx, cy,
            if (cz > 2.0f) 2.0f else cz, a, colorSpace
        )
    }
}
