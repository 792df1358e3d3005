/*
 * Chooses between a remote and a no-op ad loader for a numeric version, and for the remote one
 * applies request settings. createAdapter maps the version to one of four flags.
 * createAdapterWithSettings builds on it and configures the loader only when it is remote.
 */
package unnamed;

import android.content.Context;

public final class AdapterFactory {
  public static AdLoader createAdapter(Context context, int version) {
    if (AdsEnabled.isEnabled()) {
      // The switch works on version minus 2. Version 7 gives index 5 and reads flagA, version 22
      // gives 20 and reads flagD, and any unlisted index falls to false.
      int formatIndex = version - 2;
      boolean shouldUseRemoteAdLoader;
      switch (formatIndex) {
        case 2:
        case 3:
        case 6:
        case 7:
        case 8:
          shouldUseRemoteAdLoader = ((Boolean) FlagValues.flagC.get()).booleanValue();
          break;
        case 4:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
          shouldUseRemoteAdLoader = ((Boolean) FlagValues.flagB.get()).booleanValue();
          break;
        case 5:
          shouldUseRemoteAdLoader = ((Boolean) FlagValues.flagA.get()).booleanValue();
          break;
        default:
          {
            shouldUseRemoteAdLoader = false;
            break;
          }
        case 20:
        case 21:
          shouldUseRemoteAdLoader = ((Boolean) FlagValues.flagD.get()).booleanValue();
          break;
      }
      if (shouldUseRemoteAdLoader) {
        return new RemoteAdLoader(context, version);
      }
    }
    // Reached when ads are disabled or the chosen flag is false.
    return new NoOpAdLoader();
  }

  public static AdLoader createAdapterWithSettings(
      Context context,
      int version,
      int type,
      com.google.android.gms.ads.internal.client.zzm requestSettings) {
    AdLoader loader = createAdapter(context, version);
    if (loader instanceof RemoteAdLoader) {
      // initialize runs before the setters; a NoOpAdLoader is returned untouched.
      loader.initialize();
      loader.setAdType(type);
      loader.setRequestMapper(
          RequestMapper.map(requestSettings.zzm));
      if (AdStrings.isValid(requestSettings.zzp)) {
        loader.setExtra(requestSettings.zzp);
      }
    }
    return loader;
  }
}
