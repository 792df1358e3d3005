/*
 * Declares two Retrofit POST endpoints that fetch and update the printer configuration. Each sends
 * a RequestBody and returns an Observable of SimpleResponseBean wrapping a list of
 * MyDeviceBeanResult.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.MyDeviceBeanResult
import com.rentetia.entity.SimpleResponseBean
import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 机器型号相关的Api接口
 */
interface PrinterConfigApi {

    @POST("/api/cxy/v2/gcode/myconfig/getPrinter")
    fun getPrinter(@Body requestBody: RequestBody): Observable<SimpleResponseBean<List<MyDeviceBeanResult>>>


    @POST("/api/cxy/v2/gcode/myconfig/updataePrinter")
    fun updatePrinter(@Body requestBody: RequestBody): Observable<SimpleResponseBean<List<MyDeviceBeanResult>>>
}
