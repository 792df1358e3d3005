/*
 * Unit of work whose run may throw IOException; NoOpTask does nothing.
 */
package unnamed;

import java.io.IOException;

public interface Task {
  void run() throws IOException;

  /** Task that does nothing. */
  public final class NoOpTask implements Task {
    @Override
    public void run() {}
  }
}
