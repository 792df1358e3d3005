/*
 * Declares a single check that reports whether an implementer is ready.
 */
package unnamed

/**
 * 准备工作
 */
interface Checkable {
    fun isReady(): Boolean
}
