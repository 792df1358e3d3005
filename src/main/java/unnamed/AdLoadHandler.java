package unnamed;

/**
 * Callback for the result of loading an ad.
 */
public abstract class AdLoadHandler<AdT> {
    /**
     * Called when an ad is successfully loaded.
     *
     */
    public abstract void onAdLoaded(final AdT ad);

    /**
     * Called when an ad request failed.
     *
     * @param error  the error for why the ad failed to load.
     */
    public abstract void onAdFailedToLoad(final AdLoadError error);
}
