/*
 * Forwards each AsyncCallback outcome, success or failure, unchanged to the owning ResultHandler
 * through its static deliverSuccess and deliverFailure methods.
 */
package unnamed;

public final class ResultCallbackAdapter implements AsyncCallback {

    public final ResultHandler owner;

    public ResultCallbackAdapter(ResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        ResultHandler.deliverFailure(owner, throwable);
    }

    @Override
    public final void onSuccess(Object result) {
        ResultHandler.deliverSuccess(owner, result);
    }

}
