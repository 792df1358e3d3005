/*
 * Forwards JSON results and failure messages into a settable result. A failure becomes a zzbnf
 * exception that carries the message when one is given. A success sets the JSON object as the
 * value. In both paths, an IllegalStateException thrown while setting is caught and dropped.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbnf;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultCallbackAdapter2 implements JsonResultListener {
    public final SettableResult callback;

    /**
     * The owner argument is not stored.
     */
    public ResultCallbackAdapter2(CallbackOwner owner, SettableResult callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(String message) {
        try {
            if (message == null) {
                this.callback.setException(new zzbnf());
            } else {
                this.callback.setException(new zzbnf(message));
            }
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public final void onSuccess(JSONObject result) {
        try {
            if (false) {
                throw (JSONException) null;
            }
            this.callback.set(result);
        } catch (IllegalStateException ignored) {
        } catch (JSONException e) {
            // A JSONException raised while setting becomes the result's exception.
            this.callback.setException(e);
        }
    }
}
