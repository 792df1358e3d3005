/*
 * Holds a fixed set of three entries built once by gz8.d from alternating keys and dl3 values,
 * where each key is a packed code built from mz2 items and zcg.b().
 */
package unnamed

object DefaultColorPairs {
    // Keys are source id | destination id << 6 | intent << 12.
    @JvmField
    val colorPairs: dqd<dl3> = gz8.d(
        mz2.G().d() or (mz2.G().d() shl 6) or (zcg.b() shl 12),
        dl3.c(
            mz2.G()
        ),
        mz2.G().d() or (mz2.D().d() shl 6) or (zcg.b() shl 12),
        dl3(
            mz2.G(),
            mz2.D(), zcg.b()
        ),
        mz2.D().d() or (mz2.G().d() shl 6) or (zcg.b() shl 12),
        dl3(
            mz2.D(),
            mz2.G(), zcg.b()
        )
    )

    /**
     * Gives Java callers the same prebuilt instance on every call.
     */
    @JvmStatic
    fun getColorPairs(): dqd<dl3> {
        return colorPairs
    }
}
