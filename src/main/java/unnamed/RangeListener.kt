/*
 * Receives range changes as a start index and a length, and is also a BaseView3 over
 * PostDetailView.
 */
package unnamed

interface RangeListener : BaseView3<PostDetailView> {
    fun onRangeChanged(index: Int, len: Int)
}
