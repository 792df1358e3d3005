/*
 * Passes JSON through unchanged: fromJson returns its object, and toJson casts the value back to
 * JSONObject, throwing ClassCastException for other types.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPassthroughConverter implements JsonConverter {
    @Override
    public final Object fromJson(JSONObject object) throws JSONException {
        return object;
    }

    @Override
    public final JSONObject toJson(Object value) throws JSONException {
        return (JSONObject) value;
    }
}
