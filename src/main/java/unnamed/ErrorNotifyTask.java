/*
 * Runnable that, when run, passes the stored message to the target's listener through notifyError.
 */
package unnamed;

public final class ErrorNotifyTask implements Runnable {
    public final ErrorTarget target;
    public final String message;

    public ErrorNotifyTask(ErrorTarget errorTarget, String str) {
        this.target = errorTarget;
        this.message = str;
    }

    @Override
    public final void run() {
        this.target.listener.notifyError(message);
    }
}
