package unnamed

/** Web pages that [LocalizedUrls.getUrl] opens in the user's language, by their path on the web host. */
enum class UrlType(val path: String) {
    CANCEL_AGREEMENT("/mobile/cancel-agreement"),
}
