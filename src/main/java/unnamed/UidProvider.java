/*
 * Declares two accessors, one for a uid as a plain Object and one for a SessionInfo.
 */
package unnamed;

public interface UidProvider {

    Object getUid();

    SessionInfo getSessionInfo();
}
