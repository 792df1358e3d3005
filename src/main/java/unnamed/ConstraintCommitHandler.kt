/*
 * Starts the measurer's observation in onPreApply, then stops and clears it in onCommit; measurer
 * must be assigned before onPreApply runs.
 */
package unnamed

@PublishedApi
internal class ConstraintCommitHandler : StateValue, RememberObserver {
    lateinit var measurer: StateObserver

    var needsCommit = false

    @Suppress("unused")
    private var onCommitAffectingConstrainLambdas: ((Unit) -> Unit)? = null

    override fun onPreApply() {
        measurer.start()
    }

    override fun onApplied() {}

    override fun onCommit() {
        measurer.stop()
        measurer.clear()
    }
}
