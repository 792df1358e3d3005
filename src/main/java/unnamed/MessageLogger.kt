/*
 * Contract for a logger with timestamps, message logging, flushing and start/stop.
 */
package unnamed

interface MessageLogger {

    fun getTimestamp(): Long

    fun log(msg: Any)

    fun flush()

    fun start()

    fun stop()

}
