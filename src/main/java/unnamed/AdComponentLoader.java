/*
 * Declares a ComponentLoader subclass whose constructor stores nothing from its argument.
 */
package unnamed;

public final class AdComponentLoader extends ComponentLoader {
    public AdComponentLoader(com.google.android.gms.internal.ads.g6 component) {
    }
}
