/*
 * Shared 91-entry float array; values() returns this same instance, so a write through either is
 * seen by every caller.
 */
package unnamed

/** 91 项的浮点查询表 */
object SinTable {
    @JvmField
    val table: FloatArray = FloatArray(91)

    @JvmStatic
    fun values(): FloatArray = table
}
