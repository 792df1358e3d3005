/*
 * Declares the Retrofit endpoints for the device backend: printers and their boxes, sharing, print
 * records and licence binding. Every method sends its RequestBody as a POST body and receives a
 * SimpleResponseBean wrapping a typed bean, a list or an untyped map. Most methods return RxJava
 * Observables, which send the request only when subscribed; syncAddBlueDeviceBox and
 * syncGetDeviceInfo return Retrofit Calls that the caller executes or enqueues itself. Paths
 * starting with a slash resolve from the host root, and the others from the base URL's path.
 */
package com.rentetia.moduledevices.model

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.BoxOwnerAllInfoBean
import com.rentetia.moduledevices.model.bean.BoxSYInfoBean
import com.rentetia.moduledevices.model.bean.BoxScanResultBean
import com.rentetia.moduledevices.model.bean.BoxShareCodeBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceTypeResult
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface DevicesApiService {
     /**
      * 更新打印机状态
      */
     @POST("/api/cxy/v2/print/setState")
     fun updatePrintState(@Body body : RequestBody): Observable<SimpleResponseBean<Map<String,Any?>>>

     /**
      * 添加打印机提示
      */
     @POST("/api/cxy/v2/print/setPrompt")
     fun updatePrintPrompt(@Body body : RequestBody): Observable<SimpleResponseBean<Map<String,Any?>>>

     /**
      * Posts to importRaspberrypi and leaves the reply's data as an untyped map of fields.
      */
     @POST("/api/cxy/v2/device/importRaspberrypi")
     fun addRaspberryPie(@Body body : RequestBody): Observable<SimpleResponseBean<Map<String,Any?>>>

     @POST("/api/cxy/v2/device/deviceInfo")
     fun getDeviceInfo(@Body body : RequestBody): Observable<SimpleResponseBean<DeviceBoxInfoBean>>
     /**
      * 查询打印机状态
      */
     @POST("/api/cxy/v2/device/queryRaspberrypiStatus ")
     fun queryRaspberrypieStatus(@Body body : RequestBody): Observable<SimpleResponseBean<DeviceBoxInfoBean>>

     /**
      * Returns the boxes wrapped in CommonListBean rather than as a bare list.
      */
     @POST("/api/cxy/v2/device/onwerDeviceList")
     fun getDeviceBoxList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>>

     @POST("api/cxy/v2/device/addOnwerDevice")
     fun addBlueDeviceBox(@Body body: RequestBody): Observable<SimpleResponseBean<DeviceBoxInfoBean>>

     /**
      * 添加打印机接口
      */
     @POST("api/cxy/device/addUserDevice")
     fun addDeviceBox(@Body body: RequestBody): Observable<SimpleResponseBean<DeviceBoxInfoBean>>

     /**
      * Update and delete return only an untyped map, so no bean is parsed from the reply.
      */
     @POST("api/cxy/device/updateUserDevice")
     fun updateDeviceBox(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any?>>>

     @POST("api/cxy/device/delUserDevice")
     fun delDeviceBox(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any?>>>

     @POST("/api/cxy/v2/device/printerTypeList")
     fun getDeviceTypeList(@Body body: RequestBody): Observable<SimpleResponseBean<DeviceTypeResult>>

     /**
      * Same endpoint as addBlueDeviceBox, but as a Call: execute() blocks the calling thread, so
      * it belongs off the main thread.
      */
     @POST("api/cxy/v2/device/addOnwerDevice")
     fun syncAddBlueDeviceBox(@Body body: RequestBody): Call<SimpleResponseBean<DeviceBoxInfoBean>>

     /**
      * Sharing endpoints: the shared-user list, a share code, joining a share (which answers with
      * BoxScanResultBean) and updating a share.
      */
     @POST("api/cxy/device/sharedUserList")
     fun getSharedUserList(@Body body: RequestBody): Observable<SimpleResponseBean<BoxOwnerAllInfoBean>>

     @POST("/api/cxy/device/getSharedCode")
     fun getSharedCode(@Body body: RequestBody): Observable<SimpleResponseBean<BoxShareCodeBean>>

     @POST("/api/cxy/v2/device/joinShare")
     fun toJoinShare(@Body body: RequestBody): Observable<SimpleResponseBean<BoxScanResultBean>>

     @POST("/api/cxy/device/updateDeviceShare")
     fun updateDeviceShare(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any?>>>

     /**
      * 查询打印机信息
      */
     @POST("/api/cxy/v2/device/deviceInfo")
     fun syncGetDeviceInfo(@Body body : RequestBody): Call<SimpleResponseBean<DeviceBoxInfoBean>>

     /**
      * Both the print record lookup and startPrint parse their reply as PrintRecordBean.
      */
     @POST("/api/cxy/v2/print/printDetail")
     fun getPrintRecord(@Body body: RequestBody): Observable<SimpleResponseBean<PrintRecordBean>>

     @POST("api/cxy/device/bindSYLicense")
     fun bindSYLicense(@Body body: RequestBody): Observable<SimpleResponseBean<BoxSYInfoBean>>

     /**
      * 开始打印
      */
     @POST("/api/cxy/v2/print/startPrint")
     fun print(@Body body : RequestBody): Observable<SimpleResponseBean<PrintRecordBean>>
}
