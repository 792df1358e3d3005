package com.rentetia.moduledevices.model

import com.rentetia.moduledevices.model.bean.HardwareSystemStateResult
import com.rentetia.moduledevices.model.bean.WifiScanResult
import io.reactivex.Observable
import unnamed.imm
import unnamed.inw
import unnamed.iob
import unnamed.iol
import unnamed.iop

/**
 * Every method takes the full request URL as its first argument, not a relative path. Where a
 * default is given, its query string selects the function.
 */
interface HardwareApiService {
    /**
     * The no-cache header keeps repeated scans and state reads from being answered from a cache.
     */
    @iob(a = "Cache-Control: no-cache")
    @inw
    fun syncScanWifiClientList(@iop url: String = "http://10.10.10.254:81/protocol.csp?fname=net&opt=ap_list&function=get&login=1", @iol headers: Map<String, String>): imm<WifiScanResult>

    @iob(a = "Cache-Control: no-cache")
    @inw
    fun syncGetHardwareSystemState(@iop url: String = "http://10.10.10.254:81/protocol.csp?fname=system&opt=main&function=get&login=1", @iol headers: Map<String, String>): imm<HardwareSystemStateResult>

    /**
     * Unlike syncScanWifiClientList, this has no default URL, so the caller must supply it.
     */
    @iob(a = "Cache-Control: no-cache")
    @inw
    fun scanWifiClientList(@iop url: String, @iol headers: Map<String, String>): Observable<WifiScanResult>

    /**
     * This has the same default URL as wiredNetworkInfo, with no query string.
     */
    @iob(a = "Cache-Control: no-cache")
    @inw
    fun wifiConnect(@iop url: String = "http://10.10.10.254:81/protocol.csp", @iol headers: Map<String, String>): hyj<Map<String, Any?>>

    @iob(a = "Cache-Control: no-cache")
    @inw
    fun wiredNetworkInfo(@iop url: String = "http://10.10.10.254:81/protocol.csp", @iol headers: Map<String, String>): hyj<Map<String, Any?>>

    @iob(a = "Cache-Control: no-cache")
    @inw
    fun getHardwareSystemState(@iop url: String = "http://10.10.10.254:81/protocol.csp?fname=system&opt=main&function=get&login=1", @iol headers: Map<String, String>): hyj<HardwareSystemStateResult>

}
