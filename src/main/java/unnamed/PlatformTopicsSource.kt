/*
 * Adapts the platform TopicsManager to the suspend getTopics call. It turns a TopicsRequest into a
 * GetTopicsRequest that carries only the SDK name. It then suspends until the manager's callback
 * resumes the coroutine, and maps each returned topic into a TopicInfo. buildRequest is open, so
 * subclasses can change how the platform request is built.
 */
package unnamed

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import android.annotation.SuppressLint
import kotlinx.coroutines.suspendCancellableCoroutine

@SuppressLint("NewApi")
public open class PlatformTopicsSource(private val mTopicsManager: TopicsManager) :
    RequestHandlerFactory() {
    override suspend fun getTopics(request: TopicsRequest): TopicsResponse {
        val platformRequest = buildRequest(request)
        val platformResponse = requestTopics(platformRequest)

        return toTopicsResponse(platformResponse)
    }

    internal open fun buildRequest(request: TopicsRequest): GetTopicsRequest {
        val getTopicsRequest = TopicsRequestFactory
            .newBuilder()
            .setAdsSdkName(request.adsSdkName)
            .build()
        return getTopicsRequest
    }

    internal fun toTopicsResponse(response: GetTopicsResponse): TopicsResponse {
        // Topics keep the order the platform returned them in.
        val topics = buildList {
            response.topics.forEach {
                add(
                    TopicInfo(it.taxonomyVersion, it.modelVersion, it.topicId)
                )
            }
        }
        return TopicsResponse(topics)
    }

    private suspend fun requestTopics(getTopicsRequest: GetTopicsRequest): GetTopicsResponse {
        return suspendCancellableCoroutine { continuation ->
            mTopicsManager.getTopics(
                getTopicsRequest, Runnable::run, OutcomeReceiverCallback.create(continuation)
            )
        }
    }
}
