/*
 * Inline class wrapping an Int mask, tagged with type parameter T.
 */
package unnamed

@JvmInline
value class MaskValue<T>(
    val mask: Int
)
