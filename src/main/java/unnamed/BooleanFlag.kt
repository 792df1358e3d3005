/*
 * Immutable holder wrapping a single Boolean value named action.
 */
package unnamed

class BooleanFlag(val action: Boolean)
