// Stand-in for wakelock_plus's ToggleMessage: the Dart request to turn the wakelock on or off.
package dev.fluttercommunity.plus.wakelock;

public final class ToggleMessage {
    private final Boolean enable;

    public ToggleMessage(Boolean enable) {
        this.enable = enable;
    }

    public Boolean getEnable() {
        return enable;
    }
}
