/*
 * Supplies a new CombinedSignal on each get call, built from the current values of two lazy
 * providers; the casts require the first to be an AdsModuleProvider and the second a
 * PlaybackSettingsProvider.
 */
package unnamed;

public final class CombinedSignalProvider implements Supplier2 {
    public final LazyProvider firstProvider;
    public final LazyProvider secondProvider;

    public CombinedSignalProvider(LazyProvider provider1, LazyProvider provider2) {
        this.firstProvider = provider1;
        this.secondProvider = provider2;
    }

    @Override
    public final Object get() {
        com.google.android.gms.internal.ads.y3 param2 = ((AdsModuleProvider)this.firstProvider).get();
        PlaybackSettings param1 = ((PlaybackSettingsProvider)this.secondProvider).get();
        return new CombinedSignal(param2, param1);
    }
}
