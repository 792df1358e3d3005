/*
 * Declares the HTTP calls for device groups, device boxes, gcode files and print tasks as Retrofit
 * methods, nearly all POSTing a caller-built RequestBody to a path relative to the base URL. Three
 * calling styles are mixed: suspend functions return the decoded body inside a coroutine,
 * Observable methods send a request on each subscription, and Call methods leave execute or
 * enqueue to the caller. Several endpoints are reached through two methods of different styles or
 * result types, so a change to one path should be checked against its twin.
 */
package unnamed

import com.google.gson.JsonElement
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.BoxAiInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceGroupBean
import com.rentetia.moduledevices.model.bean.DevicePrintProgressBean
import com.rentetia.moduledevices.model.bean.FirmwareInfoBean
import com.rentetia.moduledevices.model.bean.LimitDeviceListCountBean
import com.rentetia.moduledevices.model.bean.MeterialBean
import com.rentetia.moduledevices.model.bean.PrintJobsStatisticsBean
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import com.rentetia.moduledevices.model.bean.RaspPieCredentialBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import com.rentetia.cloudslice.model.bean.PrintParamBean

/**
 * Device box, device group and print task requests. Each call sends its parameters as one
 * request body, as the app's other device services do.
 */
interface DeviceApi {

    // 设备分组
    @POST("api/cxy/v2/device/group/create")
    suspend fun createGroup(@Body body: RequestBody): SimpleResponseBean<Any>

    @POST("api/cxy/v2/device/group/rename")
    suspend fun renameGroup(@Body body: RequestBody): SimpleResponseBean<Any>

    @POST("api/cxy/v2/device/group/delete")
    suspend fun deleteGroup(@Body body: RequestBody): SimpleResponseBean<Any>

    @POST("api/cxy/v2/device/group/update")
    suspend fun updateGroup(@Body body: RequestBody): SimpleResponseBean<Any>

    /**
     * Suspend twin of addDeviceToGroup below: same path and body, for callers that run in a
     * coroutine.
     */
    @POST("api/cxy/v2/device/group/addDevices")
    suspend fun addDevicesToGroup(@Body body: RequestBody): SimpleResponseBean<Any>

    /**
     * Observable form: nothing is sent until subscription, and each new subscriber sends the
     * request again.
     */
    @POST("api/cxy/v2/device/group/addDevices")
    fun addDeviceToGroup(@Body body: RequestBody): Observable<SimpleResponseBean<Any>>

    @POST("api/cxy/v2/device/group/create")
    suspend fun getBoxesByGroup(@Body body: RequestBody): SimpleResponseBean<Any>

    /**
     * Group items are decoded straight into typed DeviceGroupBean objects, while the two device
     * list calls that follow keep raw JsonElement items for the caller to parse.
     */
    @POST("api/cxy/v2/device/group/list")
    suspend fun queryDeviceGroups(@Body body: RequestBody): SimpleResponseBean<CommonListBean<DeviceGroupBean>>

    @POST("api/cxy/v2/device/group/deviceList")
    fun queryGroupDeviceList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<JsonElement>>>

    // 设备
    @POST("api/cxy/v2/device/list")
    fun queryDeviceList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<JsonElement>>>

    /**
     * Same path as getDeviceBoxes below, but here the filters travel in the body rather than the
     * query string.
     */
    @POST("api/cxy/v2/device/onwerDeviceList")
    fun getBoxList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>>

    /**
     * Sends the name filter and paging as URL query parameters with no body; Retrofit leaves out a
     * query parameter whose value is null, so a null deviceName drops dn from the URL.
     */
    @POST("api/cxy/v2/device/onwerDeviceList")
    fun getDeviceBoxes(
        @Query("dn") deviceName: String?,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>>

    @POST("api/cxy/v2/device/limitList")
    suspend fun getLimitDevices(@Body body: RequestBody): SimpleResponseBean<LimitDeviceListCountBean>

    /**
     * deviceInfo has two forms: this one keeps data as a JsonElement for the caller to parse,
     * while getBoxInfo decodes it only as Any.
     */
    @POST("api/cxy/v2/device/deviceInfo")
    suspend fun getDeviceBox(@Body body: RequestBody): SimpleResponseBean<JsonElement>

    @POST("api/cxy/v2/device/deviceInfo")
    fun getBoxInfo(@Body body: RequestBody): Observable<SimpleResponseBean<Any>>

    /**
     * data arrives as a list, one JsonElement per device.
     */
    @POST("api/cxy/v2/device/deviceDetails")
    suspend fun queryDeviceDetails(@Body body: RequestBody): SimpleResponseBean<List<JsonElement>>

    @POST("api/cxy/v2/device/queryDevice")
    fun getDeviceBoxInfo(@Body body: RequestBody): Observable<SimpleResponseBean<DeviceBoxInfoBean>>

    /**
     * Only a String comes back in data here, not a full box bean.
     */
    @POST("api/cxy/v2/device/queryByDn")
    fun queryDeviceByDn(@Body body: RequestBody): Observable<SimpleResponseBean<String>>

    @POST("api/cxy/v2/device/queryByMachineCode")
    fun queryDeviceByMachineCode(@Body body: RequestBody): Observable<SimpleResponseBean<DeviceBoxInfoBean>>

    @POST("api/cxy/v2/device/checkBind")
    suspend fun checkBoxBind(@Body body: RequestBody): SimpleResponseBean<JsonElement>

    @POST("api/cxy/v2/device/checkDeviceName")
    fun checkDeviceName(@Body body: RequestBody): Observable<SimpleResponseBean<Any>>

    @POST("api/cxy/v2/device/rename")
    fun rename(@Body body: RequestBody): Observable<SimpleResponseBean<DeviceBoxInfoBean>>

    /**
     * Call form of rename: the caller runs it with execute or enqueue, and a Call can run only
     * once unless it is cloned.
     */
    @POST("api/cxy/v2/device/rename")
    fun renameDevice(@Body body: RequestBody): Call<SimpleResponseBean<DeviceBoxInfoBean>>

    @POST("api/cxy/v2/device/updateDeviceType")
    fun updateDeviceType(@Body body: RequestBody): Observable<SimpleResponseBean<Any>>

    @POST("api/cxy/v2/device/submitInfo")
    suspend fun submitBoxInfo(@Body body: RequestBody): SimpleResponseBean<DeviceBoxInfoBean>

    @POST("api/cxy/v2/device/share")
    fun shareBox(@Body body: RequestBody): Observable<SimpleResponseBean<Any>>

    @POST("api/cxy/v2/device/localBoxId")
    fun getLocalBoxId(@Body body: RequestBody): Observable<ListBeanSimpleResp<String>>

    /**
     * The body is a plain map, which Retrofit serializes with its configured converter instead of
     * taking a prebuilt RequestBody.
     */
    @POST("api/cxy/v2/device/tagList")
    fun getTagList(@Body body: HashMap<String, Any>): Observable<SimpleResponseBean<ArrayList<TagLabelItem>>>

    @POST("api/cxy/v2/device/replaceNameRecord")
    fun saveReplaceNameRecord(@Body body: RequestBody): Observable<SimpleResponseBean<Any>>

    @POST("api/cxy/v2/device/deleteReplacement")
    fun deleteBoxReplacement(@Body body: RequestBody): Observable<SimpleResponseBean<Any>>

    @POST("api/cxy/v2/device/aiInfo")
    fun getBoxAiInfo(@Body body: RequestBody): Observable<SimpleResponseBean<BoxAiInfoBean>>

    /**
     * Posts AI settings; the reply data is a loose map of keys to nullable values.
     */
    @POST("api/cxy/v2/device/aiSetting")
    fun postRequest(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any?>>>

    @POST("api/cxy/v2/device/materialInfo")
    fun getMaterialInfo(@Body body: RequestBody): Observable<SimpleResponseBean<MeterialBean>>

    @POST("api/cxy/v2/device/setWorking")
    fun setBoxWorking(@Body body: RequestBody): Observable<SimpleResponseBean<Any>>

    @POST("api/cxy/v2/device/preConfirmIdle")
    fun checkPreConfirmIdle(@Body body: RequestBody): Observable<SimpleResponseBean<Boolean>>

    @POST("api/cxy/v2/device/firmwareInfo")
    fun getFirmwareInfo(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<FirmwareInfoBean>>>

    @POST("api/cxy/v2/device/raspberrypiCredential")
    fun queryRaspPieCredential(@Body body: RequestBody): Observable<SimpleResponseBean<RaspPieCredentialBean>>

    /**
     * The nullable return lets an empty response body come back as null instead of failing the
     * call.
     */
    @POST("api/cxy/v2/device/localRecordCreate")
    suspend fun createRecord(@Body body: RequestBody): SimpleResponseBean<Any>?

    @POST("api/cxy/v2/device/printerDevices")
    fun getBoxDevices(@Body body: RequestBody): Call<SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>>

    /**
     * projectId goes in the query string of a POST that carries no body.
     */
    @POST("api/cxy/v2/device/selectLoadData")
    fun selectLoadData(@Query("projectId") projectId: String): Observable<SimpleResponseBean<Any>>

    // gcode
    @POST("api/cxy/v2/gcode/deleteFolder")
    fun deleteGcodeFolder(@Body body: RequestBody): Observable<SimpleResponseBean<Any>>

    @POST("api/cxy/v2/gcode/selectGcode")
    fun selectGcode(@Body body: RequestBody): Observable<SimpleResponseBean<Any>>

    @POST("api/cxy/v2/gcode/selectGcodes")
    suspend fun selectGCodes(@Body body: RequestBody): SimpleResponseBean<JsonElement>

    // 打印任务
    @POST("api/cxy/v2/print/printDetail")
    suspend fun getPrintInfo(@Body body: RequestBody): SimpleResponseBean<JsonElement>

    @POST("api/cxy/v2/print/myPrints")
    fun getPrintRecords(@Body body: RequestBody): Call<SimpleResponseBean<JsonElement>>

    @POST("api/cxy/v2/print/savePrint")
    fun savePrintRecord(@Body body: RequestBody): Observable<SimpleResponseBean<PrintRecordBean>>

    /**
     * As with the other suspend calls, a non-2xx status is thrown as an HttpException, so the
     * calling coroutine must catch it; on success data is a String.
     */
    @POST("api/cxy/v2/print/createTask")
    suspend fun createPrintTask(@Body body: RequestBody): SimpleResponseBean<String>

    @POST("api/cxy/v2/print/taskId")
    suspend fun requestTaskId(@Body body: RequestBody): SimpleResponseBean<Map<String, Any?>>

    @POST("api/cxy/v2/print/cancelTask")
    suspend fun cancelTask(@Body body: RequestBody): SimpleResponseBean<Any>

    @POST("api/cxy/v2/print/stopPrint")
    fun stopPrint(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any?>>>

    @POST
    fun getPrintParams(@Url url: String, @Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PrintParamBean>>>

    @POST("api/cxy/v2/print/progress")
    fun getPrintProgress(@Body body: RequestBody): Observable<SimpleResponseBean<DevicePrintProgressBean>>

    @POST("api/cxy/v2/print/statistics")
    suspend fun getPrintJobsStatistics(@Body body: RequestBody): SimpleResponseBean<PrintJobsStatisticsBean>
}
