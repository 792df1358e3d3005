/*
 * Either no page snapshot, or a state holding one PageSnapshot.
 */
package unnamed

sealed class SnapshotState {
    object Empty : SnapshotState()
    class Present(val snapshot: PageSnapshot) : SnapshotState()
}
