/*
 * Ignores all measurables and reports a size read from the constraints, with a placement step that
 * places nothing.
 */
package unnamed

internal object MinSizeMeasurePolicy : mvb {
    private val placementBlock: (p9f.a) -> Unit = {}

    override fun ovb.c(
        measurables: List<lvb>,
        constraints: Long
    ) = m0(nm3.l(constraints), nm3.k(constraints), placementBlock = placementBlock)
}
