/*
 * Holds the parts of an HTTP request and compares requests by value over all five fields,
 * including the private extras.
 */
package unnamed

/**
 * A network request: url, method, headers, an optional body and extras.
 */
class NetworkRequest(
    val url: String,

    val method: String,

    val headers: Headers,

    val body: RequestBody?,

    private val extras: Extras,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkRequest) return false
        if (url != other.url) return false
        if (method != other.method) return false
        if (headers != other.headers) return false
        if (body != other.body) return false
        if (extras != other.extras) return false
        return true
    }

    /**
     * Combines the fields in the same order as equals, using multiplier 31. A null body adds 0, so
     * equal requests get equal hashes.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + method.hashCode()
        result = 31 * result + headers.hashCode()
        result = 31 * result + (body?.hashCode() ?: 0)
        result = 31 * result + extras.hashCode()
        return result
    }

    override fun toString(): String {
        return "NetworkRequest(url=$url, method=$method, headers=$headers, body=$body, extras=$extras)"
    }
}
