/*
 * Declares the Retrofit endpoints for device types, custom devices and materials, slicing and
 * G-code records, and file pre-upload; Retrofit builds the implementation from the annotations.
 * Every method sends one caller-built RequestBody as a POST body, so the caller must encode the
 * JSON and choose the field names. Every result is wrapped in SimpleResponseBean. Most methods
 * return RxJava Observables, which need an RxJava call adapter and send the request only when
 * subscribed, while two return a Call. Add and edit calls return the saved bean, but
 * delCustomDevice, delCustomMaterial, deteteGCode and startSlice return an untyped map.
 */
package com.rentetia.modulecloudslice.model

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.DeviceTypeResult
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.libpicture.model.bean.PreuploadListBean
import com.rentetia.modulecloudslice.model.bean.GCodeUploadBean
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Most paths start with a slash, so Retrofit resolves them from the host root and drops any path
 * in the base URL. getMaterialList, editGCode and getUploadGCodeList have no leading slash, so
 * they resolve relative to the base URL's path, and the two forms reach the same address only when
 * the base URL ends at the host. The listById endpoint has two methods: getGCodeListByIds for
 * reactive use and syncGetGCodeListByIds for direct use. That Call, like the one from
 * filePreuploadSync, blocks the calling thread when executed and can be executed only once, so it
 * must be cloned to retry.
 */
interface CloudSliceApiService {
    /**
     * 获取机器列表
     */
    @POST("/api/cxy/v2/device/printerTypeList")
    fun getDeviceTypeList(@Body body: RequestBody): Observable<SimpleResponseBean<DeviceTypeResult>>

    /**
     * 新增自定义设备
     */
    @POST("/api/model/addCustomDevice")
    fun addCustomDevice(@Body body: RequestBody): Observable<SimpleResponseBean<DeviceTypeInfoBean>>

    /**
     * 修改自定义设备
     */
    @POST("/api/model/editCustomDevice")
    fun editCustomDevice(@Body body: RequestBody): Observable<SimpleResponseBean<DeviceTypeInfoBean>>

    /**
     * 删除自定义设备
     */
    @POST("/api/model/delCustomDevice")
    fun delCustomDevice(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    /**
     * 获取自定义材料
     */
    @POST("api/gcode/material/list")
    fun getMaterialList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<MaterialBean>>>

    /**
     * 新增自定义材料
     */
    @POST("/api/model/addCustomMaterial")
    fun addCustomMaterial(@Body body: RequestBody): Observable<SimpleResponseBean<MaterialBean>>

    /**
     * 修改自定义材料
     */
    @POST("/api/model/editCustomMaterial")
    fun editCustomMaterial(@Body body: RequestBody): Observable<SimpleResponseBean<MaterialBean>>

    /**
     * 删除自定义材料
     */
    @POST("/api/model/delCustomMaterial")
    fun delCustomMaterial(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    /**
     * 开始切片
     */
    @POST("/api/cxy/v2/gcode/startSlice")
    fun startSlice(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    /**
     * 获取Gcode切片后记录
     */
    @POST("/api/cxy/v2/gcode/listById")
    fun getGCodeListByIds(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GcodeSimpleBean>>>

    /**
     * 预上传
     */
    @POST("/api/cxy/common/filePreUpload")
    fun filePreuploadSync(@Body body: RequestBody): Call<SimpleResponseBean<PreuploadListBean>>

    /**
     * 同步获取Gcode切片后记录
     */
    @POST("/api/cxy/v2/gcode/listById")
    fun syncGetGCodeListByIds(@Body body: RequestBody): Call<SimpleResponseBean<CommonListBean<GcodeSimpleBean>>>

    /**
     * 获取常用设备
     */
    @POST("/api/cxy/device/printerCommonUseList")
    fun getCommonlyDevices(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<DeviceTypeInfoBean>>>

    /**
     * 保存常用设备
     */
    @POST("/api/cxy/device/printerCommonUseSave")
    fun saveCommonlyDevices(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<DeviceTypeInfoBean>>>

    /**
     * 修改GCode切片后记录
     */
    @POST("api/cxy/v2/gcode/editGcode")
    fun editGCode(@Body body: RequestBody): Observable<SimpleResponseBean<GcodeInfoBean>>

    /**
     * 获取Gcode切片后记录
     */
    @POST("/api/cxy/v2/gcode/getDetail")
    fun getGCodDetail(@Body body: RequestBody): Observable<SimpleResponseBean<GcodeInfoBean>>

    /**
     * 获取云上GCode列表
     */
    @POST("/api/cxy/v2/gcode/list")
    fun getAllGCodeList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GcodeSimpleBean>>>

    /**
     * 获取上传GCode列表
     */
    @POST("api/cxy/v2/gcode/ownerList")
    fun getUploadGCodeList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<GcodeSimpleBean>>>

    /**
     * 删除上传GCode
     */
    @POST("/api/cxy/v2/gcode/deleteGcode")
    fun deleteUploadGCode(@Body body: RequestBody): Observable<SimpleResponseBean<GCodeUploadBean>>

    /**
     * 删除GCode切片后记录
     */
    @POST("/api/cxy/v2/gcode/deleteMany")
    fun deteteGCode(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    /**
     * 上传GCode
     */
    @POST("/api/cxy/v2/gcode/uploadGcode")
    fun uploadGCode(@Body body: RequestBody): Observable<SimpleResponseBean<GCodeUploadBean>>
}
