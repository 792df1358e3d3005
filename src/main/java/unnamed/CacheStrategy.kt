/*
 * Defines a suspendable cache policy with a read step and a write step, each given the cached
 * response, the network request and options. Both return small value-like result wrappers with
 * hand-written equality. DEFAULT supplies a NoOpCache.
 */
package unnamed

interface CacheStrategy {

    class ReadResult(
        val response: CacheResponse?
    ) {
        /**
         * Initialised to null with no way to set it, so in equals and hashCode it only adds a
         * constant null comparison beside response.
         */
        val request: NetworkRequest? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is ReadResult && request == other.request && response == other.response
        }

        override fun hashCode(): Int {
            // Combines the two fields with the usual 31 multiplier, treating null as 0.
            return (request?.hashCode() ?: 0) * 31 + (response?.hashCode() ?: 0)
        }

        override fun toString(): String {
            return "ReadResult(request=$request, response=$response)"
        }
    }

    class WriteResult(
        val response: CacheResponse? = null
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is WriteResult && response == other.response
        }

        override fun hashCode(): Int {
            return response?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "WriteResult(response=$response)"
        }

        companion object {
            /**
             * Shared instance with a null response, exposed as a static field to Java callers.
             */
            @JvmField
            val EMPTY = WriteResult()
        }
    }

    suspend fun read(
        cacheResponse: CacheResponse?,
        networkRequest: NetworkRequest,
        options: Options
    ): ReadResult

    suspend fun write(
        cacheResponse: CacheResponse?,
        networkRequest: NetworkRequest,
        networkResponse: CacheResponse,
        options: Options
    ): WriteResult

    companion object {

        /**
         * The policy used when none is chosen.
         */
        @JvmField
        val DEFAULT: CacheStrategy = NoOpCache()
    }
}
