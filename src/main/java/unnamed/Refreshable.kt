/*
 * Declares a refresh operation whose force flag is left to implementers.
 */
package unnamed

interface Refreshable {

    fun refresh(force: Boolean)
}
