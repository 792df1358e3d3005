/*
 * Runs a NetworkRequest through an OkHttp Call.Factory and passes the converted response to the
 * caller's block. The response is closed once the block returns or throws.
 */
package unnamed

import okhttp3.Call

@JvmInline
value class CallFactoryNetworkClient(private val callFactory: Call.Factory) : NetworkClient {

    override suspend fun <T> execute(
        request: NetworkRequest,
        block: suspend CacheResponse.() -> T,
    ): T {
        val call = callFactory.newCall(request.toOkRequest())
        return awaitResponse(call).use { response -> response.toResponse().block() }
    }
}
