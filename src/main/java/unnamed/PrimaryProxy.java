/*
 * MessageAccessor service proxy whose base always comes from PrimaryFactory's default instance.
 */
package unnamed;

public final class PrimaryProxy extends AbstractServiceBase implements MessageAccessor {

  public PrimaryProxy(ServiceConfig config) {
    super(PrimaryFactory.getDefaultInstance());
  }

}
