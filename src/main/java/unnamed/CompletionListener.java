/*
 * Callback that, when a task completes, removes its stored PendingRequest from the RequestStore's
 * pending requests, regardless of the TaskResult.
 */
package unnamed;

public final class CompletionListener implements CompletionCallback {
	public final RequestStore manager;
	public final PendingRequest request;
	
	public CompletionListener(RequestStore manager, PendingRequest request) {
		this.manager = manager;
		this.request = request;
	}
	
	@Override
	public final void onComplete(TaskResult task) {
		RequestStore.getPendingRequests(manager).remove(request);
	}
}
