/*
 * CodeProvider whose getCode returns the same fixed integer on every call, regardless of the
 * stored ConfigSource.
 */
package unnamed;

public final class StaticCodeSource implements CodeProvider {

  public final ConfigSource delegate;

  public StaticCodeSource(ConfigSource eventFilter) {
    this.delegate = eventFilter;
  }

  @Override
  public final int getCode() {
    return 1718776947;
  }
}
