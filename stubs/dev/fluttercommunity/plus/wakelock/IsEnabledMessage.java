// Stand-in for wakelock_plus's IsEnabledMessage: the answer whether the wakelock is on.
package dev.fluttercommunity.plus.wakelock;

public final class IsEnabledMessage {
    private final Boolean enabled;

    public IsEnabledMessage(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getEnabled() {
        return enabled;
    }
}
