/*
 * Declares Retrofit GET calls to a printer's local HTTP interface at ApiUrlConfig.printerBaseUrl,
 * for Wi-Fi scanning and connecting, wired network info and system state. Each URL is passed whole
 * through @Url, and @QueryMap sends the map named headers as URL query parameters, not as HTTP
 * headers. The sync variants return Calls and the others return Observables.
 */
package com.rentetia.moduledevices.model

import com.rentetia.moduledevices.model.bean.HardwareSystemStateResult
import com.rentetia.moduledevices.model.bean.WifiScanResult
import io.reactivex.Observable
import retrofit2.Call
import unnamed.ApiUrlConfig
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface HardwareApiService {
    /**
     * no-cache makes any HTTP cache revalidate with the printer, so scan and state results are
     * current.
     */
    @Headers("Cache-Control: no-cache")
    @GET
    fun syncScanWifiClientList(@Url url: String = ApiUrlConfig.printerBaseUrl + "/protocol.csp?fname=net&opt=ap_list&function=get&login=1", @QueryMap headers: Map<String, String>): Call<WifiScanResult>

    @Headers("Cache-Control: no-cache")
    @GET
    fun syncGetHardwareSystemState(@Url url: String = ApiUrlConfig.printerBaseUrl + "/protocol.csp?fname=system&opt=main&function=get&login=1", @QueryMap headers: Map<String, String>): Call<HardwareSystemStateResult>

    /**
     * This one has no default URL, so the caller builds it.
     */
    @Headers("Cache-Control: no-cache")
    @GET
    fun scanWifiClientList(@Url url: String, @QueryMap headers: Map<String, String>): Observable<WifiScanResult>

    @Headers("Cache-Control: no-cache")
    @GET
    fun wifiConnect(@Url url: String = ApiUrlConfig.printerBaseUrl + "/protocol.csp", @QueryMap headers: Map<String, String>): Observable<Map<String, Any?>>

    @Headers("Cache-Control: no-cache")
    @GET
    fun wiredNetworkInfo(@Url url: String = ApiUrlConfig.printerBaseUrl + "/protocol.csp", @QueryMap headers: Map<String, String>): Observable<Map<String, Any?>>

    @Headers("Cache-Control: no-cache")
    @GET
    fun getHardwareSystemState(@Url url: String = ApiUrlConfig.printerBaseUrl + "/protocol.csp?fname=system&opt=main&function=get&login=1", @QueryMap headers: Map<String, String>): Observable<HardwareSystemStateResult>

}
