package unnamed

/** A search results page that can be sent a keyword to search again (e.g. after a login). */
interface KeywordReceiver {
    fun receiveKeyword(keyword: String)
}
