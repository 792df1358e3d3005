/*
 * Declares GET calls that read device state and read or set device properties. Each takes a
 * caller-built URL with its query map and wraps its payload in AliDeviceProStatus1Bean.
 */
package com.rentetia.moduledevices.model

import com.rentetia.moduledevices.model.bean.AliDeviceProMessageBean
import com.rentetia.moduledevices.model.bean.AliDeviceProStatus1Bean
import com.rentetia.moduledevices.model.bean.AliDeviceProStatus2Bean
import com.rentetia.moduledevices.model.bean.AliDeviceState3Bean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface IotAliyunApiService {
    @Headers("Cache-Control: no-cache")
    @GET
    fun getDeviceState(@Url url: String, @QueryMap headers : Map<String, String>): Observable<AliDeviceProStatus1Bean<AliDeviceState3Bean>>

    @Headers("Cache-Control: no-cache")
    @GET
    fun getDevicePropertyStatus(@Url url: String, @QueryMap headers : Map<String, String>): Observable<AliDeviceProStatus1Bean<AliDeviceProStatus2Bean>>

    /**
     * Setting a property also uses GET, so the new values travel in the URL or the query map.
     */
    @Headers("Cache-Control: no-cache")
    @GET
    fun setDevicePropertyStatus(@Url url: String, @QueryMap headers : Map<String, String>): Observable<AliDeviceProStatus1Bean<AliDeviceProMessageBean>>

}
