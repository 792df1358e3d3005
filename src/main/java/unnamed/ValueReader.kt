/*
 * Reads an int or a typed, nullable object by column index.
 */
package unnamed

interface ValueReader {
    fun getInt(columnIndex: Int): Int
    fun <T> getObject(columnIndex: Int): T?
}
