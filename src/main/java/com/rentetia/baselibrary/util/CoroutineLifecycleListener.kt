/*
 * Observes a lifecycle and cancels the wrapped Deferred once the owner reaches ON_DESTROY, so
 * pending coroutine work ends with it.
 */
package com.rentetia.baselibrary.util

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.Deferred
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * 监听生命周期，动态取消协程任务
 */
class CoroutineLifecycleListener(
    private val deferred: Deferred<*>,
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cancelCoroutine() {
        if (!deferred.isCancelled) {
            deferred.cancel()
        }
    }

}
