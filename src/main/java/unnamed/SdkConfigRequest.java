/*
 * Request for fetching SDK configuration. It merges headers derived from the client into the
 * cached-response parameters, logs them, and hands off to the base request builder. It names its
 * action sdkConfig/obtain and is always enabled.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>sdk配置拉取</p>
 */
public class SdkConfigRequest extends BaseRequest {


    @Override
    public String buildRequestParams(SdkClient mqttClient, HashMap<String, String> mapParams, HashMap<String, String> cacheResponseParams) throws JSONException {
        // A null map is replaced so putAll has a target. Header entries overwrite keys of the same
        // name already in the map, and a map passed in is changed in place.
        if (cacheResponseParams == null) {
            cacheResponseParams = new HashMap<>();
        }
        Map<String, String> headerMap = RequestHeaders.build(mqttClient);
        cacheResponseParams.putAll(headerMap);
        SdkLog.log("", String.valueOf(cacheResponseParams));
        return super.buildRequestParams(mqttClient, mapParams, cacheResponseParams);
    }

    @Override
    public String getVersion() {
        return "5.0.0";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public JSONObject getRequestJson() throws JSONException {
        // The request JSON is built by BaseRequest from the two names only; no parameters are
        // added here.
        return BaseRequest.buildJson("sdkConfig", "obtain");
    }
}
