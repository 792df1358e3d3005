/*
 * Callback that forwards the outcome of a session request to its SessionViewModel and tags both
 * outcomes with the stored scope.
 */
package unnamed;

public final class SessionResultListener extends ResultListener {
    public final String key;
    public final SessionViewModel owner;
    public final String scope;

    public SessionResultListener(SessionViewModel viewModel, String key, String scope) {
        super();
        owner = viewModel;
        this.key = key;
        this.scope = scope;
    }

    @Override
    public final void onSuccess(Object obj) {
        SessionResponse response = (SessionResponse) obj;
        String scope = this.scope;
        owner.handleResponse(key, response, scope);
    }

    @Override
    public final void onFailure(ErrorStatus status) {
        SessionViewModel viewModel = owner;
        // Failures carry only the scope, since the key is used only on success, and the status is
        // converted with toError first.
        SessionViewModel.notifyFailure(viewModel, SessionViewModel.toError(status), scope);
    }
}
