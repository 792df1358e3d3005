/*
 * Singleton object offering a parameterless refresh entry point.
 */
package unnamed

object Placeholder {
    fun refresh() {

    }
}
