package unnamed

/**
 * The search results page: it shows the results for a keyword under the tab whose value is given
 * (null for the default tab).
 */
interface SearchPage {
    fun search(keyword: String, tabIndexValue: Int?)
}
