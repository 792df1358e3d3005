/*
 * Gives callers access to a SessionStore through one getter.
 */
package unnamed;

public interface SessionProvider {
    SessionStore getSessionStore();
}
