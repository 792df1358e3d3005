/*
 * Settings handler that builds its superclass from the value returned by o4.d0().
 */
package unnamed;

public final class AdSettingsHandler extends AbstractAdSettings implements AdSettingsApi {
    public AdSettingsHandler(AdsRequestConfig adsRequestConfig) {
        super(com.google.android.gms.internal.ads.o4.d0());
    }
}
