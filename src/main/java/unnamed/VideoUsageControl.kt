/*
 * Tracks a usage count in an atomic integer, readable through usage; resetDirectly sets it to zero
 * and logs the reset.
 */
package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

class VideoUsageControl(private val executor: Executor) {
    private val usageCount = AtomicInteger(0)

    val usage: Int
        get() = usageCount.get()

    fun resetDirectly() {
        usageCount.set(0)
        Logger2.log("VideoUsageControl", "resetDirectly: mVideoUsage reset!")
    }
}
