/*
 * Declares the Retrofit POST endpoints for cloud print records and model print files, each taking
 * a body the caller has already built and returning a SimpleResponseBean wrapper. Delete and
 * detail return RxJava Observables, while the other five are suspend functions that must be called
 * from a coroutine.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.ModelBuyCheckResultBean
import com.rentetia.cloudslice.model.bean.PrintFileEditResultBean
import com.rentetia.cloudslice.model.bean.PrinterCheckResultBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulecloudslice.model.bean.PrintFileGcodeBean
import com.rentetia.modulecloudslice.model.bean.PrintRecordListBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** The cloud print records and the print files attached to models (PrintCloudRepository). */
interface PrintApi {
    /**
     * As an Observable, this request is sent only once something subscribes, and the result map
     * has no fixed type.
     */
    @POST("/api/cxy/v2/print/delete")
    fun deletePrintRecords(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    @POST("/api/cxy/v2/print/editPrintFiles")
    suspend fun editPrintFiles(@Body body: RequestBody): SimpleResponseBean<PrintFileEditResultBean>

    @POST("/api/cxy/v2/print/printFileGcodes")
    suspend fun getPrintFileGcodes(@Body body: RequestBody): SimpleResponseBean<CommonListBean<PrintFileGcodeBean>>

    /**
     * List results arrive wrapped in CommonListBean, just as getPrintFileGcodes returns them.
     */
    @POST("/api/cxy/v2/print/myPrints")
    suspend fun getPrintRecordList(@Body body: RequestBody): SimpleResponseBean<CommonListBean<PrintRecordListBean>>

    @POST("/api/cxy/v2/print/printDetail")
    fun getPrintRecordDetail(@Body body: RequestBody): Observable<SimpleResponseBean<PrintRecordListBean>>

    @POST("/api/cxy/v2/print/checkModelBuy")
    suspend fun checkModelBuy(@Body body: RequestBody): SimpleResponseBean<ModelBuyCheckResultBean>

    @POST("/api/cxy/v2/print/checkPrinters")
    suspend fun checkPrinters(@Body body: RequestBody): SimpleResponseBean<PrinterCheckResultBean>
}
