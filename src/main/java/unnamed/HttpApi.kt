/*
 * Declares Retrofit GET calls to the printer's protocol.csp endpoint for wired network info, Wi-Fi
 * scanning, Wi-Fi connection and whole-device system state.
 */
package unnamed

import com.rentetia.moduledevices.model.bean.HardwareSystemStateResult
import com.rentetia.moduledevices.model.bean.WifiScanResult
import io.reactivex.Observable
import retrofit2.http.Headers
import retrofit2.http.GET
import retrofit2.http.Url
import retrofit2.http.QueryMap
import retrofit2.Call

/**
 * Each method sends Cache-Control: no-cache and defaults its URL from ApiUrlConfig.printerBaseUrl,
 * which is read on every call. Parameters go through QueryMap with encoded = true, so values must
 * already be URL-encoded. Observable methods emit raw maps, while the two sync-named methods
 * return a Call the caller executes or enqueues; their URLs already carry fname, opt, function and
 * login, and params are appended to those.
 */
interface HttpApi {
    /**
     * 获取网口信息
     */
    @Headers("Cache-Control: no-cache")
    @GET
    fun wiredNetworkInfo(
        @Url url: String = ApiUrlConfig.printerBaseUrl + "/protocol.csp",
        @QueryMap(encoded = true) params: Map<String, String>
    ): Observable<MutableMap<String, Any>>

    /**
     * 扫描wifi列表
     */
    @Headers("Cache-Control: no-cache")
    @GET
    fun syncScanWifiClientList(
        @Url url: String = ApiUrlConfig.printerBaseUrl + "/protocol.csp?fname=net&opt=ap_list&function=get&login=1",
        @QueryMap(encoded = true) params: Map<String, String>
    ): Call<WifiScanResult>

    /**
     * 连接wifi
     */
    @Headers("Cache-Control: no-cache")
    @GET
    fun wifiConnect(
        @Url url: String = ApiUrlConfig.printerBaseUrl + "/protocol.csp",
        @QueryMap(encoded = true) params: Map<String, String>
    ): Observable<Map<String, Any>>

    /**
     * 获取整机系统状态
     */
    @Headers("Cache-Control: no-cache")
    @GET
    fun syncGetHardwareSystemState(
        @Url url: String = ApiUrlConfig.printerBaseUrl + "/protocol.csp?fname=system&opt=main&function=get&login=1",
        @QueryMap(encoded = true) params: Map<String, String>
    ): Call<HardwareSystemStateResult>

}
