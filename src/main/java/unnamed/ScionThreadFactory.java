/*
 * Creates threads through the platform's default thread factory and names each one
 * ScionFrontendApi, so all its threads share a name. The constructor argument is not used.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ScionThreadFactory
  implements ThreadFactory
{
  public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
  
  public ScionThreadFactory(ScionFrontend frontend) {}
  
  @Override
  public final Thread newThread(Runnable runnable)
  {
    Thread thread = defaultFactory.newThread(runnable);
    thread.setName("ScionFrontendApi");
    return thread;
  }
}
