package unnamed;

/**
 * The locator of service.
 */
public abstract class ServiceLocator4 {

  /**
   * Attach a {@code TaskScheduler} object.
   */
  public abstract void attach(TaskScheduler scheduler);

  /**
   * Get a {@code ServiceTask} object.
   */
  public abstract ServiceTask newTask();

  /**
   * Get instance.
   */
  public static ServiceLocator4 getInstance() {
    // The Holder class is initialised on first use, which creates the instance lazily and
    // thread-safely through class loading.
    return Holder.INSTANCE;
  }

  public static class Holder {

    public static final ServiceLocator4 INSTANCE;

    static {
      INSTANCE = new ServiceLocatorImpl();
    }
  }
}
