/*
 * Declares a contract that pairs a suspending execute step with a non-suspending release.
 */
package unnamed

interface SuspendReleasable {
    suspend fun execute()
    fun release()
}
