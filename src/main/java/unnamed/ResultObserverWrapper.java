/*
 * Adapts a future's outcome for a ResultOwner: failures go straight to the wrapped observer, and
 * successes are unpacked and dispatched through the owner.
 */
package unnamed;

import java.util.List;

public final class ResultObserverWrapper implements FutureCallback {
    public final FutureCallback observer;
    public final ResultOwner owner;

    public ResultObserverWrapper(ResultOwner owner, FutureCallback observer) {
        this.observer = observer;
        this.owner = owner;
    }

    @Override
    public final void onFailure(Throwable error) {
        // The observer hears the error before the owner is finished.
        this.observer.onFailure(error);
        ResultOwner.finish(this.owner);
    }

    @Override
    public final void onSuccess(Object result) {
        List list = ((ResultPayload) result).items;
        FutureCallback futureCallback = this.observer;
        ResultOwner.dispatch(this.owner, list, futureCallback);
    }
}
