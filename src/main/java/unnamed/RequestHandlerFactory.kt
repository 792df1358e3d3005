/*
 * Chooses a topics implementation by the extension version reported by ApiExtension. Version 5 or
 * higher gets AndroidTopicsProvider, version 4 gets AndroidTopicsProviderV4, and any lower version
 * gets null. Subclasses implement getTopics as a suspending call.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context

abstract class RequestHandlerFactory {
    companion object Factory {
        /**
         * @return null if the available extension version does not support this feature.
         */
        @JvmStatic
        @SuppressLint(
            "NewApi",
            "ClassVerificationFailure",
        )
        fun create(context: Context): RequestHandlerFactory? {
            val versionInfo = ApiExtension
            if (versionInfo.version() >= 5) {
                return AndroidTopicsProvider(context)
            }
            if (versionInfo.version() == 4) {
                return AndroidTopicsProviderV4(context = context)
            }
            return null
        }
    }

    abstract suspend fun getTopics(request: TopicsRequest): TopicsResponse

}
