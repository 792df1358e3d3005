package unnamed

import com.rentetia.cloudslice.model.bean.MyDeviceBeanResult
import com.rentetia.entity.SimpleResponseBean
import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.http.Body

/**
 * 机器型号相关的Api接口
 */
interface PrinterConfigApi {

    /**
     * Both endpoints take a prebuilt request body and return the same list of device results.
     */
    @vfe("/api/cxy/v2/gcode/myconfig/getPrinter")
    fun getPrinter(@Body requestBody: RequestBody): Observable<SimpleResponseBean<List<MyDeviceBeanResult>>>


    @vfe("/api/cxy/v2/gcode/myconfig/updataePrinter")
    fun updatePrinter(@Body requestBody: RequestBody): Observable<SimpleResponseBean<List<MyDeviceBeanResult>>>
}
