/*
 * Looks up an extension version once, when fromParcel builds the instance, under config flags.
 * writeTo later copies that value into an ExtraBundle. A null value from the disabled flag leaves
 * the bundle untouched. A failed lookup is reported and stored as 0.
 */
package unnamed;

import android.os.Build;
import android.os.ext.SdkExtensions;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

/**
 * 获取系统 AdServices 扩展的版本号，并以 "aos" 写入请求参数。
 */
public final class AdServicesVersion implements ExtraBundleWriter {
    public final Integer extensionVersion;

    public AdServicesVersion(Integer adServicesVersion) {
        this.extensionVersion = adServicesVersion;
    }

    public static AdServicesVersion fromParcel(VersionInfoParcel versionInfoParcel) {
        if (!((Boolean) FlagProvider.getInstance().get(ConfigFlags.adServicesVersionEnabled)).booleanValue()) {
            return new AdServicesVersion(null);
        }
        ConfigManager2.adUtil();
        Integer num = 0;

        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // The primary path needs SDK 30 or later with extension 30 above 3. Otherwise
            // extension 31 is read only if the fallback flag is on, the client jar version meets
            // the configured minimum, SDK is 31 or later and extension 31 is at least 9. Example:
            // SDK 30 with extension 30 at 3 fails the first test and then the SDK 31 test, giving
            // 0.
            if (sdkInt >= 30 && SdkExtensions.getExtensionVersion(30) > 3) {
                num = SdkExtensions.getExtensionVersion(1000000);
            } else if (!((Boolean) FlagProvider.getInstance().get(ConfigFlags.extensionFallbackEnabled)).booleanValue() || versionInfoParcel.clientJarVersion < ((Integer) FlagProvider.getInstance().get(ConfigFlags.minClientJarVersion)).intValue() || sdkInt < 31 || SdkExtensions.getExtensionVersion(31) < 9) {
                num = 0;
            } else {
                num = SdkExtensions.getExtensionVersion(31);
            }
        } catch (Exception e) {
            ConfigManager2.exceptionReporter().reportException(e, "AdUtil.getAdServicesExtensionVersion");
            num = 0;
        }

        return new AdServicesVersion(num);
    }

    @Override
    public final void prepare(Object obj) {
    }

    @Override
    public final void writeTo(Object obj) {
        Integer num = this.extensionVersion;
        ExtraBundle extraBundle = (ExtraBundle) obj;
        if (num != null) {
            extraBundle.bundle.putInt("aos", num.intValue());
        }
    }
}
