/*
 * Contract for something that can be started, stopped and checked for readiness.
 */
package unnamed;

public interface Playback {
    void start();
    void stop();
    boolean isReady();
}
