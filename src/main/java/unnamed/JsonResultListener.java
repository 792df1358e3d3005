/*
 * Passes a successful result, cast to JSONObject, to JsonResultOwner.deliverResult for its owner;
 * errors are ignored.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonResultListener implements ExtraBundleWriter {
    public final JsonResultOwner owner;

    public JsonResultListener(JsonResultOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        JsonResultOwner.deliverResult(this.owner, (JSONObject) result);
    }

    @Override
    public final void onError(Object ex) {
    }
}
