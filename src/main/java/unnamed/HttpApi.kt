package unnamed

import com.rentetia.moduledevices.model.bean.HardwareSystemStateResult
import com.rentetia.moduledevices.model.bean.WifiScanResult
import io.reactivex.Observable

/**
 * Each url defaults to a fixed endpoint on the device. no-cache asks for fresh device state on
 * every call.
 */
interface HttpApi {
    /**
     * 获取网口信息
     */
    @x88("Cache-Control: no-cache")
    @gl7
    fun wiredNetworkInfo(
        @cjj url: String = ApiUrlConfig.printerBaseUrl + "/protocol.csp",
        @w6g(encoded = true) params: Map<String, String>
    ): Observable<MutableMap<String, Any>>

    /**
     * 扫描wifi列表
     */
    @x88("Cache-Control: no-cache")
    @gl7
    fun syncScanWifiClientList(
        @cjj url: String = ApiUrlConfig.printerBaseUrl + "/protocol.csp?fname=net&opt=ap_list&function=get&login=1",
        @w6g(encoded = true) params: Map<String, String>
    ): Call2<WifiScanResult>

    /**
     * 连接wifi
     */
    @x88("Cache-Control: no-cache")
    @gl7
    fun wifiConnect(
        @cjj url: String = ApiUrlConfig.printerBaseUrl + "/protocol.csp",
        @w6g(encoded = true) params: Map<String, String>
    ): Observable<Map<String, Any>>

    /**
     * 获取整机系统状态
     */
    @x88("Cache-Control: no-cache")
    @gl7
    fun syncGetHardwareSystemState(
        @cjj url: String = ApiUrlConfig.printerBaseUrl + "/protocol.csp?fname=system&opt=main&function=get&login=1",
        @w6g(encoded = true) params: Map<String, String>
    ): Call2<HardwareSystemStateResult>

}
