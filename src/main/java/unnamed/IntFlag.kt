/*
 * Int wrapper; the private constructor limits instances to Zero and One.
 */
package unnamed

@JvmInline
internal value class IntFlag private constructor(val value: Int) {
    companion object {
        val Zero = IntFlag(0)
        val One = IntFlag(1)
    }
}
