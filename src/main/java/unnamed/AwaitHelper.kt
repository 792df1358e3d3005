package unnamed

import io.reactivex.Observable
import kotlinx.coroutines.rx2.awaitFirst

/**
 * Waits in a coroutine for the first item of an Rx Observable.
 */
object AwaitHelper {

    /** The first item; null when the Observable fails or completes empty. */
    suspend fun <T : Any> await(observable: Observable<T>): T? = observable.awaitOrNull()

    /** The first item; a failure or an empty completion is thrown to the caller. */
    suspend fun <T : Any> awaitResponse(observable: Observable<T>): T = observable.awaitFirst()
}
