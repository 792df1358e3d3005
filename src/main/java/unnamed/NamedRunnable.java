/*
 * Runs doWork under the given thread name, then restores the previous name and calls onFinished on
 * every exit path.
 */
package unnamed;

public abstract class NamedRunnable implements Runnable {
  public final String threadName;

  public NamedRunnable(String threadName) {
    this.threadName = threadName;
  }

  @Override
  public final void run() {
    String oldName = Thread.currentThread().getName();
    Thread.currentThread().setName(this.threadName);
    try {
      doWork();
    } catch (InterruptedException e) {
      // Catching the exception clears the interrupt flag, so it is set again before the subclass
      // reacts.
      Thread.currentThread().interrupt();
      onInterrupted(e);
    } finally {
      Thread.currentThread().setName(oldName);
      onFinished();
    }
  }

  public abstract void doWork() throws InterruptedException;

  public abstract void onFinished();

  public abstract void onInterrupted(InterruptedException interruptedException);
}
