package unnamed

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Waits for the first item of the Observable. An Observable that completes empty or fails gives
 * null; cancelling the coroutine disposes the subscription.
 */
suspend fun <T : Any> Observable<T>.awaitOrNull(): T? = suspendCancellableCoroutine { cont ->
    subscribe(object : Observer<T> {
        private var disposable: Disposable? = null

        override fun onSubscribe(d: Disposable) {
            disposable = d
            cont.invokeOnCancellation { d.dispose() }
        }

        override fun onNext(t: T) {
            disposable?.dispose()
            if (cont.isActive) cont.resume(t)
        }

        override fun onError(e: Throwable) {
            if (cont.isActive) cont.resume(null)
        }

        override fun onComplete() {
            if (cont.isActive) cont.resume(null)
        }
    })
}
