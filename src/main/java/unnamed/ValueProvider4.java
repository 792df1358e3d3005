package unnamed;

/**
 * A {@link Supplier2} implementation that provides a Delegate's value.
 *
 */
public final class ValueProvider4 implements Supplier2 {
  public final DelegateHolder delegate;

  public ValueProvider4(DelegateHolder delegate) {
    this.delegate = delegate;
  }

  public final IResultListener getPrimaryValue() {
    return delegate.getDelegate();
  }

  /**
   * Both getters read the delegate on each call. Nothing is cached here.
   */
  @Override
  public final Object get() {
    return delegate.getDelegate();
  }
}
