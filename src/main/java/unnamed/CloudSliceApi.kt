/*
 * Declares the Retrofit endpoints for cloud slicing: gcode files, slice jobs, slice profiles,
 * printers, materials, damage checks and 3MF models. Every one is a POST that takes a single
 * RequestBody built by the caller, and every result is wrapped in SimpleResponseBean. Results come
 * in three shapes: a Call the caller must execute or enqueue, an RxJava Observable that sends the
 * request on subscribe, or a suspend function that returns the body directly. Several endpoints
 * are declared twice with different shapes so either calling style can reach them.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.CPDataBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.DeviceTypeResult
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.cloudslice.model.bean.ParamsRangeBean
import com.rentetia.cloudslice.model.bean.PrinterListBean
import com.rentetia.cloudslice.model.bean.RecommendGcodeParamsResult
import com.rentetia.cloudslice.model.bean.SimpleDeviceTypeEntity
import com.rentetia.cloudslice.model.bean.SliceResultInfoBean
import com.rentetia.cloudslice.model.bean.ThreeMfBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.iofile.model.bean.UpLoadBean
import com.rentetia.iofile.model.bean.UpLoadListBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulecloudslice.model.bean.BoxAiCheckDetailBean
import com.rentetia.modulecloudslice.model.bean.DeviceCommonBean
import com.rentetia.modulecloudslice.model.bean.GCodeSelectFirstBean
import com.rentetia.modulecloudslice.model.bean.GCodeUploadBean
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeRecordInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.modulecloudslice.model.bean.LastUsageParamsResult
import com.rentetia.modulecloudslice.model.bean.SliceProfileBean
import com.google.gson.JsonElement
import java.util.HashMap
import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface CloudSliceApi {
    /**
     * Call form of the owner list; nothing is sent until the caller runs execute or enqueue.
     */
    @POST("/api/cxy/v2/gcode/ownerList")
    fun listOwnGcodesCall(
        @Body body: RequestBody
    ): Call<SimpleResponseBean<CommonListBean<GcodeSimpleBean>>>

    /**
     * Same owner list as an Observable. The path has no leading slash, so Retrofit resolves it
     * under the base URL's path rather than from the host root.
     */
    @POST("api/cxy/v2/gcode/ownerList")
    fun listOwnGcodes(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<CommonListBean<GcodeSimpleBean>>>

    /**
     * General gcode listing, delivered as one CommonListBean page.
     */
    @POST("/api/cxy/v2/gcode/list")
    fun listGcodes(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<CommonListBean<GcodeSimpleBean>>>

    /**
     * Deletes a single gcode; the reply may carry a null GCodeUploadBean.
     */
    @POST("/api/cxy/v2/gcode/deleteGcode")
    fun deleteGcodeFile(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<GCodeUploadBean?>>

    /**
     * Batch delete as an Observable; the suspend function below targets the same endpoint.
     */
    @POST("/api/cxy/v2/gcode/deleteMany")
    fun deleteGcodes(
        @Body body: RequestBody
    ): Observable<SimpleResponseBean<Map<String?, Any?>?>>

    /**
     * Suspend form of the batch delete: it returns the body directly, and on a non-2xx reply
     * Retrofit throws instead of signalling onError.
     */
    @POST("/api/cxy/v2/gcode/deleteMany")
    suspend fun deleteGcodesSuspend(
        @Body body: RequestBody
    ): SimpleResponseBean<Map<String, Any?>?>

    /**
     * Fetches gcodes by id as an Observable.
     */
    @POST("/api/cxy/v2/gcode/listById")
    fun listGcodesById(
        @Body body: RequestBody
    ): Observable<SimpleResponseBean<CommonListBean<GcodeSimpleBean>>>

    /**
     * Same lookup by id, returned as a Call for the caller to execute or enqueue.
     */
    @POST("/api/cxy/v2/gcode/listById")
    fun listGcodesByIdObservable(
        @Body body: RequestBody
    ): Call<SimpleResponseBean<CommonListBean<GcodeSimpleBean>>>

    /**
     * Edits a gcode; like the other gcodev2 paths without a slash, it resolves under the base
     * path.
     */
    @POST("api/cxy/v2/gcodev2/edit")
    fun editGcode(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<GcodeInfoBean?>>

    /**
     * Observable form of the gcode detail request.
     */
    @POST("/api/cxy/v2/gcodev2/detail")
    fun getGcodeDetail(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<GcodeInfoBean?>>

    /**
     * Suspend form of the same detail endpoint, typed as non-null GcodeInfoBean.
     */
    @POST("/api/cxy/v2/gcodev2/detail")
    suspend fun getGcodeDetailSuspend(
        @Body body: RequestBody?
    ): SimpleResponseBean<GcodeInfoBean>

    /**
     * Suspend, paged list of GcodeRecordInfoBean entries.
     */
    @POST("/api/cxy/v2/gcodev2/blogList")
    suspend fun listGcodeRecords(
        @Body body: RequestBody?
    ): SimpleResponseBean<CommonListBean<GcodeRecordInfoBean>>

    /**
     * Call form of the official DLP gcode list.
     */
    @POST("api/cxy/v2/gcodev2/dlpOfficialList")
    fun listDlpOfficialGcodesObservable(
        @Body body: RequestBody?
    ): Call<SimpleResponseBean<CommonListBean<GcodeSimpleBean>>>

    /**
     * Observable form of the same DLP list.
     */
    @POST("api/cxy/v2/gcodev2/dlpOfficialList")
    fun listDlpOfficialGcodes(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<CommonListBean<GcodeSimpleBean>>>

    /**
     * Uploads gcode metadata and returns a nullable GCodeUploadBean.
     */
    @POST("/api/cxy/v2/gcode/uploadGcode")
    fun uploadGcode(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<GCodeUploadBean?>>

    /**
     * Call returning the GCodeSelectFirstBean for a printer.
     */
    @POST("/api/cxy/v2/gcodev2/selectForPrinter")
    fun selectGcodeForPrinter(
        @Body body: RequestBody?
    ): Call<SimpleResponseBean<GCodeSelectFirstBean>>

    /**
     * Retries a slice job; the reply is an untyped map.
     */
    @POST("/api/cxy/v2/gcode/sliceRetry")
    fun retrySlice(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<Map<String?, Any?>?>>

    /**
     * Cancels a slice job; the reply is an untyped map.
     */
    @POST("/api/cxy/v2/gcode/sliceCancel")
    fun cancelSlice(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<Map<String?, Any?>?>>

    /**
     * Starts slicing and returns a list of SliceResultInfoBean.
     */
    @POST("/api/cxy/v2/gcodev2/slicingEx")
    fun sliceEx(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<CommonListBean<SliceResultInfoBean>>>

    /**
     * The other slicing endpoint; unlike sliceEx, its body is non-null at the type level.
     */
    @POST("/api/cxy/v2/gcodev2/slicingOrca")
    fun sliceOrca(
        @Body body: RequestBody
    ): Observable<SimpleResponseBean<CommonListBean<SliceResultInfoBean>>>

    /**
     * Commonly used printers, as DeviceCommonBean entries.
     */
    @POST("/api/cxy/v2/device/commonlyPrinterList")
    fun listCommonPrinters(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<CommonListBean<DeviceCommonBean>>>

    /**
     * The user's own printers, as SimpleDeviceTypeEntity entries.
     */
    @POST("/api/cxy/v2/device/persionPrinterList")
    fun listPersonalPrinters(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<CommonListBean<SimpleDeviceTypeEntity>>>

    /**
     * Popular printer types, as DeviceTypeInfoBean entries.
     */
    @POST("/api/cxy/v2/device/printerHotList")
    fun listHotPrinters(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<CommonListBean<DeviceTypeInfoBean>>>

    /**
     * Suspend list of the user's slice profiles, as CPDataBean entries.
     */
    @POST("api/cxy/v2/slice/profile/user/list")
    suspend fun listUserProfiles(
        @Body body: RequestBody
    ): SimpleResponseBean<CommonListBean<CPDataBean>>

    /**
     * Call listing of the user's SliceProfileBean configs.
     */
    @POST("/api/cxy/v2/gcode/user/config/list")
    fun listSliceProfiles(
        @Body body: RequestBody?
    ): Call<SimpleResponseBean<CommonListBean<SliceProfileBean>>>

    /**
     * Updates a config and returns it, possibly null.
     */
    @POST("/api/cxy/v2/gcode/user/config/update")
    fun updateSliceProfile(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<SliceProfileBean?>>

    /**
     * Call fetching the detail of one config.
     */
    @POST("/api/cxy/v2/gcode/user/config/detail")
    fun getSliceProfileDetailObservable(
        @Body body: RequestBody
    ): Call<SimpleResponseBean<SliceProfileBean>>

    /**
     * Deletes a config; the result body is untyped.
     */
    @POST("/api/cxy/v2/gcode/user/config/delete")
    fun deleteSliceProfile(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<Any?>>

    /**
     * Call listing printer-recommended parameters.
     */
    @POST("/api/cxy/v2/gcode/printer/config/list")
    fun listRecommendedParams(
        @Body body: RequestBody?
    ): Call<SimpleResponseBean<CommonListBean<RecommendGcodeParamsResult>>>

    /**
     * Suspend pre-upload of one profile, returning an UpLoadBean.
     */
    @POST("/api/cxy/v2/slice/profile/user/preUploadProfile")
    suspend fun preUploadProfile(
        @Body body: RequestBody?
    ): SimpleResponseBean<UpLoadBean>

    /**
     * Batch pre-upload, returning an UpLoadListBean.
     */
    @POST("/api/cxy/v2/slice/profile/user/preUploadProfileBatch")
    suspend fun preUploadProfileBatch(
        @Body body: RequestBody?
    ): SimpleResponseBean<UpLoadListBean>

    /**
     * Edits a profile and returns an UpLoadBean.
     */
    @POST("/api/cxy/v2/slice/profile/user/editProfile")
    suspend fun editSliceProfile(
        @Body body: RequestBody?
    ): SimpleResponseBean<UpLoadBean>

    /**
     * Suspend deletion of a profile.
     */
    @POST("/api/cxy/v2/slice/profile/user/deleteProfile")
    suspend fun deleteProfileSuspend(
        @Body body: RequestBody?
    ): SimpleResponseBean<Any>

    /**
     * The last used parameters, typed as SliceProfileBean.
     */
    @POST("/api/cxy/v2/gcode/user/config/lastUsageParam")
    fun getLastUsageParams(
        @Body body: RequestBody
    ): Observable<SimpleResponseBean<SliceProfileBean>>

    /**
     * Saves a config under a new entry and returns it.
     */
    @POST("/api/cxy/v2/gcode/user/config/saveAs")
    fun saveSliceProfileAs(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<SliceProfileBean?>>

    /**
     * Suspend list of official printers for profiles.
     */
    @POST("/api/cxy/v2/slice/profile/official/printerList")
    suspend fun listOfficialPrinters(
        @Body body: RequestBody
    ): SimpleResponseBean<PrinterListBean>

    /**
     * Default parameters, returned as a nullable LastUsageParamsResult.
     */
    @POST("/api/cxy/v2/gcode/user/config/getDefaultParam")
    fun getDefaultSliceParams(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<LastUsageParamsResult?>>

    /**
     * Parameter ranges as a HashMap from String keys to ParamsRangeBean.
     */
    @POST("/api/cxy/v2/slice-profile/printer")
    fun getPrinterParamRanges(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<HashMap<String, ParamsRangeBean>>>

    /**
     * Printer type list, wrapped in a nullable DeviceTypeResult.
     */
    @POST("/api/cxy/v2/device/printerTypeListNew")
    fun listPrinterTypes(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<DeviceTypeResult?>>

    /**
     * Adds or updates a printer and returns its DeviceTypeInfoBean.
     */
    @POST("/api/cxy/v2/device/printerPut")
    fun putPrinter(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<DeviceTypeInfoBean?>>

    /**
     * Deletes a printer; the reply is an untyped map.
     */
    @POST("/api/cxy/v2/device/printerDel")
    fun deletePrinter(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<Map<String?, Any?>?>>

    /**
     * Call fetching the detail of a damage check.
     */
    @POST("api/cxy/v2/damage/detail")
    fun checkDamageDetail(
        @Body body: RequestBody?
    ): Call<SimpleResponseBean<BoxAiCheckDetailBean>>

    /**
     * Call confirming a damage check.
     */
    @POST("api/cxy/v2/damage/confirm")
    fun confirmDamage(
        @Body body: RequestBody?
    ): Call<SimpleResponseBean<Map<String, Any?>>>

    /**
     * Paged material list.
     */
    @POST("/api/cxy/v2/material/list")
    fun listMaterials(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<CommonListBean<MaterialBean>>>

    /**
     * Edits a material and returns it.
     */
    @POST("/api/cxy/v2/material/edit")
    fun editMaterial(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<MaterialBean?>>

    /**
     * Deletes a material; the reply is a mutable map.
     */
    @POST("/api/cxy/v2/material/del")
    fun deleteMaterial(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<MutableMap<String, Any?>?>>

    /**
     * Uses the v3 model API: fetches models by their ids.
     */
    @POST("/api/cxy/v3/model/listByIds")
    fun listModelsByIds(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>

    /**
     * 3MF detail, typed with SimpleUserInfo.
     */
    @POST("/api/cxy/v3/model/3mfDetail")
    fun get3mfDetail(
        @Body body: RequestBody?
    ): Observable<SimpleResponseBean<ThreeMfBean<SimpleUserInfo>>>

    /**
     * Suspend check of whether a 3MF operation is allowed.
     */
    @POST("/api/cxy/v3/model/3mfOperCheck")
    suspend fun check3mfOperation(
        @Body body: RequestBody?
    ): SimpleResponseBean<MutableMap<String, Any?>?>

    /**
     * Uses the print-cluster prefix instead of cxy, and returns raw JsonElement for the caller to
     * parse.
     */
    @POST("/api/rest/print/cluster/devices/checkGcodePrintDevice")
    suspend fun checkGcodePrintDevice(
        @Body body: RequestBody?
    ): SimpleResponseBean<JsonElement?>
}
