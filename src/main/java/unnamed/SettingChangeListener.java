/*
 * Passes boolean setting changes on to a SettingsController, but only while a feature flag in the
 * FlagRegistry is on; while it is off, changes are dropped.
 */
package unnamed;

public final class SettingChangeListener implements BooleanSettingListener {
    public final SettingsController controller;

    public SettingChangeListener(SettingsController controller) {
        this.controller = controller;
    }

    @Override
    public final void onSettingChanged(boolean enabled) {
        Flag flag = Flags.settingForwardingEnabled;
        // The flag is read again on each change, and unboxing throws if the registry returns null.
        if (((Boolean) FlagRegistry.getInstance().get(flag)).booleanValue()) {
            SettingsController.applySetting(this.controller, enabled);
        }
    }
}
