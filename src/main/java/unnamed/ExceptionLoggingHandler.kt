/*
 * A coroutine exception handler that only logs: every uncaught failure is passed through
 * RetrofitThrowable.transferThrowable and its message is written as a debug log, without being
 * rethrown.
 */
package unnamed

import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExceptionLoggingHandler(key: CoroutineExceptionHandler.Key) :
    CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogUtils.d("YPrint", "getAllPrintTime=${RetrofitThrowable.transferThrowable(exception).message}")
    }
}
