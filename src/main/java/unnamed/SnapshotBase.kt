/*
 * A record linked to others through next and tagged by snapshotId. newInstanceWithId builds a
 * fresh record with newInstance and then overwrites its id.
 */
package unnamed

abstract class SnapshotBase(
    var snapshotId: Long
) {
    var next: SnapshotBase? = null

    constructor() : this(snapshotId = xwh.I().i())

    open fun newInstanceWithId(snapshotId: Long): SnapshotBase {
        val result = newInstance()
        result.snapshotId = snapshotId
        return result
    }

    abstract fun assign(value: SnapshotBase)

    abstract fun newInstance(): SnapshotBase
}
