/*
 * Immutable holder for one AdRequestInfo, set once at construction.
 */
package unnamed;

public final class SessionHolder {
    public final AdRequestInfo session;

    public SessionHolder(AdRequestInfo session) {
        this.session = session;
    }
}
