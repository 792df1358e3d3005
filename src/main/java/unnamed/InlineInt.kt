/*
 * Wraps one Int as a value class, unboxed where the compiler allows.
 */
package unnamed

@JvmInline
value class InlineInt(val value: Int)
