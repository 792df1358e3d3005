/*
 * Function object that passes any Throwable to the wrapped HandlerCoroutine's P.
 */
package unnamed

internal class HandlerCancelLambda(
    private val handlerCoroutine: HandlerCoroutine<*>
) : (Throwable) -> Unit{
    override fun invoke(e: Throwable) {
        handlerCoroutine.P(e)
    }
}
