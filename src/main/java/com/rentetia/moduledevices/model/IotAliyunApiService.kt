package com.rentetia.moduledevices.model

import com.rentetia.moduledevices.model.bean.AliDeviceProMessageBean
import com.rentetia.moduledevices.model.bean.AliDeviceProStatus1Bean
import com.rentetia.moduledevices.model.bean.AliDeviceProStatus2Bean
import com.rentetia.moduledevices.model.bean.AliDeviceState3Bean
import io.reactivex.Observable
import unnamed.inw
import unnamed.iob
import unnamed.iol
import unnamed.iop

/**
 * All calls take the full URL and headers from the caller. Every reply shares the
 * AliDeviceProStatus1Bean wrapper and differs only in payload type.
 */
interface IotAliyunApiService {
    @iob(a = "Cache-Control: no-cache")
    @inw
    fun getDeviceState(@iop url: String, @iol headers : Map<String, String>): Observable<AliDeviceProStatus1Bean<AliDeviceState3Bean>>

    @iob(a = "Cache-Control: no-cache")
    @inw
    fun getDevicePropertyStatus(@iop url: String, @iol headers : Map<String, String>): Observable<AliDeviceProStatus1Bean<AliDeviceProStatus2Bean>>

    /**
     * Setting returns a message bean rather than property data.
     */
    @iob(a = "Cache-Control: no-cache")
    @inw
    fun setDevicePropertyStatus(@iop url: String, @iol headers : Map<String, String>): Observable<AliDeviceProStatus1Bean<AliDeviceProMessageBean>>

}
