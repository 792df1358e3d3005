/*
 * Runnable that records an owning thread in AbstractOwnableSynchronizer's exclusive-owner slot,
 * set through the static setOwnerThread, and returns its delegate's toString as its own.
 */
package unnamed;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class OwnedTaskRunner extends AbstractOwnableSynchronizer implements Runnable {

    private final TaskRunnable2 delegate;

    public OwnedTaskRunner(TaskRunnable2 delegate, ExecutionPolicy execution) {
        this.delegate = delegate;
    }

    public static void setOwnerThread(OwnedTaskRunner runner, Thread thread) {
        runner.setExclusiveOwnerThread(thread);
    }

    @Override
    public void run() {

    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
