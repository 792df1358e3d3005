/*
 * Runs as a Runnable that passes a cancellation from task on to future, interrupting it if it is
 * running, and does nothing when task is not cancelled.
 */
package unnamed;

import java.util.concurrent.Future;

public final class CancellationPropagator implements Runnable {
  public final CancellableFuture task;
  public final Future future;

  public CancellationPropagator(CancellableFuture task, Future future) {
    this.task = task;
    this.future = future;
  }

  @Override
  public final void run() {
    // The check happens only when run is called, so a task cancelled after that point is not
    // passed on.
    if (this.task.isCancelled()) {
      this.future.cancel(true);
    }
  }
}
