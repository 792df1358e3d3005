/*
 * Formats UriComponents with their toString(); options are ignored.
 */
package unnamed

internal class DataStringFormatter : DataFormatter<UriComponents> {
    override fun format(data: UriComponents, options: Options): String = data.toString()
}
