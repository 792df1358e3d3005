/*
 * Holds a font's name and reports its family name through toString.
 */
package unnamed

internal class FontEntry(
    val name: String,
    private val fontFamilyName: String
) : ygi() {
    override fun toString(): String {
        return fontFamilyName
    }
}
