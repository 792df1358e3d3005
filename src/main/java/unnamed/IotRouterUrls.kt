/*
 * Builds IoT router REST URLs by appending a fixed path and the entity id to host with no
 * separator, so host must end in a slash: host "h/" and id "42" give
 * "h/api/rest/iotrouter/rpc/oneway/42".
 */
package unnamed

/**
 * URLs for the IoT router REST API.
 */
object IotRouterUrls {
    fun buildAttributesUrl(host: String, entityId: String): String {
        return "$host" + "api/rest/iotrouter/plugins/telemetry/$entityId/values/attributes"
    }

    fun buildTimeseriesUrl(host: String, entityId: String): String {
        return "$host" + "api/rest/iotrouter/$entityId/values/timeseries"
    }

    fun buildOnewayRpcUrl(host: String, entityId: String): String {
        return "$host" + "api/rest/iotrouter/rpc/oneway/$entityId"
    }

    fun buildTwowayRpcUrl(host: String, entityId: String): String {
        return "$host" + "api/rest/iotrouter/rpc/twoway/$entityId"
    }
}
