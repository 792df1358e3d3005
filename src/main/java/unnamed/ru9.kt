/*
 * Subclass of fdh that passes on its use cases, optional viewPort and effects, and whose m()
 * always returns true.
 */
package unnamed

class ru9(
    useCases: List<jjj>, viewPort: s0k? = null,
    effects: List<ro1> = emptyList()
) : fdh(useCases, viewPort, effects) {
    private val mEnabled: Boolean

    init {
        mEnabled = true
    }

    override fun m(): Boolean {
        return mEnabled
    }
}
