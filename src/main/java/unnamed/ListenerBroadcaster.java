/*
 * Fans ad events out through ListenerDispatcher.dispatch over the given listener set, casting each
 * listener to AdEventListener. Rewards are wrapped in a RewardNotification.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbvm;

import java.util.Set;

public final class ListenerBroadcaster extends ListenerDispatcher implements AdEventListener {
    public ListenerBroadcaster(Set set) {
        super(set);
    }

    @Override
    public final void onAdReward(final zzbvm rewardItem) {
        dispatch(new RewardNotification(rewardItem));
    }

    @Override 
    public final void onAdLoaded() {
        dispatch(listener -> ((AdEventListener) listener).onAdLoaded());
    }

    @Override
    public final synchronized void onAdClicked() {
        dispatch(listener -> ((AdEventListener) listener).onAdClicked());
    }
}
