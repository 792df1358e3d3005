/*
 * Linked node holding a thread; the no-arg constructor passes itself and the current thread to
 * ThreadRegistry.setThread, while UNBOUND holds none.
 */
package unnamed;

public final class ThreadLink {
  public static final ThreadLink UNBOUND = new ThreadLink(false);
  public volatile Thread thread;
  public volatile ThreadLink next;

  public ThreadLink(boolean unused) {}

  public ThreadLink() {
    ThreadRegistry.getInstance().setThread(this, Thread.currentThread());
  }
}
