/*
 * Declares how a font is resolved, either synchronously or by suspending, and how the current
 * value is read.
 */
package unnamed

interface FontLoader {
    fun getCurrentValue(): Any?

    fun resolveSync(font: Identifiable): Any?

    suspend fun resolveAsync(font: Identifiable): Any?
}
