// Stand-in for wakelock_plus's NoActivityException: thrown when the wakelock is used without a foreground activity.
package dev.fluttercommunity.plus.wakelock;

public class NoActivityException extends Exception {
    public NoActivityException() {
        super("wakelock requires a foreground activity");
    }
}
