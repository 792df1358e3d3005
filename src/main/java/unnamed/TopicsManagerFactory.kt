package unnamed

import android.content.Context
import kotlinx.coroutines.Deferred

/**
 * Abstraction over a [RequestHandlerFactory] that returns topic requests as [Deferred] results.
 */
abstract class TopicsManagerFactory {
    abstract fun execute(request: TopicsRequest): Deferred<TopicsResponse>

    companion object {
        @JvmStatic
        fun create(context: Context): TopicsManagerFactory? {
            // Null when no RequestHandlerFactory can be created for this context; callers must
            // handle that.
            return RequestHandlerFactory.Factory.create(context)?.let { PlatformTopicsManager(it) }
        }
    }

    private class PlatformTopicsManager(
        private val mTopicsManager: RequestHandlerFactory
    ) : TopicsManagerFactory() {
        override fun execute(request: TopicsRequest): Deferred<TopicsResponse> {
            // runs the suspending request on the main dispatcher
            return createScope(DispatcherHolder.main).startAsync {
                mTopicsManager.fetchTopics(request)
            }.asDeferred()
        }
    }
}
