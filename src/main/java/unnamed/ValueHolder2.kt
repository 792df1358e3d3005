/*
 * Holds one mutable value of any type, which may be null.
 */
package unnamed

internal class ValueHolder2(var value: Any?)
