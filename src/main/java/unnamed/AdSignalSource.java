/*
 * Supplies one kind of request signal, type 9, by running a task on the supplied executor and
 * returning its Deferred. The task pairs the ad request's options with the current enabled flag in
 * a RequestSignal.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzx;

import java.util.concurrent.Callable;

public final class AdSignalSource implements SignalSource {

    public final AdRequestInfo adRequestInfo;
    public final SignalExecutor executor;
    public final AdListenerRef deviceInfo;

    public AdSignalSource(SignalExecutor executor, AdRequestInfo adRequestInfo, AdListenerRef deviceInfo) {
        this.executor = executor;
        this.adRequestInfo = adRequestInfo;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public final int getSignalType() {
        return 9;
    }

    @Override
    public final Deferred collectSignals() {
        // The fields are read inside the task, so the enabled flag is the one current when the
        // executor runs the task, not when collectSignals is called.
        Callable callable = () -> {
            AdListenerRef deviceInfo = this.deviceInfo;

            zzx options = this.adRequestInfo.options;
            boolean enabled = deviceInfo.isEnabled();
            return new RequestSignal(options, enabled);
        };
        return executor.submit(callable);
    }
}
