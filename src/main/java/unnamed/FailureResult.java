/*
 * An abstract result for a failed operation that exposes its error.
 */
package unnamed;

public abstract class FailureResult {
  public abstract Throwable getError();

}
