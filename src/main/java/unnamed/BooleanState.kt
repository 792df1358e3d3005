/*
 * Implements Observable2 with a Boolean value fixed at construction.
 */
package unnamed

class BooleanState(override val value: Boolean) : Observable2<Boolean>
