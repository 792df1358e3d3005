/*
 * Coroutine exception handler that logs each exception it receives under the "BoxVideo" tag; the
 * caller passes in the context key.
 */
package unnamed

import com.rentetia.libutils.LogUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class BoxVideoExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogUtils.e("BoxVideo", exception)
    }
}
