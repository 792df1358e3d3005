/*
 * Turns the first reported outcome of an ad load into the completion of a result future. An error
 * wraps the error and completes the sink exceptionally, and onLoaded completes it with null. The
 * three error entry points share the reported flag under the object lock, so only the first of
 * them reaches reportFailure. notifyError and notifyErrorCode first build an error object from a
 * numeric code.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.zzebv;

public final class AdFailureNotifier implements AdLoadListener {

    public final AdRequestInfo extras;

    public final ResultFuture sink;

    // Set once the first outcome has been reported; later ones are ignored.
    public boolean reported;

    public AdFailureNotifier(AdLoader output, AdRequestInfo extras, ResultFuture sink) {
        this.extras = extras;
        this.sink = sink;
        this.reported = false;
    }

    @Override
    public final synchronized void onAdResult(zze error) {
        if (this.reported) {
            return;
        }
        this.reported = true;
        reportFailure(error);
    }

    @Override
    public final synchronized void notifyError(int code, String message) {
        if (this.reported) {
            return;
        }
        this.reported = true;
        // A null message falls back to the configured text for this code, looked up through
        // AdLoader.errorMessage with the request's config.
        String description = message == null ? AdLoader.errorMessage(this.extras.config, code) : message;
        reportFailure(new zze(code, description, "undefined", null, null));
    }

    @Override
    public final synchronized void notifyErrorCode(int code) {
        if (this.reported) {
            return;
        }
        this.reported = true;
        reportFailure(new zze(code, AdLoader.errorMessage(this.extras.config, code), "undefined", null, null));
    }

    public final synchronized void reportFailure(zze error) {
        // The flag value must be a non-null Boolean, or the cast or unboxing throws. True picks 3
        // and false picks 1 as the first argument of the wrapped exception.
        ConfigFlag flag = ConfigFlags.internalErrorFlag;
        Object objB = FlagStore.getInstance().get(flag);
        this.sink.setException(new zzebv(true == ((Boolean) objB).booleanValue() ? 3 : 1, error));
    }

    @Override
    public final synchronized void onLoaded() {
        this.sink.set(null);
    }
}
