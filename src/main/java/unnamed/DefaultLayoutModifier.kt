/*
 * A LayoutModifier subclass that adds no members of its own.
 */
package unnamed

class DefaultLayoutModifier : LayoutModifier()
