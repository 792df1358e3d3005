/*
 * Tracks a state of 1, 2 or 3, guarded by one lock. setMbsState(true) moves state 1 to 2,
 * setMbsState(false) moves 2 back to 1, and markActive moves 2 to 3. A transition from any other
 * state does nothing. State 3 expires lazily: refreshState, which runs before every query and
 * transition, drops it to 1 once the activeStateTtl flag's span has passed since stateChangedAt.
 */
package unnamed;

public final class MbsStateTracker {

    public final TimeSource clock;
    public final ActionEventFactory analytics;

    public final Object lock = new Object();
    public volatile int state = 1;
    public volatile long stateChangedAt = 0;

    public MbsStateTracker(TimeSource clock, ActionEventFactory analytics) {
        this.clock = clock;
        this.analytics = analytics;
    }

    public final void markActive() {
        transitionState(2, 3);
    }

    /**
     * When the reporting flag is on, the event is logged before the transition and regardless of
     * whether the transition applies.
     */
    public final void setMbsState(boolean reportedState) {
        if ((Boolean) FlagStore.instance().get(ConfigFlags.reportMbsState)) {
            ActionEvent event = analytics.newEvent();
            event.put("action", "mbs_state");
            event.put("mbs_state", true != reportedState ? "0" : "1");
            event.log();
        }
        if (reportedState) {
            transitionState(1, 2);
        } else {
            transitionState(2, 1);
        }
    }

    public final boolean isReady() {
        synchronized (lock) {
            refreshState();
            return state == 3;
        }
    }

    public final boolean isPending() {
        synchronized (lock) {
            refreshState();
            return state == 2;
        }
    }

    public final void refreshState() {
        final long now = clock.now();
        synchronized (lock) {
            // Only state 3 can expire. States 1 and 2 stay until an explicit transition.
            if (state != 3) {
                return;
            }

            // For example, if state 3 was entered at 1000 with a TTL of 500, it holds through now
            // = 1499 and resets to 1 at now = 1500.
            if (stateChangedAt + (Long) FlagStore.instance().get(ConfigFlags.activeStateTtl) > now) {
                return;
            }

            state = 1;
        }
    }

    public final void transitionState(int fromState, int toState) {
        // Running refreshState first lets an expired state 3 fall to 1 before it is compared with
        // fromState.
        refreshState();
        final long now = clock.now();
        synchronized (lock) {
            if (state == fromState) {
                state = toState;
                if (state == 3) {
                    stateChangedAt = now;
                }
            }
        }
    }
}
