/*
 * Reads the given composition local through ji4.n(this), first calling rw8.b when H().I1() is
 * false.
 */
package unnamed

fun <T> cg3.readCompositionLocal(local: ag3<T>): T {
    if (!H().I1()) {
        rw8.b("Cannot read CompositionLocal because the Modifier node is not currently attached.")
    }
    return ji4.n(this).R().a(local)
}
