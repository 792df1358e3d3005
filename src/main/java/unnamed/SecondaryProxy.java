/*
 * MessageAccessor service proxy whose base always comes from SecondaryFactory's default instance.
 */
package unnamed;

public final class SecondaryProxy extends AbstractServiceBase implements MessageAccessor {

  public SecondaryProxy(ServiceConfig proxy) {
    super(SecondaryFactory.getDefaultInstance());
  }
}
