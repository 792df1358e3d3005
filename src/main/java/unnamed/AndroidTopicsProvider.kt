/*
 * Gives PlatformTopicsSource the system TopicsManager. It turns each TopicsRequest into a
 * GetTopicsRequest that carries the SDK name and the observation flag.
 */
package unnamed

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager
import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("NewApi", "ClassVerificationFailure")
private class AndroidTopicsProvider(context: Context) : PlatformTopicsSource(
    context.getSystemService(TopicsManager::class.java),
) {
    /**
     * Both fields are copied unchanged from the incoming request.
     */
    override fun buildRequest(request: TopicsRequest): GetTopicsRequest =
        TopicsRequestFactory.builder()
            .setAdsSdkName(request.adsSdkName)
            .setShouldRecordObservation(request.shouldRecordObservation)
            .build()
}
