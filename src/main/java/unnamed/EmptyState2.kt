/*
 * Job state with no layout queue, printing as Empty{Active} or Empty{New}.
 */
package unnamed

class EmptyState2(private val active: Boolean) : JobState {
    override fun isActive(): Boolean = active
    override fun getLayoutState(): TaskQueue? = null
    override fun toString(): String = "Empty{${if (isActive()) "Active" else "New"}}"
}
