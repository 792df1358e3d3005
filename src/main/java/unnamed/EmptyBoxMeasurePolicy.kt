package unnamed

/**
 * The measurables are ignored, so children are never measured or placed.
 */
object EmptyBoxMeasurePolicy : mvb {
    // Empty layout sized from the constraints; nothing is placed
    override fun c(
        scope: ovb,
        measurables: List<lvb>,
        constraints: Long
    ): nvb {
        return ovb.m0(scope, nm3.n(constraints), nm3.m(constraints), null, { _: p9f.a -> }, 4, null)
    }
}
