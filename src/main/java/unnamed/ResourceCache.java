/*
 * Contract for loading thg resources by ce9 signature, with an optional fallback, an index, a load
 * listener and a release step.
 */
package unnamed;

public interface ResourceCache{
    void setIndex(int adIndex);
    void setCallback(Listener callback);
    thg<?> load(ce9 signature);
    thg<?> loadWithFallback(ce9 signature, thg<?> fallback);
    void release();
    interface Listener{
        void onLoaded(thg<?> resource);}
}
