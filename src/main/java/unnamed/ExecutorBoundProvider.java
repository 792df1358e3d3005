/*
 * Returns the held client bound to an executor, fetching that executor from the lazy provider
 * again on every get() call.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorBoundProvider implements Supplier2 {
  public final ContextHolder2 client;
  public final LazyProvider executorProvider;

  public ExecutorBoundProvider(ContextHolder2 client, LazyProvider executorProvider) {
    this.client = client;
    this.executorProvider = executorProvider;
  }

  @Override
  public final Object get() {
    return client.withExecutor((Executor) executorProvider.get());
  }
}
