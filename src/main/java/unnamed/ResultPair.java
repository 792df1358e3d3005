/*
 * Abstract holder that exposes a Deferred future and a TaskCompleter, both supplied by subclasses.
 */
package unnamed;

public abstract class ResultPair {
  public abstract Deferred getFuture();

  public abstract TaskCompleter getSettings();
}
