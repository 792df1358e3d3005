package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed

/*
 * Hands an uncaught coroutine exception to each platform exception handler;
 * if none of them reports it as processed, it is propagated as a last resort.
 */
internal fun handleUncaughtCoroutineException(context: CoroutineContext, exception: Throwable) {
    for (handler: CoroutineExceptionHandler in bs3.a()) {
        try {
            handler.handleException(context, exception)
        } catch (processed: ExceptionSuccessfullyProcessed) {
            // A handler throwing this marks the exception as handled, so later handlers and the
            // fallback are skipped.
            return
        } catch (t: Throwable) {
            // A failing handler does not stop the loop; its error is combined with the original
            // and reported.
            bs3.b(kotlinx.coroutines.a.b(exception, t))
        }
    }
    try {
        exception.addSuppressed(DiagnosticCoroutineContextException(context))
    } catch (e: Throwable) {
    }
    bs3.b(exception)
}
