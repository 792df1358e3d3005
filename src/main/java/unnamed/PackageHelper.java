/*
 * Wraps a Context to answer package-manager questions such as permission checks, application info,
 * labels, icons and package info. Most of these are direct calls on the context or its
 * PackageManager. isCallingAppInstant() decides whether the app behind the current Binder call is
 * an instant app.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;

public class PackageHelper {

    public final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    public int checkCallingPermission(String permission) {
        // Also grants when no IPC is in progress, since the caller is then this process; returns
        // PERMISSION_GRANTED or PERMISSION_DENIED.
        return context.checkCallingOrSelfPermission(permission);
    }

    public int checkPackagePermission(String permission, String packageName) {
        return context.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo getAppInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public ValuePair<CharSequence, Drawable> getAppLabelAndIcon(String packageName) throws PackageManager.NameNotFoundException {
        // Looks the package up once and reuses the info for both the label and the icon.
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
        return ValuePair.create(context.getPackageManager().getApplicationLabel(info), context.getPackageManager().getApplicationIcon(info));
    }

    public PackageInfo getPackageInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public boolean isCallingAppInstant() {
        // A call from this app's own uid is answered by checking this app directly.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppChecker.isInstantApp(context);
        }
        if (SdkVersions.isAtLeastO()) {
            // getNameForUid can return null for a uid with no package; that case, and any other
            // caller below Android O, yields false.
            String name = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (name != null) {
                return context.getPackageManager().isInstantApp(name);
            }
        }
        return false;
    }
}
