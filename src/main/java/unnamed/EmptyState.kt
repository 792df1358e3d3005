/*
 * A single shared DrawStyle object that carries no state of its own.
 */
package unnamed

internal object EmptyState : DrawStyle()
