/*
 * Resettable signal flag guarded by the object's own monitor. signal sets the flag and wakes all
 * waiters, the await methods block until the flag is set, and consumeSignal clears it so the flag
 * can be signaled again.
 */
package unnamed;

public final class WaitableFlag {
    public boolean signaled;

    public WaitableFlag(WaitContext context) {
    }

    public final synchronized void awaitSignal() throws InterruptedException {
        // The loop re-checks the flag after every wake, so spurious wakeups do not end the wait
        // early.
        while (!this.signaled) {
            wait();
        }
    }

    /**
     * Keeps waiting through interrupts. Once the flag is set, it restores the interrupt status so
     * callers still see it.
     */
    public final synchronized void awaitSignalUninterruptibly() {
        boolean interrupted = false;
        while (!this.signaled) {
            try {
                wait();
            }
            catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns whether the flag was set and clears it in one locked step, so only one consumer sees
     * true for each signal.
     */
    public final synchronized boolean consumeSignal() {
        boolean wasSignaled = this.signaled;
        this.signaled = false;
        return wasSignaled;
    }

    public final synchronized boolean isSignaled() {
        return this.signaled;
    }

    /**
     * Returns false if the flag is already set, so only the first signal after a consume reports
     * true and wakes waiters.
     */
    public final synchronized boolean signal() {
        if (this.signaled) {
            return false;
        }
        this.signaled = true;
        notifyAll();
        return true;
    }
}
