/*
 * Holds the settings of a notification reply input and turns them into android.app.RemoteInput
 * objects through RemoteInput.Builder. The key, label, choices, free-form flag and extras are
 * always applied. Allowed data types are added only on Android 8.0 (API 26) and later, and the
 * edit-choices setting only on Android 10 (API 29) and later, so those values are silently ignored
 * on older devices. The nested helpers each wrap one builder call.
 */
package unnamed;

import android.app.RemoteInput;
import android.os.Build;
import android.os.Bundle;

import java.util.Set;

public final class RemoteInputHolder {
    public String resultKey;
    public CharSequence label;
    public CharSequence[] choices;
    public boolean allowFreeFormInput;
    public Bundle extras;
    public int editChoicesBeforeSending;
    public Set<String> allowedDataTypes;

    public static RemoteInput toRemoteInput(RemoteInputHolder remoteInput) {
        return RemoteInputBuilderHelper.build(remoteInput);
    }

    /**
     * A null array gives null rather than an empty array. Otherwise each element is converted in
     * order, and a null element fails because build reads its getters.
     */
    public static RemoteInput[] toRemoteInputs(RemoteInputHolder[] remoteInputs) {
        if (remoteInputs == null) {
            return null;
        }
        RemoteInput[] outArray = new RemoteInput[remoteInputs.length];
        for (int i = 0; i < remoteInputs.length; i++) {
            outArray[i] = toRemoteInput(remoteInputs[i]);
        }
        return outArray;
    }
    
    public boolean getAllowFreeFormInput() {
        return allowFreeFormInput;
    }

    public Set<String> getAllowedDataTypes() {
        return allowedDataTypes;
    }

    public CharSequence[] getChoices() {
        return choices;
    }

    public int getEditChoicesBeforeSending() {
        return editChoicesBeforeSending;
    }

    public Bundle getExtras() {
        return extras;
    }

    public CharSequence getLabel() {
        return label;
    }

    public String getResultKey() {
        return resultKey;
    }

    /**
     * True only when free-form text is off, no choices are offered and at least one data type is
     * allowed. For example, no choices, free-form off and the set {"image/png"} is data-only,
     * while the same set with free-form on is not.
     */
    public boolean isDataOnly() {
        return !getAllowFreeFormInput()
                && (getChoices() == null || getChoices().length == 0)
                && getAllowedDataTypes() != null && !getAllowedDataTypes().isEmpty();
    }

    public static class AllowDataTypeHelper {
        public static RemoteInput.Builder setAllowDataType(RemoteInput.Builder builder, String mimeType,
                                                           boolean doAllow) {
            return builder.setAllowDataType(mimeType, doAllow);
        }

    }

    public static class RemoteInputBuilderHelper {
        public static RemoteInput build(RemoteInputHolder remoteInput) {
            // The result key is the only value the builder needs up front. The remaining settings
            // are chained onto it.
            RemoteInput.Builder builder =
                    new RemoteInput.Builder(remoteInput.getResultKey()).setLabel(remoteInput.getLabel())
                            .setChoices(remoteInput.getChoices())
                            .setAllowFreeFormInput(remoteInput.getAllowFreeFormInput())
                            .addExtras(remoteInput.getExtras());
            // setAllowDataType needs API 26, so allowed MIME types are skipped on older releases.
            // A null set adds none.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Set<String> allowedDataTypes = remoteInput.getAllowedDataTypes();
                if (allowedDataTypes != null) {
                    for (String mimeType : allowedDataTypes) {
                        AllowDataTypeHelper.setAllowDataType(builder, mimeType, true);
                    }
                }
            }
            // setEditChoicesBeforeSending needs API 29. Below that, the stored value has no
            // effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                EditChoicesHelper.setEditChoicesBeforeSending(builder,
                        remoteInput.getEditChoicesBeforeSending());
            }
            return builder.build();
        }
    }

    public static class EditChoicesHelper {
        public static RemoteInput.Builder setEditChoicesBeforeSending(RemoteInput.Builder builder,
                                                                      int editChoicesBeforeSending) {
            return builder.setEditChoicesBeforeSending(editChoicesBeforeSending);
        }
    }
}
