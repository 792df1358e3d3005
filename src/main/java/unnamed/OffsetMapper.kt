/*
 * A single-method functional interface that maps one integer offset to another.
 */
package unnamed

fun interface OffsetMapper {
    fun map(offset: Int): Int
}
