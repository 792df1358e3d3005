/*
 * An ItemKey subclass that carries one integer group number.
 */
package unnamed

internal class GroupKey(val group: Int) : ItemKey()
