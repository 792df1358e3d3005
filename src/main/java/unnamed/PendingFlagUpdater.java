/*
 * Reacts to state events for one key of an AdListenerDelegate. Once a completed event arrives
 * while the delegate has a status, it records the key as ready and re-sends that status with its
 * final argument set to true. The ConfigFlags.SYNCHRONIZED_UPDATES flag, read again on every
 * event, decides whether this work runs under a lock.
 */
package unnamed;

public final class PendingFlagUpdater implements StateListener {
    public final AdListenerDelegate delegate;

    public final String key;

    public PendingFlagUpdater(AdListenerDelegate delegate, String key) {
        this.key = key;
        this.delegate = delegate;
    }

    @Override
    public final void onStateChanged(StateEvent event) {
        if (((Boolean) FlagProvider.get().read(ConfigFlags.SYNCHRONIZED_UPDATES)).booleanValue()) {
            // The lock is on this updater, so it serializes only events that reach this instance,
            // not other updaters sharing the same delegate.
            synchronized (this) {
                if (event.completed && AdListenerDelegate.getStatus(this.delegate) != null) {
                    AdListenerDelegate.getReadyFlags(this.delegate).put(this.key, Boolean.TRUE);
                    if (AdListenerDelegate.getStatus(this.delegate) != null) {
                        this.delegate.updateStatus(AdListenerDelegate.getStatus(this.delegate).getKey(), AdListenerDelegate.getStatus(this.delegate).getValue(), AdListenerDelegate.getStatus(this.delegate).getDetail(), true);
                    }
                }
            }
        } else {
            if (event.completed && AdListenerDelegate.getStatus(this.delegate) != null) {
                AdListenerDelegate.getReadyFlags(this.delegate).put(this.key, Boolean.TRUE);
                if (AdListenerDelegate.getStatus(this.delegate) != null) {
                    this.delegate.updateStatus(AdListenerDelegate.getStatus(this.delegate).getKey(), AdListenerDelegate.getStatus(this.delegate).getValue(), AdListenerDelegate.getStatus(this.delegate).getDetail(), true);
                }
            }
        }
    }
}
