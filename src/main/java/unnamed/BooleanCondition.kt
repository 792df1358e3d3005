/*
 * Functional boolean check; ALWAYS_TRUE is a shared instance whose test always returns true.
 */
package unnamed

fun interface BooleanCondition {
    fun test(): Boolean

    companion object {
        @JvmField
        val ALWAYS_TRUE: BooleanCondition = BooleanCondition { true }
    }
}
