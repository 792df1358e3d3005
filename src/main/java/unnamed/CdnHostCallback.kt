package unnamed

/** Receives the CDN host that [CdnHostProvider.fetchCdnHost] resolved ("" when the server has none). */
interface CdnHostCallback {
    fun onCdnHost(name: String)
}
