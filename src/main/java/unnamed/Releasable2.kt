/*
 * Declares stop and release for objects that can be halted and freed.
 */
package unnamed

interface Releasable2 {
    fun release()
    fun stop()
}
