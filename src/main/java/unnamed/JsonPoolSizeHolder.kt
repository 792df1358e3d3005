/*
 * Reads the pool size from a system property, using 2097152 when it is missing, non-numeric or
 * unreadable.
 */
package unnamed

object JsonPoolSizeHolder {
    val poolSize: Int = try {
        System.getProperty("kotlinx.serialization.json.pool.size")
            ?.toIntOrNull()
            ?: 2097152
    } catch (e: Throwable) {
        2097152
    }
}
