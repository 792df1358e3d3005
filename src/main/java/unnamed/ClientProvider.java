package unnamed;

/**
 * Creates a new {@link ExecutorClient} when {@link #get()} is called.
 */
public final class ClientProvider implements Supplier2 {

  /**
   * The provider argument is not kept.
   */
  public ClientProvider(LazyProvider provider) {}

  public static final ExecutorClient createClient() {
    TaskExecutor executor = ExecutorPool.shared();
    return new ExecutorClient(executor);
  }

  @Override
  public final Object get() {
    // Each call builds a new client over the executor from ExecutorPool.shared().
    return createClient();
  }
}
