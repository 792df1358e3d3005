/*
 * Lazily creates and caches one PackageHelper behind INSTANCE; the synchronized getOrCreate stops
 * concurrent first calls from building two.
 */
package unnamed;

import android.content.Context;

public class ManagerProvider {
    public static final ManagerProvider INSTANCE = new ManagerProvider();
    public PackageHelper manager = null;

    public static PackageHelper get(Context context) {
        return INSTANCE.getOrCreate(context);
    }

    public final synchronized PackageHelper getOrCreate(Context context) {
        if (manager == null) {
            // The cached helper outlives the caller, so the application context is preferred, with
            // the given context used when it is null.
            if (context.getApplicationContext() != null) {
                context = context.getApplicationContext();
            }
            manager = new PackageHelper(context);
        }
        return manager;
    }
}
