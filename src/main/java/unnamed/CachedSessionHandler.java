/*
 * Hands the default cached session message instance to the service base when constructed.
 */
package unnamed;

public final class CachedSessionHandler extends AbstractServiceBase implements MessageLite {
    public CachedSessionHandler(ServiceConfig config) {
        super(CachedSessionMessage.getDefaultInstance());
    }
}
