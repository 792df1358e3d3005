/*
 * Pairs a RememberObserver with an Anchor; only the constructor sets them.
 */
package unnamed

class WrappedStep(
    private var wrapped: RememberObserver,
    private var after: Anchor,
) {
    fun getAfter(): Anchor = after
    fun getWrapped(): RememberObserver = wrapped
}
