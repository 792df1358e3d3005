/*
 * Adapts ad events to a single reaction: when an ad opens, it dispatches through listenerRef if
 * adState.notifyOnOpen is set, and ignores all other events.
 */
package unnamed;

public final class ReadyCallbackAdapter implements AdEventListener {
    public final AdState adState;
    public final AdListenerRef listenerRef;

    public ReadyCallbackAdapter(AdState stateVm, AdListenerRef adRef) {
        this.adState = stateVm;
        this.listenerRef = adRef;
    }

    @Override
    public final void onAdClicked() {
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdFailedToLoad(AdErrorInfo adError, String str, String str2) {
    }

    @Override
    public final void onAdImpression() {
    }

    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdOpened() {
        // The flag is read on every open, so changing it on adState affects later opens.
        if (this.adState.notifyOnOpen) {
            this.listenerRef.dispatch();
        }
    }
}
