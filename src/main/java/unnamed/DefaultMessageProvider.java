/*
 * Singleton supplier that returns the shared MessageDefaults from ConstantsHolder after a non-null
 * check.
 */
package unnamed;

public final class DefaultMessageProvider implements Supplier2 {

  public static DefaultMessageProvider getInstance() {
    return DefaultMessageProviderHolder.INSTANCE;
  }

  @Override
  public final Object get() {
    MessageDefaults ctaskintegration = ConstantsHolder.DEFAULTS;
    ValueChecks.checkNotNull(ctaskintegration);
    return ctaskintegration;
  }
}
