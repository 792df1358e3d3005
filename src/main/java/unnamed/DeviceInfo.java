/*
 * Supplies two device identifiers, a brand and model string and a hashed random key. Each is
 * cached first in a static field and then in shared preferences, so later calls and later launches
 * reuse the same value. The getters check memory, then the stored preference, and compute and
 * store a new value only when both are empty. Three preference flags are read, each with its own
 * default, and the random key's source depends on two of them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.rentetia.libutils.SharePreferenceUtils;
import com.rentetia.libutils.Utils;

import java.util.UUID;

public final class DeviceInfo{

   /**
    * An empty string means not yet loaded; getRandomKey fills it once per process.
    */
   public static String randomKey = "";

    public static volatile String brandModel = "";

    @SuppressLint("HardwareIds")
    public static String getAndroidId(){
        String androidId = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        // One fixed ID value is mapped to an empty string, as is a null result, so callers only
        // need to test for emptiness.
        if ("9774d56d682e549c".equals(androidId)) {
            androidId = "";
        }
        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }

    public static String readStoredBrandModel() {
        SharePreferenceUtils<String> preferenceUtils = new SharePreferenceUtils<String>(Utils.getApp(), "KEY_BRAND_MODEL", "", "cxsw3d");
        return preferenceUtils.getValue();
    }

    public static boolean isBrowseOnly() {
        SharePreferenceUtils<Boolean> preferenceUtils = new SharePreferenceUtils<Boolean>(Utils.getApp(), "browse_only", true, "cxsw3d");
        return preferenceUtils.getValue();
    }

    public static String getBrandModel(){
        if (brandModel.isEmpty()) {
            String value = readStoredBrandModel();
            if (value.isEmpty()) {
                // For example, brand google and model Pixel 7 Pro give google_Pixel7Pro.
                brandModel = Build.BRAND + "_" + getModel();
                storeBrandModel(brandModel);
            } else {
                brandModel = value;
            }
        }
        return brandModel;
    }

    public static String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            // The regex matches runs of whitespace, including empty matches, so every space, tab
            // or newline inside the model is removed, not just the ends.
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }

    public static boolean isProtocolAccepted(){
        SharePreferenceUtils protocol = new SharePreferenceUtils(
                Utils.getApp(), "protocol", true, "cxsw3d");
        return (boolean) protocol.getValue();
    }

    public static String getRandomKey() {
        if (randomKey.isEmpty()) {
            String value = readStoredRandomKey();
            if (value.isEmpty()) {
                String androidId = "";
                if (!isProtocolAccepted() && !isBrowseOnly()) {
                    androidId = getAndroidId();
                }
                // With no usable Android ID, a random UUID is hashed instead, so a new key results
                // whenever no stored key is found.
                if (TextUtils.isEmpty(androidId)) {
                    androidId = "vendor_" + UUID.randomUUID().toString();
                    randomKey = DensityUtils.digest(androidId, "SHA-256");
                } else {
                    randomKey = DensityUtils.digest("vendor_" + androidId, "SHA-256");
                }
                storeRandomKey(randomKey);
            } else {
                randomKey = value;
            }
        }
        return randomKey;
    }

    public static String readStoredRandomKey() {
        SharePreferenceUtils<String> preferenceUtils = new SharePreferenceUtils<String>(Utils.getApp(), "RANDOM_KEY_UDID", "", "cxsw3d");
        return preferenceUtils.getValue();
    }

    public static void storeBrandModel(String brandModel) {
        SharePreferenceUtils<String> preferenceUtils = new SharePreferenceUtils<String>(Utils.getApp(), "KEY_BRAND_MODEL", "", "cxsw3d");
        preferenceUtils.setValue(brandModel);
    }

    public static void storeRandomKey(String randomKey) {
        SharePreferenceUtils<String> preferenceUtils = new SharePreferenceUtils<String>(Utils.getApp(), "RANDOM_KEY_UDID", "", "cxsw3d");
        preferenceUtils.setValue(randomKey);
    }
}
