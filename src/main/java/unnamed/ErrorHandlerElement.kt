/*
 * Logs an uncaught coroutine exception's message and does nothing else; it is registered under the
 * handler key passed in, so a coroutine launched with this element sends its failures here.
 */
package unnamed

import com.rentetia.libutils.LogUtils

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 自定义协程异常处理器
 */
class ErrorHandlerElement(key: CoroutineExceptionHandler.Key): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // 异常日志记录
        LogUtils.e("FlutterEventHelper jumpPageForModelDownloadZip error: ${exception.message}")
    }
}
