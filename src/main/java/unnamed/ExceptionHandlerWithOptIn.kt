/*
 * Exception-handling contract returning a Boolean; subclassing requires opt-in to m09.
 */
package unnamed

import kotlin.SubclassOptInRequired

@SubclassOptInRequired(m09::class)
public interface ExceptionHandlerWithOptIn : JobContract {
    public fun handleException(exception: Throwable): Boolean
}
