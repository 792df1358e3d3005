/*
 * Returns a new, empty ThreadLocal of the requested type per call.
 */
package unnamed

internal fun <T> createThreadLocal(name: xfi): ThreadLocal<T> {
    return ThreadLocal();
}
