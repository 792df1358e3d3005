/*
 * Returns DefaultExecutor.INSTANCE, the same object on every call, as an Executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorProvider
{
  public static Executor getDefaultExecutor()
  {
    return DefaultExecutor.INSTANCE;
  }
}
