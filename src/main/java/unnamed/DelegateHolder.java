/*
 * Keeps one IResultListener, fixed at construction, and hands it back through getDelegate.
 */
package unnamed;

public final class DelegateHolder {

  public final IResultListener delegate;

  public DelegateHolder(IResultListener delegate) {
    this.delegate = delegate;
  }

  public final IResultListener getDelegate() {
    return delegate;
  }
}
