/*
 * Lifecycle contract with start, stop and release callbacks.
 */
package unnamed

interface LifecycleCallbacks2 {
    fun start()

    fun stop()

    fun release()
}
