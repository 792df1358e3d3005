/*
 * Reports a failed task to a TaskCompleter: onFailure stores the throwable on the shared
 * TaskResult and marks it unsuccessful before handing it over, so the completer sees the final
 * state. onSuccess does nothing, so this object reports only failures.
 */
package unnamed;

public final class FutureCallbackHandler implements TaskCallback {
    public final TaskCompleter completer;
    public final TaskResult task;

    public FutureCallbackHandler(TaskCompleter completer, TaskResult task) {
        super();
        this.completer = completer;
        this.task = task;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        TaskResult task = this.task;
        task.setError(throwable);
        task.setSuccessful(false);
        this.completer.complete(task);
    }

    @Override
    public final void onSuccess(Object object) {
    }
}
